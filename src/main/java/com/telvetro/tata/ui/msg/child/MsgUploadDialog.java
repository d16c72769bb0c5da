/*
 * Shows the upload-success layout in a dialog that dismisses itself 1800 ms after it is created.
 */
package com.telvetro.tata.ui.msg.child;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import cn.zy.base.widget.ZYDialog;

import com.telvetro.tata.R;

public class MsgUploadDialog extends ZYDialog {

    public MsgUploadDialog(Activity activity) {
        super(activity, R.style.dialog_style_upload_msg_success);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_msg_upload);
        // The Handler is bound to the thread that creates the dialog, so dismiss runs there.
        new Handler().postDelayed(new Runnable() {   // 1800毫秒后结束dialog
            @Override
            public void run() {
                dismiss();
            }
        }, 1800);
    }
}
