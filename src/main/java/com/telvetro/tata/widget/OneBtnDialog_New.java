/*
 * Single-button dialog whose content and button text are fixed at construction and applied once
 * the layout is created. A tap on the button goes to a click listener or, without one, simply
 * dismisses the dialog.
 */
package com.telvetro.tata.widget;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.zy.base.widget.ZYDialog;

import com.telvetro.tata.R;

public class OneBtnDialog_New extends ZYDialog {

    private TextView tv_content, btn_center;
    private View.OnClickListener onClickListener;
    private String content, button;

    public OneBtnDialog_New(Activity activity, String content, String button) {
        this(activity, content, button, null);
    }

    public OneBtnDialog_New(Activity activity, String content, String button, View.OnClickListener onClickListener) {
        super(activity);
        this.content = content;
        this.button = button;
        this.onClickListener = onClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_one_btn_new);
        tv_content = (TextView) findViewById(R.id.tv_content);
        btn_center = (TextView) findViewById(R.id.btn_center);
        // Texts are copied from fields here because the views do not exist before onCreate.
        tv_content.setText(content);
        btn_center.setText(button);
        setViewsClick(btn_center);
    }

    @Override
    public void onClick(View v) {
        // super.onClick is not called, so with a listener set nothing here dismisses the dialog;
        // that is left to the listener.
        if (onClickListener != null) {
            onClickListener.onClick(v);
        } else {
            dismiss();
        }
    }

    public void show(View.OnClickListener onClickListener) {
        super.show();
        this.onClickListener = onClickListener;
    }

}
