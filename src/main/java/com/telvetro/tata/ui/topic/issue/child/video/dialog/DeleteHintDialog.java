/*
 * Bottom-anchored dialog that asks to confirm a delete, with hint text supplied on each show.
 * Either button dismisses it; only the delete button also forwards the click to the optional
 * listener given to the constructor.
 */
package com.telvetro.tata.ui.topic.issue.child.video.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.zy.base.widget.ZYDialog;

import com.telvetro.tata.R;

public class DeleteHintDialog extends ZYDialog implements
        View.OnClickListener {

    private View.OnClickListener onClickListener;
    private TextView tv_hint;

    public DeleteHintDialog(Activity context) {
        super(context, R.style.dialog_style_btm_in_btm_out);
    }

    public DeleteHintDialog(Activity context, View.OnClickListener listener) {
        this(context);
        onClickListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_delete_hint);

        setGravityBottom();

        tv_hint = (TextView) findViewById(R.id.tv_hint);

        setViewsClickByID(R.id.btn_del, R.id.btn_cancel);
    }

    @Override
    public void onClick(View v) {
        // Dismissal comes first for both buttons; with a null listener, delete just closes the
        // dialog.
        dismiss();

        if (v.getId() == R.id.btn_del) {
            if (onClickListener != null)
                onClickListener.onClick(v);

        }
    }

    public void show(String hint) {
        super.show();

        // The text is set after super.show() because tv_hint is only assigned in onCreate.
        tv_hint.setText(hint);
    }
}
