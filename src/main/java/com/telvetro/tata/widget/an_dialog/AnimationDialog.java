/*
 * ZYDialog given only the btm_in_btm_out style; content and clicks are left to the base class and
 * callers.
 */
package com.telvetro.tata.widget.an_dialog;

import android.app.Activity;

import cn.zy.base.widget.ZYDialog;

import com.telvetro.tata.R;

/**
 * 从底部滑入、滑出的对话框
 */
public class AnimationDialog extends ZYDialog {

    public AnimationDialog(Activity activity) {
        super(activity, R.style.dialog_style_btm_in_btm_out);
    }
}
