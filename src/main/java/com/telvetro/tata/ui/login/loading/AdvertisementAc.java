/*
 * Shows a full-screen advertisement after the splash screen, then forwards to the activity class
 * passed in the "class" extra. A CountDownTimer updates the skip label and round progress bar each
 * second and navigates on its own when it finishes. Tapping skip also navigates, while tapping the
 * image opens the target with the advertisement attached. Every exit path cancels the timer first,
 * so the countdown cannot trigger a second navigation.
 */
package com.telvetro.tata.ui.login.loading;

import android.content.Intent;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zy.inject.inter.FindView;
import cn.zy.inject.inter.SetContentView;
import cn.zy.utils.ZYAcTrans;

import com.telvetro.tata.R;
import com.telvetro.tata.entity.Advertisement;
import com.telvetro.tata.ui.base.TaTaAc;
import com.telvetro.tata.ui.login.LoginAc;
import com.telvetro.tata.utils.TaTaUmengEvent;
import com.telvetro.tata.view.progress.RoundCustomProgressBar;

@SetContentView(R.layout.ac_advertisement)
public class AdvertisementAc extends TaTaAc {

	public static final String INTENT_TO_TOPIC_DETAILS = "topic_details";

	@FindView
	private ImageView iv_advertisement;
	@FindView
	private TextView tv_skip;
	@FindView
	private RoundCustomProgressBar bar_round_progress;

	private Advertisement advertisement;    //广告信息
	private final long WAIT_TIME = 5000;    //总显示时间
	private final long ONE_SECOND = 1000;   //一秒

	private Class<?> clazz = LoginAc.class;
	/**
	 * Seconds shown on the skip label. It starts at 4, and each tick shows the decremented value
	 * before storing it, so the first tick shows 3 and sets progress to max minus 3.
	 */
	private int adWaitTime = 4;   //等待时长

	private CountDownTimer countDownTimer = new CountDownTimer(WAIT_TIME, ONE_SECOND) {
		@Override
		public void onTick(long millisUntilFinished) {
			tv_skip.setText(String.format(getString(R.string.skip), String
					.valueOf(adWaitTime - 1)));
			adWaitTime--;
			bar_round_progress.setProgress(bar_round_progress.getMax()
					- adWaitTime);
		}

		@Override
		public void onFinish() {
			TaTaUmengEvent.getInstance().onEvent(activity,
					"advertisement_un_skip");
			goToNextActivity();
		}
	};

	@Override
	protected void initViews() {
		setViewsClick(tv_skip, iv_advertisement);
		// Replaces the LoginAc default with the target chosen by SplashAc, which also supplies the
		// "advertisement" extra. Without an advertisement or image URL, the image view keeps its
		// layout content.
		clazz = (Class<?>) getIntent().getSerializableExtra("class");
		advertisement = (Advertisement) getIntent().getSerializableExtra(
				"advertisement");
		if (advertisement != null && advertisement.getInfo() != null
				&& advertisement.getInfo().getImage_url() != null
				&& !advertisement.getInfo().getImage_url().isEmpty()) {
			displayImage(advertisement.getInfo().getImage_url(),
					iv_advertisement);
		}

		tv_skip.setText(String.format(getString(R.string.skip),
				String.valueOf(adWaitTime)));
		countDownTimer.start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_skip:
			TaTaUmengEvent.getInstance().onEvent(activity, "advertisement_skip");
			goToNextActivity();
			break;
		case R.id.iv_advertisement:
			// Cancelling first stops onFinish from starting a second activity after this one.
			countDownTimer.cancel();
			Intent intent = new Intent(activity, clazz);
			intent.putExtra(INTENT_TO_TOPIC_DETAILS, advertisement);
			activity.startActivity(intent);
			finish();
			break;
		default:
			super.onClick(v);
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Without this, the timer could still reach onFinish after the activity is gone and start
		// the next activity.
		countDownTimer.cancel();
		super.onDestroy();
	}

	private void goToNextActivity() {
		countDownTimer.cancel();
		ZYAcTrans.start(activity, new Intent(activity, clazz), -455, 0,
				R.anim.ad_alpha_scale_out, true);
	}
}
