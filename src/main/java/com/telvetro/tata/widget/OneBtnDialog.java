/*
 * Single-button message dialog. show fills in the content and button text, and a tap on the button
 * goes to an optional click listener before the base handling in super.onClick.
 */
package com.telvetro.tata.widget;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import cn.zy.base.widget.ZYDialog;

import com.telvetro.tata.R;

public class OneBtnDialog extends ZYDialog {

    private TextView tv_title, tv_content, btn_center;
    private View.OnClickListener onClickListener;

    public OneBtnDialog(Activity activity) {
        this(activity, null);
    }

    public OneBtnDialog(Activity activity, View.OnClickListener onClickListener) {
        super(activity);
        this.onClickListener = onClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_one_btn);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_content = (TextView) findViewById(R.id.tv_content);
        btn_center = (TextView) findViewById(R.id.btn_center);
        setViewsClick(btn_center);
    }

    @Override
    public void onClick(View v) {
        // The listener is optional; without one only the base handling runs.
        if (onClickListener != null) {
            onClickListener.onClick(v);
        }
        super.onClick(v);
    }

    public void show(@NonNull String content, @NonNull String btn) {
        // Text is set after super.show because the TextViews are found in onCreate, which first
        // runs inside show.
        super.show();
        tv_content.setText(content);
        btn_center.setText(btn);
    }

    public void show(@NonNull String content, @NonNull String btn, View.OnClickListener onClickListener) {
        super.show();
        tv_content.setText(content);
        btn_center.setText(btn);
        // Replaces any listener from the constructor. It is read at tap time, so setting it after
        // showing still takes effect.
        this.onClickListener = onClickListener;
    }

}
