/*
 * Dialog showing the progress layout; only cancelling by an outside touch is turned off here, so
 * the back key behaves as ZYDialog and the style leave it.
 */
package com.telvetro.tata.widget;

import android.app.Activity;
import android.os.Bundle;

import cn.zy.base.widget.ZYDialog;

import com.telvetro.tata.R;

/**
 * 网络请求时的加载框，点击外部不关闭
 */
public class ProgressDialog extends ZYDialog {

    public ProgressDialog(Activity activity) {
        super(activity, R.style.dialog_style_progress);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_progress);
        setCanceledOnTouchOutside(false);
    }
}
