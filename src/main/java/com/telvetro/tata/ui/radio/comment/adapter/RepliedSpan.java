/*
 * A span that colours a replied-to user's name and does nothing when clicked.
 */
package com.telvetro.tata.ui.radio.comment.adapter;

import android.app.Activity;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.telvetro.tata.R;

/**
 * 被回复人名字的样式，点击暂无动作
 * 
 * 
 */
public class RepliedSpan extends ClickableSpan {
	private String user_id;
	private Activity activity;

	public RepliedSpan(Activity activity) {
		this (activity, null);
	}

	public RepliedSpan(Activity activity, String user_id) {
		super();
		this.activity = activity;
		this.user_id = user_id;
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		// Only the text colour is set. Because super.updateDrawState is not called,
		// ClickableSpan's default link colour and underline are not applied.
		ds.setColor(activity.getResources().getColor(R.color.bg_top));
	}
}
