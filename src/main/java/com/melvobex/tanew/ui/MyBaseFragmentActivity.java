/*
 * FragmentActivity version of the shared title-bar base. It runs the same onCreate order, the same
 * ac_base setup and the same contentView hand-off into ll_content. It differs in a few ways: it
 * has a message-count badge and a title icon, it has no second right button, it builds a fresh
 * wait dialog on every showDialog call, and it leaves click handling to subclasses. Lifecycle
 * analytics go through the fragment-activity methods of UmengUtil.
 */
package com.melvobex.tanew.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvetro.tata.R;
import com.melvobex.androidbaseutilbylucifer.base.activity.BaseFragmentActivity;
import com.melvobex.androidbaseutilbylucifer.util.customview.dialog.proWaitDialog.ProDialoging;
import com.melvobex.tanew.application.MyApplication;
import com.melvobex.tanew.util.UmengUtil;
import com.umeng.message.PushAgent;

/**
 * 
 * 
 * Base fragmentActicity to implement
 * 
 */
public class MyBaseFragmentActivity extends BaseFragmentActivity implements
		OnClickListener {
	private View contentView;
	public Context mContext;

	/**
	 * Private, so subclasses can add content only through contentView.
	 */
	private LinearLayout ll_content;

	private LinearLayout lay_right, lay_left;
	/**
	 * tv_num is the count badge that setMsgNumName drives.
	 */
	private TextView tv_left, tv_right, tv_title, tv_num;

	/**
	 * Package-private. Each showDialog call replaces it.
	 */
	ProDialoging dialog;

	/**
	 * Public so subclasses can use the push agent that onCreate started.
	 */
	public PushAgent mPushAgent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must come before content is set on the next line.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		contentView(R.layout.ac_base);
		MyApplication.addActivity(this);
		mContext = this;
		mPushAgent = PushAgent.getInstance(this);
		mPushAgent.onAppStart();
		initview();
	}

	@Override
	public void initView() {
	}

	/**
	 * The same two paths as MyBaseActivity: ac_base goes to the window, and other layouts are
	 * inflated into ll_content before initView runs.
	 */
	public void contentView(int layoutResID) {

		if (layoutResID == R.layout.ac_base) {
			super.setContentView(layoutResID);
		} else {
			contentView = getLayoutInflater().inflate(layoutResID, null);
			contentView.setLayoutParams(ll_content.getLayoutParams());
			ll_content.addView(contentView);
			initView();
		}
	}

	private void initview() {
		ll_content = (LinearLayout) findViewById(R.id.ll_content);
		lay_left = (LinearLayout) findViewById(R.id.lay_left);
		lay_right = (LinearLayout) findViewById(R.id.lay_right);
		tv_left = (TextView) findViewById(R.id.tv_left);
		tv_num = (TextView) findViewById(R.id.tv_num);
		tv_right = (TextView) findViewById(R.id.tv_right);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setOnClickListener(this);

		lay_left.setOnClickListener(this);
		lay_right.setOnClickListener(this);
	}

	public void hideTitle() {
		findViewById(R.id.top_bar).setVisibility(View.GONE);

	}

	public void setRightName(String name) {
		tv_right.setText(name);

	}

	public void setRightImg(int imgId) {
		Drawable drawable = getResources().getDrawable(imgId);
		tv_right.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null,
				null);
	}

	public void setLeftImg(int imgId) {
		Drawable drawable = getResources().getDrawable(imgId);
		tv_left.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null,
				null);
	}

	public void setLeftName(String name) {
		tv_left.setText(name);

	}

	/**
	 * The badge is hidden first and shown only for positive counts. For example, 0 or -1 leaves it
	 * invisible while keeping its space, and 5 shows "5".
	 */
	public void setMsgNumName(int num) {
		tv_num.setVisibility(View.INVISIBLE);
		if (num > 0) {
			tv_num.setVisibility(View.VISIBLE);
			tv_num.setText(num + "");
		}

	}

	public void setTitle(String title) {
		tv_title.setText(title);
	}

	/**
	 * Puts the image to the left of the title text.
	 */
	public void setTitleImage(int imgId) {
		Drawable drawableLeft = getResources().getDrawable(imgId);
		tv_title.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null,
				null, null);
	}

	/**
	 * Each call makes a new dialog, even if an earlier one is still showing. The field keeps only
	 * the newest dialog, and endDialog acts on that one. Exceptions from construction or show are
	 * swallowed.
	 */
	public void showDialog(Context content, String str) {
		try {
			dialog = new ProDialoging(content);
			dialog.show();
		} catch (Exception e) {
		}
	}

	public void showDialog(Context content) {
		showDialog(content, getResources().getString(R.string.app_name));

	}

	public void endDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}

	}

	/**
	 * Empty, so title and side-button clicks do nothing unless a subclass overrides this. Unlike
	 * MyBaseActivity, the left button does not finish here.
	 */
	@Override
	public void onClick(View arg0) {
	}

	@Override
	protected void onResume() {
		super.onResume();
		// These UmengUtil variants take only the activity, with no page name.
		UmengUtil.onResumeForFragmentActiviy(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		UmengUtil.onPauseFragmentActivity(this);
	}
}
