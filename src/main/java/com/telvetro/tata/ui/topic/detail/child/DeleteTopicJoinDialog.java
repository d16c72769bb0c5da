/*
 * Confirmation dialog for deleting a topic, built on the shared two-button layout. The left button
 * reads yes and runs the caller's listener; the right button reads no and is passed to the base
 * class's setViewsClick.
 */
package com.telvetro.tata.ui.topic.detail.child;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.zy.base.widget.ZYDialog;

import com.telvetro.tata.R;

public class DeleteTopicJoinDialog extends ZYDialog {

	private TextView tv_save;
	private TextView tv_exit;
	private TextView tv_title;
	private TextView tv_content;
	/**
	 * May be null, in which case the yes button gets no handler.
	 */
	private View.OnClickListener onClickListener;

	public DeleteTopicJoinDialog(Activity activity,
			View.OnClickListener onClickListener) {
		super(activity);
		this.onClickListener = onClickListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before the findViewById lookups below, or they find no views.
		setContentView(R.layout.dialog_two_btn);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_content = (TextView) findViewById(R.id.tv_content);
		tv_save = (TextView) findViewById(R.id.tv_left);
		tv_exit = (TextView) findViewById(R.id.tv_right);
		tv_title.setText(activity.getString(R.string.delete_topic));
		tv_content.setText(activity.getString(R.string.delete_topic_hint));
		tv_save.setText(activity.getString(R.string.yes));
		tv_exit.setText(activity.getString(R.string.no));
		setViewsClick(tv_exit);
		if (onClickListener != null) {
			tv_save.setOnClickListener(onClickListener);
		}
	}

}
