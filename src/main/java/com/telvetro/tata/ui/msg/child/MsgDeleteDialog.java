/*
 * A confirm dialog for deleting a conversation, with a title and hint from string resources. The
 * left "yes" button runs the listener passed to the constructor. The right "no" button is wired to
 * ZYDialog's own click handling through setViewsClick.
 */
package com.telvetro.tata.ui.msg.child;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.zy.base.widget.ZYDialog;

import com.telvetro.tata.R;

/**
 * 
 * tata删除会话消息Dialog
 * 
 */

public class MsgDeleteDialog extends ZYDialog
{

	private TextView tv_title;
	private TextView tv_save;
	private TextView tv_exit;
	private TextView tv_content;
	private View.OnClickListener onClickDeleteDialogListener;

	public MsgDeleteDialog(Activity activity, View.OnClickListener onClickListener)
	{
		super(activity);
		this.onClickDeleteDialogListener = onClickListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_tata_simple);

		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_content = (TextView) findViewById(R.id.tv_content);
		// The left button holds the "yes" label and the right button holds "no"; the field names
		// tv_save and tv_exit do not match these labels.
		tv_save = (TextView) findViewById(R.id.tv_left);
		tv_exit = (TextView) findViewById(R.id.tv_right);

		tv_title.setText(activity.getString(R.string.delete_conversation));
		tv_content.setText(activity.getString(R.string.delete_conversation_hint));

		tv_save.setText(activity.getString(R.string.yes));
		tv_exit.setText(activity.getString(R.string.no));

		setViewsClick(tv_exit);
		// The caller's listener is set directly on the button and takes the place of ZYDialog's
		// click handling for it. With a null listener, "yes" does nothing.
		if (onClickDeleteDialogListener != null)
			tv_save.setOnClickListener(onClickDeleteDialogListener);
	}
}
