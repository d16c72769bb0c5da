/*
 * Base activity that gives every screen a shared title bar and a content frame. onCreate requests
 * no title, installs ac_base, registers with MyApplication, starts the push agent and binds the
 * bar views. A subclass then passes its own layout to contentView, which inflates it into
 * ll_content and runs the initView hook. Because ll_content is bound in onCreate, subclasses must
 * call contentView after super.onCreate. Resume and pause are reported through UmengUtil with the
 * class name.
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
import com.melvobex.androidbaseutilbylucifer.base.activity.BaseActivity;
import com.melvobex.androidbaseutilbylucifer.util.customview.dialog.proWaitDialog.ProDialoging;
import com.melvobex.tanew.application.MyApplication;
import com.melvobex.tanew.util.UmengUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

public class MyBaseActivity extends BaseActivity implements OnClickListener {
	/**
	 * Holds the most recently inflated subclass layout.
	 */
	private View contentView;
	public Context mContext;

	/**
	 * Subclass content is placed here. It stays null until initview binds it.
	 */
	public LinearLayout ll_content;

	/**
	 * Public so subclasses can change these containers directly.
	 */
	public LinearLayout lay_right, lay_left;
	private LinearLayout lay_right2;
	private TextView tv_left, tv_right, tv_title, tv_right2;

	/**
	 * Created on the first showDialog call and reused after that.
	 */
	private ProDialoging dialog;

	private PushAgent mPushAgent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before content is set on the next line. Android throws if
		// the order is reversed.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		contentView(R.layout.ac_base);
		MyApplication.addActivity(this);
		mContext = this;
		mPushAgent = PushAgent.getInstance(this);
		mPushAgent.onAppStart();
		// The private initview binds the bar views. It is separate from the initView hook that
		// subclasses override.
		initview();
	}

	/**
	 * Empty hook. contentView calls it right after a subclass layout has been added.
	 */
	@Override
	public void initView() {
	}

	@Override
	protected void onResume() {
		super.onResume();
		UmengUtil.onResumeForActivity(this, getClass().getName());
	}

	@Override
	protected void onPause() {
		super.onPause();
		UmengUtil.onPauseForActivity(this, getClass().getName());
	}

	@Override
	protected void onStart() {
		super.onStart();
		MobclickAgent.onPause(this);
	}

	/**
	 * Finishes the activity, the same as tapping the left button.
	 */
	public void back(View v) {
		finish();

	}

	/**
	 * ac_base goes straight to the window. Any other layout is inflated with no parent, given
	 * ll_content's layout params so it sizes like the container, and appended after any existing
	 * children.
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
		lay_right2 = (LinearLayout) findViewById(R.id.lay_right2);

		tv_left = (TextView) findViewById(R.id.tv_left);
		tv_right = (TextView) findViewById(R.id.tv_right);
		tv_right2 = (TextView) findViewById(R.id.tv_right2);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setOnClickListener(this);

		lay_left.setOnClickListener(this);
		lay_right.setOnClickListener(this);
		lay_right2.setOnClickListener(this);
	}

	public void hideTitle() {
		findViewById(R.id.top_bar).setVisibility(View.GONE);

	}

	public void setRightName(String name) {
		tv_right.setText(name);

	}

	/**
	 * The image is drawn at its intrinsic size to the left of tv_right's text.
	 */
	public void setRightImg(int imgId) {
		Drawable drawable = getResources().getDrawable(imgId);
		tv_right.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
	}

	/**
	 * The second right button stays hidden until an image is set for it.
	 */
	public void setRight2Img(int imgId) {
		lay_right2.setVisibility(View.VISIBLE);
		Drawable drawable = getResources().getDrawable(imgId);
		tv_right2.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
	}

	public void setLeftImg(int imgId) {
		Drawable drawable = getResources().getDrawable(imgId);
		tv_left.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
	}

	public void setLeftName(String name) {
		tv_left.setText(name);

	}

	public void setTitle(String title) {
		tv_title.setText(title);
	}

	/**
	 * The dialog is built for the first context passed and reused later. show is skipped if the
	 * dialog is already showing, and any exception from it is swallowed.
	 */
	public void showDialog(Context content, String str) {
		if (dialog == null)
			dialog = new ProDialoging(content);
		try {
			if (!dialog.isShowing()) {
				dialog.show();
			}
		} catch (Exception e) {
		}
	}

	public void showDialog(Context content) {
		showDialog(content, getResources().getString(R.string.app_name));
	}

	/**
	 * Does nothing when no dialog exists or it is already hidden.
	 */
	public void endDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}

	}

	@Override
	public void onClick(View v) {
		// Only the left button reacts, by finishing. Title and right clicks reach the default
		// branch unless a subclass overrides onClick.
		switch (v.getId()) {
			case R.id.lay_left:
				finish();
				break;

			default:
				break;
		}

	}
}
