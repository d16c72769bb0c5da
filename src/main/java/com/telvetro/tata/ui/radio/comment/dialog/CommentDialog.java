/*
 * An action dialog for one comment with reply, report and cancel buttons. Reply is handed to the
 * listener the caller passes in. Report calls showReportDialog on the host activity, whose class
 * is chosen by the CommentType given at construction.
 */
package com.telvetro.tata.ui.radio.comment.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import cn.zy.base.widget.ZYDialog;

import com.telvetro.tata.R;
import com.telvetro.tata.ui.column.detail.comment.ColumnCommentAc;
import com.telvetro.tata.ui.radio.comment.RadioCommentAC;

public class CommentDialog extends ZYDialog {

    public enum CommentType {
        radio, column
    }

    private CommentInformDialog commentInformDialog;
    private CommentType type = CommentType.radio;

    private View.OnClickListener onClickListener;

    public CommentDialog(Activity activity, View.OnClickListener onClickListener, CommentType type) {
        super(activity);
        this.onClickListener = onClickListener;
        this.type = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_radio_comment);
        // Registers the three buttons by id for click handling.
        setViewsClickByID(R.id.btn_reply, R.id.btn_inform, R.id.ibtn_cancel);
    }

    @Override
    public void onClick(View v) {
        // The cancel button has no branch of its own below.
        super.onClick(v);
        if (v.getId() == R.id.btn_reply) {
            onClickListener.onClick(v);
        } else if (v.getId() == R.id.btn_inform) {
            // The host activity is cast by type, so a radio dialog must be shown from
            // RadioCommentAC and a column dialog from ColumnCommentAc, or the cast fails; a null
            // type takes the column branch.
            if (type == CommentType.radio) {
                ((RadioCommentAC) activity).showReportDialog();
            } else {
                ((ColumnCommentAc) activity).showReportDialog();
            }

        }

    }

}
