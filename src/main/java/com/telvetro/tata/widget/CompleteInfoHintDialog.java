/*
 * Dialog with its hint layout, whose close and confirm buttons are wired to onClick through
 * setViewsClickByID.
 */
package com.telvetro.tata.widget;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import cn.zy.base.widget.ZYDialog;

import com.telvetro.tata.R;
import com.telvetro.tata.utils.TaTaIntent;
import com.telvetro.tata.utils.TaTaLocal;

/**
 * 初次登录且没有头像时，提示去完善资料
 */
public class CompleteInfoHintDialog extends ZYDialog {

    public CompleteInfoHintDialog(Activity activity) {
        super(activity, R.style.dialog_style_trans_rotate);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_complete_info_hint);
        setViewsClickByID(R.id.ibtn_close, R.id.btn_confirm);
    }

    @Override
    public void onClick(View v) {
        // The base handling runs for both buttons first; only confirm then opens the user-info
        // screen with the current user read from the local database.
        super.onClick(v);
        if (v.getId() == R.id.btn_confirm)
            TaTaIntent.getInstance().go2UserInfoAc(activity, TaTaLocal.getInstance().getCurrentUserInfoFromDB());
    }
}
