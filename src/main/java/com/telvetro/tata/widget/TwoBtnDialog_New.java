/*
 * Variant of TwoBtnDialog without a title, using the dialog_two_btn_new layout and reusing
 * TwoBtnDialog.OnTwoBtnDialogClickListener. Constructors chain into the String one. initView
 * applies the non-empty stored texts when the dialog is created, and show overwrites the content
 * and both button texts. The listener can be given only through a constructor, since this class
 * has no setter.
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

public class TwoBtnDialog_New extends ZYDialog {

    private TextView tv_content, tv_left, tv_right;
    private TwoBtnDialog.OnTwoBtnDialogClickListener onTwoBtnDialogClickListener;

    private String content;
    private String leftBtnText;
    private String rightBtnText;

    public TwoBtnDialog_New(Activity activity, TwoBtnDialog.OnTwoBtnDialogClickListener onTwoBtnDialogClickListener) {
        // All texts stay null, so the layout defaults remain until show is called.
        this(activity, null, null, null, onTwoBtnDialogClickListener);
    }

    public TwoBtnDialog_New(Activity activity, @StringRes int content_id,
                        @StringRes int left_btn_text_id, @StringRes int right_btn_text_id) {
        // Resource ids are resolved with activity.getString before chaining. The listener stays
        // null, so both buttons fall to super.onClick.
        this(activity, activity.getString(content_id),
                activity.getString(left_btn_text_id), activity.getString(right_btn_text_id), null);
    }

    public TwoBtnDialog_New(Activity activity, @StringRes int content_id,
                        @StringRes int left_btn_text_id, @StringRes int right_btn_text_id, TwoBtnDialog.OnTwoBtnDialogClickListener onTwoBtnDialogClickListener) {
        this(activity, activity.getString(content_id),
                activity.getString(left_btn_text_id), activity.getString(right_btn_text_id), onTwoBtnDialogClickListener);
    }

    public TwoBtnDialog_New(Activity activity, String content, String leftBtnText,
                        String rightBtnText, TwoBtnDialog.OnTwoBtnDialogClickListener onTwoBtnDialogClickListener) {
        super(activity);
        this.onTwoBtnDialogClickListener = onTwoBtnDialogClickListener;
        this.content = content;
        this.leftBtnText = leftBtnText;
        this.rightBtnText = rightBtnText;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_two_btn_new);
        initView();
    }

    private void initView() {
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_left = (TextView) findViewById(R.id.tv_left);
        tv_right = (TextView) findViewById(R.id.tv_right);
        tv_left.setOnClickListener(this);
        tv_right.setOnClickListener(this);
        // Only non-empty values replace the layout texts; null or empty ones keep the defaults.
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
        // When a listener is set, left and right taps go only to it, without super.onClick. Other
        // views, or all taps when there is no listener, get the base handling.
        if (onTwoBtnDialogClickListener != null) {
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

    public void show(@NonNull String content, @NonNull String leftBtnText, @NonNull String rightBtnText) {
        // Shown first so that onCreate has found the TextViews before they are written. All three
        // texts are then set, even empty ones.
        super.show();
        tv_content.setText(content);
        tv_left.setText(leftBtnText);
        tv_right.setText(rightBtnText);
    }

    public void show(@StringRes int content_id, @StringRes int leftBtnText_id, @StringRes int rightBtnText_id) {
        // Resolves the three ids through the activity and uses the String overload.
        show(activity.getString(content_id), activity.getString(leftBtnText_id), activity.getString(rightBtnText_id));
    }

}
