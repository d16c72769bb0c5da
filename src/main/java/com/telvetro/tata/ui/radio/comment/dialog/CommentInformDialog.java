/*
 * Lets the user report a comment or its author from a dialog anchored to the bottom of the screen,
 * or shows a delete row for their own comment. show(commentId, userId) must be used instead of the
 * plain show, because it stores the ids and sets which button rows are visible. onClick later
 * passes those stored ids to TaTaIntent.go2InformAc with either a comment or a user report type.
 */
package com.telvetro.tata.ui.radio.comment.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cn.zy.base.widget.ZYDialog;

import com.telvetro.tata.R;
import com.telvetro.tata.TaTaApplication;
import com.telvetro.tata.ui.gm.inform.InformAc;
import com.telvetro.tata.utils.TaTaIntent;

public class CommentInformDialog extends ZYDialog {

    private String radioCommentID = null;
    private String userID = null;

    public CommentInformDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_inform);
        setGravityBottom();
        setViewsClickByID(R.id.btn_del_report, R.id.btn_left, R.id.btn_right, R.id.btn_cancel);
    }

    @Override
    public void onClick(View v) {
        // Every tap closes the dialog first; the delete and cancel buttons have no case, so
        // closing is all they do here.
        dismiss();
        switch (v.getId()) {
            case R.id.btn_right:
                TaTaIntent.getInstance().go2InformAc(activity, InformAc.InformType.RADIO_COMMENT, radioCommentID, userID);
                break;
            case R.id.btn_left:
                TaTaIntent.getInstance().go2InformAc(activity, InformAc.InformType.USER, radioCommentID, userID);
                break;
        }
    }

    public void show(String radio_comment_id, String user_id) {
        // Showing the dialog for the first time runs onCreate, which sets the layout, so the views
        // below can only be looked up after super.show().
        super.show();
        findViewById(R.id.ll_btn_0).setVisibility(View.GONE);
        // user_id must not be null, since equals is called on it; when it matches getUserId_2()
        // the delete row is shown and the ll_btn_1 row and left button are hidden, otherwise the
        // reverse.
        if (user_id.equals(TaTaApplication.getInstance().getUserId_2())) {
            findViewById(R.id.ll_btn_del).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_btn_1).setVisibility(View.GONE);
            findViewById(R.id.btn_left).setVisibility(View.GONE);
        } else {
            findViewById(R.id.ll_btn_del).setVisibility(View.GONE);
            findViewById(R.id.ll_btn_1).setVisibility(View.VISIBLE);
            findViewById(R.id.btn_left).setVisibility(View.VISIBLE);
        }
        // A null or empty comment id keeps the id stored by an earlier call, while the user id is
        // overwritten on every call.
        if (!TextUtils.isEmpty(radio_comment_id)) {
            this.radioCommentID = radio_comment_id;
        }
        this.userID = user_id;
    }
}
