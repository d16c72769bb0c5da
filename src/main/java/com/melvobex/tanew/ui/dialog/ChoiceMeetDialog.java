/*
 * Full-screen, slightly translucent picker for an event type in which each ChoiceTextView child of
 * choicemeet_lay is a single-choice button. A tap updates the selection through setChoice, turns
 * it into a type string, posts it to EventsFragment.handler as message 2 and closes. The confirm
 * button posts the current type the same way, while cancel and the close area only dismiss. The
 * selected index is kept in a static field, so it carries over to the next instance of the dialog.
 */
package com.melvobex.tanew.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvetro.tata.R;
import com.melvobex.tanew.ui.customview.ChoiceTextView;
import com.melvobex.tanew.ui.fragment.EventsFragment;

public class ChoiceMeetDialog extends BaseDialog implements View.OnClickListener {

    private RelativeLayout choicemeet_lay;
    private LinearLayout layout_close;
    /**
     * Shared by every instance; it is the previous position handed to setChoice, so the highlight
     * logic assumes it matches the item currently drawn as selected.
     */
    public static int position = 0;
    /**
     * Indexed by child position of choicemeet_lay, so the layout must not hold more children than
     * these seven entries.
     */
    private static final int[] unSelectIcon = {R.drawable.icon_meet_all, R.drawable.activity_bg_hl_type1, R.drawable.activity_bg_hl_type2,
            R.drawable.activity_bg_hl_type3, R.drawable.activity_bg_hl_type4, R.drawable.activity_bg_hl_type5, R.drawable.activity_bg_hl_type6};
    private static final int[] onSelectIcon = {R.drawable.icon_meet_all_active, R.drawable.activity_bg_type1, R.drawable.activity_bg_type2,
            R.drawable.activity_bg_type3, R.drawable.activity_bg_type4, R.drawable.activity_bg_type5, R.drawable.activity_bg_type6};
    private TextView choicemeet_tv_Sure, choicemeet_tv_Cannel;
    /**
     * Instance field that starts empty, so confirming on a new dialog before any tap sends an
     * empty string even though position is kept.
     */
    private String type = "";

    public ChoiceMeetDialog(Context context) {
        super(context,
                android.R.style.Theme_Black_NoTitleBar);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_choicemeet);
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.alpha = 0.9f;
        this.getWindow().setAttributes(lp);
        initView();
    }

    private void initView() {
        choicemeet_lay = (RelativeLayout) findViewById(R.id.choicemeet_lay);
        choicemeet_tv_Sure = (TextView) findViewById(R.id.choicemeet_tv_Sure);
        choicemeet_tv_Cannel = (TextView) findViewById(R.id.choicemeet_tv_Cannel);
        layout_close = (LinearLayout) findViewById(R.id.layout_close);
        setChoiceListener();
        choicemeet_tv_Sure.setOnClickListener(this);
        layout_close.setOnClickListener(this);
        choicemeet_tv_Cannel.setOnClickListener(this);
    }

    /**
     * 设置choice点击事件
     */
    private void setChoiceListener() {
        int choiceBtnNum = choicemeet_lay.getChildCount();
        for (int i = 0; i < choiceBtnNum; i++) {
            final int position = i;
            final ChoiceTextView choiceTextView = (ChoiceTextView) choicemeet_lay.getChildAt(i);
            choiceTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ChoiceMeetDialog.position = setChoice(ChoiceMeetDialog.position, position, choicemeet_lay, unSelectIcon, onSelectIcon);
                    if (choiceTvIsSelect(position, choicemeet_lay)) {
                        // Index 0 maps to an empty type, the same as having nothing selected. Any
                        // other index maps to its decimal text, e.g. 3 gives "3".
                        type = position == 0 ? "" : position + "";
                    } else {
                        type = "";
                    }
                    EventsFragment.handler.sendMessage(EventsFragment.handler.obtainMessage(
                            2, type + ""));
                    dismiss();
                }
            });
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_close:
                dismiss();
                break;
            case R.id.choicemeet_tv_Sure:
                EventsFragment.handler.sendMessage(EventsFragment.handler.obtainMessage(
                        2, type + ""));
                dismiss();
                break;
            case R.id.choicemeet_tv_Cannel:
                dismiss();
                break;
        }
    }
}
