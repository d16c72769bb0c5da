/*
 * Full-screen filter dialog with two single-choice rows, lay_Types and lay_Sex, made of
 * ChoiceTextView children. Taps in each row go through setChoice and update a string value.
 * Confirming packs both values into a Bundle under "type" and "sex" and posts it as message 1 to
 * NearWayFragment.handler; cancel only dismisses. getInstance hands out one dialog per context,
 * and the selected positions are static, so they outlive the instance.
 */
package com.melvobex.tanew.ui.dialog;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvetro.tata.R;
import com.melvobex.tanew.ui.customview.ChoiceTextView;
import com.melvobex.tanew.ui.fragment.NearWayFragment;

public class ChoiceSexDialog extends BaseDialog implements View.OnClickListener {

    private LinearLayout lay_Types;
    private LinearLayout lay_Sex;
    private TextView tv_Sure;
    /**
     * Created once and reused while getInstance is called with the same context; a different
     * context creates a new instance.
     */
    private static ChoiceSexDialog instance = null;
    /**
     * Static previous positions passed to setChoice for each row; they start at 0 and survive
     * across instances.
     */
    public static int typePosition = 0;
    public static int sexPosition = 0;
    /**
     * Two entries each, so lay_Types may hold at most two children; the sex arrays likewise limit
     * lay_Sex to three.
     */
    private static final int[] typeUnSelectIcon = {R.drawable.filter_star_up, R.drawable.filter_newb_up};
    private static final int[] typeOnSelectIcon = {R.drawable.filter_star_down, R.drawable.filter_newb_down};
    private TextView tv_Cancel;
    /**
     * Instance fields, unlike the static positions, so a new instance starts with empty values
     * while typePosition and sexPosition keep their old ones.
     */
    private String followerVaule = "";
    private String sexVaule = "";
    private static final int[] sexUnSelectIcon = {R.drawable.filter_t_up, R.drawable.filter_h_up, R.drawable.filter_p_up};
    private static final int[] sexOnSelectIcon = {R.drawable.filter_t_down, R.drawable.filter_h_down, R.drawable.filter_p_down};

    public ChoiceSexDialog(Context context) {
        super(context, android.R.style.Theme_Black_NoTitleBar);
    }

    public ChoiceSexDialog(Context context, int theme) {
        super(context, theme);
    }

    public static ChoiceSexDialog getInstance(Context context){
        // The dialog wraps the context it was given, so its base context is compared by identity
        // with the caller's, and a different context replaces the stored instance. The check is
        // repeated inside the lock so that two threads cannot both create one.
        if(instance==null || ((ContextWrapper) instance.getContext()).getBaseContext()!=context){
            synchronized (ChoiceSexDialog.class){
                if(instance==null || ((ContextWrapper) instance.getContext()).getBaseContext()!=context){
                    instance=new ChoiceSexDialog(context);
                }
            }
        }
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, which is why it follows super.onCreate but precedes the
        // layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_choicesex);
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND,WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
        // Alpha 0.9 leaves the whole window slightly transparent over the blurred content behind
        // it.
        lp.alpha = 0.9f;
        this.getWindow().setAttributes(lp);
        initView();
    }

    private void initView() {
        lay_Types = (LinearLayout) findViewById(R.id.lay_Types);
        lay_Sex = (LinearLayout) findViewById(R.id.lay_Sex);
        tv_Sure = (TextView) findViewById(R.id.tv_Sure);
        tv_Cancel = (TextView) findViewById(R.id.tv_Cancel);
        tv_Sure.setOnClickListener(this);
        tv_Cancel.setOnClickListener(this);
        setChoiceTypeListener();
        setChoiceSexListener();
    }

    /**
     * 设置choice点击事件
     */
    private void setChoiceTypeListener() {
        int choiceBtnNum = lay_Types.getChildCount();
        for (int i = 0; i < choiceBtnNum; i++) {
            final int position = i;
            final ChoiceTextView choiceTextView = (ChoiceTextView) lay_Types.getChildAt(i);
            choiceTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    typePosition = setChoice(typePosition, position, lay_Types, typeUnSelectIcon, typeOnSelectIcon);
                    if (choiceTvIsSelect(position, lay_Types)) {
                        // The value is one-based: the first button gives "1" and the second gives
                        // "2"; clearing the choice gives an empty value.
                        followerVaule = position + 1 + "";
                    } else {
                        followerVaule = "";
                    }
                }
            });
        }

    }

    /**
     * 设置choice点击事件
     */
    private void setChoiceSexListener() {
        int choiceBtnNum = lay_Sex.getChildCount();
        for (int i = 0; i < choiceBtnNum; i++) {
            final int position = i;
            final ChoiceTextView choiceTextView = (ChoiceTextView) lay_Sex.getChildAt(i);
            choiceTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sexPosition = setChoice(sexPosition, position, lay_Sex, sexUnSelectIcon, sexOnSelectIcon);
                    if (choiceTvIsSelect(position, lay_Sex)) {
                        // Positions 0, 1 and 2 map to "T", "H" and "P".
                        switch (position) {
                            case 0:
                                sexVaule = "T";
                                break;
                            case 1:
                                sexVaule = "H";
                                break;
                            case 2:
                                sexVaule = "P";
                                break;
                        }
                    } else {
                        sexVaule = "";
                    }
                }
            });
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_Sure:
                // An empty string means no choice in that row. Because getInstance reuses the
                // dialog, these values persist between showings with the same context.
                Bundle b = new Bundle();
                b.putString("type", followerVaule);
                b.putString("sex", sexVaule);
                NearWayFragment.handler.sendMessage(NearWayFragment.handler.obtainMessage(
                        1, b));
                dismiss();
                break;
            case R.id.tv_Cancel:
                dismiss();
                break;
        }
    }
}
