/*
 * Dialog that only sets the toast layout on the toast style; how it looks, including any dimming,
 * comes from that style, and it adds no click handling.
 */
package com.telvetro.tata.widget;

import android.app.Activity;
import android.os.Bundle;

import cn.zy.base.widget.ZYDialog;

import com.telvetro.tata.R;

/**
 * 搜索等操作时的加载提示，不遮暗背景
 */
public class ToastDialog extends ZYDialog {

    public ToastDialog(Activity activity) {
        super(activity, R.style.dialog_style_toast);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_toast);
    }
}
