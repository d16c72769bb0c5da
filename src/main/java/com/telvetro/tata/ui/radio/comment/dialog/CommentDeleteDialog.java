package com.telvetro.tata.ui.radio.comment.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import cn.zy.base.widget.ZYDialog;

import com.telvetro.tata.R;

/**
 * Action sheet for the user's own comment: delete or cancel.
 */
public class CommentDeleteDialog extends ZYDialog {

    private View.OnClickListener onClickListener;

    public CommentDeleteDialog(Activity activity, View.OnClickListener onClickListener) {
        super(activity);
        this.onClickListener = onClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_comment_delete);
        setViewsClickByID(R.id.btn_delete, R.id.ibtn_cancel);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Delete is handed to the caller's listener, which deletes its selected comment.
        if (v.getId() == R.id.btn_delete) {
            onClickListener.onClick(v);
        }
    }
}
