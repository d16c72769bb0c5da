/*
 * Two-button confirmation dialog with a title, content, and left and right button texts. Every
 * constructor chains into the String one, resolving string resource ids through the activity
 * first. initView copies the stored texts into the layout when the dialog is created, and the show
 * overloads overwrite all four afterwards. Left and right taps go to OnTwoBtnDialogClickListener
 * when one is set. Otherwise, and for any other view, the base onClick handles the tap.
 */
package com.telvetro.tata.widget;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.zy.base.widget.ZYDialog;

import com.telvetro.tata.R;

public class TwoBtnDialog extends ZYDialog {

    private TextView tv_title, tv_content, tv_left, tv_right;
    private OnTwoBtnDialogClickListener onTwoBtnDialogClickListener;

    private String title;
    private String content;
    private String leftBtnText;
    private String rightBtnText;

    public TwoBtnDialog(Activity activity, OnTwoBtnDialogClickListener onTwoBtnDialogClickListener) {
        // Leaves all texts null, so the layout's own texts stay until show supplies new ones.
        this(activity, null, null, null, null, onTwoBtnDialogClickListener);
    }

    public TwoBtnDialog(Activity activity, @StringRes int title_id, @StringRes int content_id,
                        @StringRes int left_btn_text_id, @StringRes int right_btn_text_id) {
        this(activity, activity.getString(title_id), activity.getString(content_id),
                activity.getString(left_btn_text_id), activity.getString(right_btn_text_id), null);
    }

    public TwoBtnDialog(Activity activity, @StringRes int title_id, @StringRes int content_id,
                        @StringRes int left_btn_text_id, @StringRes int right_btn_text_id, OnTwoBtnDialogClickListener onTwoBtnDialogClickListener) {
        this(activity, activity.getString(title_id), activity.getString(content_id),
                activity.getString(left_btn_text_id), activity.getString(right_btn_text_id), onTwoBtnDialogClickListener);
    }

    public TwoBtnDialog(Activity activity, String title, String content, String leftBtnText,
                        String rightBtnText, OnTwoBtnDialogClickListener onTwoBtnDialogClickListener) {
        super(activity);
        this.onTwoBtnDialogClickListener = onTwoBtnDialogClickListener;
        this.title = title;
        this.content = content;
        this.leftBtnText = leftBtnText;
        this.rightBtnText = rightBtnText;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_two_btn);
        initView();
    }

    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_left = (TextView) findViewById(R.id.tv_left);
        tv_right = (TextView) findViewById(R.id.tv_right);
        // The dialog itself receives both taps and routes them in onClick.
        tv_left.setOnClickListener(this);
        tv_right.setOnClickListener(this);

        // Null or empty values are skipped, keeping whatever text the layout defines.
        if (!TextUtils.isEmpty(title)) {
            tv_title.setText(title);
        }

        if (!TextUtils.isEmpty(content)) {
            tv_content.setText(content);
        }
        if (!TextUtils.isEmpty(leftBtnText)) {
            tv_left.setText(leftBtnText);
        }
        if (!TextUtils.isEmpty(rightBtnText)) {
            tv_right.setText(rightBtnText);
        }
    }

    @Override
    public void onClick(View v) {
        if (onTwoBtnDialogClickListener != null) {
            // With a listener set, these two taps skip super.onClick, so the listener alone
            // decides what follows, for example whether to call dismiss.
            if (v.getId() == R.id.tv_left) {
                onTwoBtnDialogClickListener.onLeftBtnClick();
            } else if (v.getId() == R.id.tv_right) {
                onTwoBtnDialogClickListener.onRightBtnClick();
            } else {
                super.onClick(v);
            }
        } else {
            super.onClick(v);
        }
    }

    /**
     * The listener is read at tap time, so replacing it while the dialog is showing takes effect
     * on the next tap.
     */
    public void setOnTwoBtnDialogClickListener(OnTwoBtnDialogClickListener onTwoBtnDialogClickListener) {
        this.onTwoBtnDialogClickListener = onTwoBtnDialogClickListener;
    }

    public void show(@NonNull String title, @NonNull String content, @NonNull String leftBtnText, @NonNull String rightBtnText) {
        // Called first because the TextViews are looked up in onCreate, which runs during the
        // first show. After that, all four texts are set, even empty ones.
        super.show();

        tv_title.setText(title);
        tv_content.setText(content);
        tv_left.setText(leftBtnText);
        tv_right.setText(rightBtnText);
    }

    public void show(@StringRes int title_id, @StringRes int content_id, @StringRes int leftBtnText_id, @StringRes int rightBtnText_id) {
        // Resolves the four resource ids with the activity and delegates to the String overload.
        show(activity.getString(title_id), activity.getString(content_id), activity.getString(leftBtnText_id), activity.getString(rightBtnText_id));
    }

    public interface OnTwoBtnDialogClickListener {
        void onLeftBtnClick();

        void onRightBtnClick();
    }
}
