/*
 * Bottom-anchored dialog for reporting a radio comment. show() stores the comment ID and commenter
 * ID and picks which button rows are visible, depending on whether the commenter is the signed-in
 * user. onClick closes the dialog and opens the report screen, with a report type chosen by the
 * tapped button.
 */
package com.telvetro.tata.ui.radio.comment.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.telvetro.tata.R;
import com.telvetro.tata.TaTaApplication;
import com.telvetro.tata.ui.gm.inform.InformAc;
import com.telvetro.tata.utils.TaTaIntent;
import com.telvetro.tata.widget.an_dialog.AnimationDialog;

public class RadioInformDialog extends AnimationDialog{
    /**
     * Set only by show(); an empty ID passed there leaves the previous value in place.
     */
    private String radioCommentID = null;//电台评论ID
    private String userID = null;//评论用户ID

    public RadioInformDialog(Activity activity) {
        super(activity);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_inform);
        setGravityBottom();
        setViewsClickByID(R.id.btn_del_report,R.id.btn_left,R.id.btn_right,R.id.btn_cancel);
    }

    @Override
    public void onClick(View v) {
        // Dismissing before the switch means every registered button closes the dialog, whatever
        // else it does.
        this.dismiss();
        switch (v.getId()) {
            case R.id.btn_cancel:
                break;
            // Right button reports the comment, left reports the user; both pass the same stored
            // comment and user ID pair.
            case R.id.btn_right:
                TaTaIntent.getInstance().go2InformAc(activity, InformAc.InformType.RADIO_COMMENT,radioCommentID,userID);
                break;
            case R.id.btn_left:
                TaTaIntent.getInstance().go2InformAc(activity, InformAc.InformType.USER,radioCommentID,userID);
                break;
        }
    }

    /**
     * 显示电台评论举报dialog
     * @param radio_comment_id 电台评论ID
     * @param user_id 评论用户ID
     */
    public void show(String radio_comment_id,String user_id) {
        // super.show() runs first so the dialog is created and its layout exists before the
        // findViewById calls below.
        super.show();
        // Calls equals on user_id, so a null user_id throws here. A match with the signed-in user
        // shows the delete row and hides both report rows; otherwise the reverse.
        if(user_id.equals(TaTaApplication.getInstance().getUserId_2())){
            findViewById(R.id.ll_btn_del).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_btn_1).setVisibility(View.GONE);
            findViewById(R.id.btn_left).setVisibility(View.GONE);
        }else{
            findViewById(R.id.ll_btn_del).setVisibility(View.GONE);
            findViewById(R.id.ll_btn_1).setVisibility(View.VISIBLE);
            findViewById(R.id.btn_left).setVisibility(View.VISIBLE);
        }

        // With an empty comment ID a reused dialog keeps the last comment's ID, while the user ID
        // is always overwritten.
        if(!TextUtils.isEmpty(radio_comment_id))
            this.radioCommentID = radio_comment_id;
        this.userID = user_id;
    }
}
