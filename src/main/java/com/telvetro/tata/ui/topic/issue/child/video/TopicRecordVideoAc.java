/*
 * Records a topic video while the user holds a button, up to 15 seconds, and hands its local path
 * and length in seconds back to the caller. initViews sizes the preview to a 3:4 area and creates
 * the VideoRecorder. The touch listener starts recording and the countdown on press, restyles the
 * hint and progress bar while the finger is off the button, and stops everything through
 * recorderRelease on release. The countdown updates the shared duration field, which both end
 * paths read: the timer's onFinish always sets a result, while a finger release sets one only
 * after at least one second and inside the button.
 */
package com.telvetro.tata.ui.topic.issue.child.video;

import android.os.CountDownTimer;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import cn.zy.inject.inter.FindView;
import cn.zy.inject.inter.SetContentView;
import cn.zy.utils.ZYToast;
import cn.zy.views.BothWayProgressBar;

import com.telvetro.tata.R;
import com.telvetro.tata.TaTaApplication;
import com.telvetro.tata.ui.base.TaTaAc;
import com.telvetro.tata.ui.topic.issue.child.TopicIssueVideoFG;
import com.telvetro.tata.utils.TaTaLocal;
import com.telvetro.tata.utils.video.VideoRecorder;

/**
 * 录制话题视频页
 */
@SetContentView(R.layout.ac_topic_record_video)
@Deprecated
public class TopicRecordVideoAc extends TaTaAc {

	public static final String KEY_VIDEO_PATH = "key_video_path";
	public static final String KEY_VIDEO_DURATION = "key_video_duration";
	/**
	 * Recording cap in milliseconds; the countdown runs exactly this long and then ends the
	 * recording.
	 */
	public static final long TOTAL_TIME = 15 * 1000;// 总共时间

	@FindView
	private RelativeLayout rl_topic_video;// 话题视频容器
	@FindView
	private VideoView vv_topic_video;// 话题视频
	@FindView
	private BothWayProgressBar pb_record_video;// 录制视频倒计时条
	@FindView
	private TextView tv_topic_video_hint;// 录制视频提示文字
	@FindView
	private ImageButton ibtn_change_camera;// 切换摄像头
	@FindView
	private TextView btn_record_video;// 按住录制视频按钮

	@FindView
	private ImageView iv_new_label_hint;

	/**
	 * Milliseconds recorded so far, updated on each countdown tick and sent to the caller in whole
	 * seconds.
	 */
	private long duration;// 视频拍摄时长
	private VideoRecorder videoRecorder;
	private CountDownTimer countDownTimer;

	@Override
	protected void initViews() {
		setTitleBar(getString(R.string.cancel), null, null);

		setViewsClick(ibtn_change_camera);

		// The new-feature label appears at most once, because the stored flag is cleared as soon
		// as it is shown.
		if (TaTaLocal.getInstance().isShowNewFunctionRecordHint()) {
			TaTaLocal.getInstance().saveNewFunctionRecordHint(false);
			iv_new_label_hint.setVisibility(View.VISIBLE);
		}

		// 按屏幕宽度设置相机展示区域，宽高比 3:4
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rl_topic_video
				.getLayoutParams();
		int WIDTH = getResources().getDisplayMetrics().widthPixels;
		// Height follows width at 4/3, e.g. a 1080 px wide screen gives a 1080 x 1440 area;
		// integer division drops any fraction.
		int HEIGHT = WIDTH * 4 / 3;

		layoutParams.width = WIDTH;
		layoutParams.height = HEIGHT;

		rl_topic_video.setLayoutParams(layoutParams);

		videoRecorder = new VideoRecorder(activity, vv_topic_video, WIDTH,
				HEIGHT);
		// The file name is the user id followed by the current time in milliseconds, fixed once
		// per screen.
		videoRecorder.setFileName(TaTaApplication.getInstance().getUserId_2()
				+ System.currentTimeMillis());

		btn_record_video.setOnTouchListener(new Press2RecordVideoListener());
	}

	@Override
	protected void onPause() {
		super.onPause();

		if (videoRecorder != null) {
			// Only the preview is stopped here; recording itself is stopped through
			// recorderRelease.
			videoRecorder.stopPreview();
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ibtn_change_camera) {
			if (videoRecorder != null) {
				videoRecorder.changeCamera();
			}
		} else {
			super.onClick(v);
		}
	}

	/**
	 * 开始倒计时间
	 */
	private void startCountdown() {
		pb_record_video.setVisibility(View.VISIBLE);
		tv_topic_video_hint.setVisibility(View.VISIBLE);
		ibtn_change_camera.setVisibility(View.INVISIBLE);

		// A timer is built only when none exists; recorderRelease nulls it, so each recording gets
		// a fresh timer sized to the bar's current width.
		if (countDownTimer == null) {
			int total_scroll = pb_record_video.getWidth() / 2;

			// The tick interval gives one step per pixel of half the bar width, e.g. a 600 px bar
			// gives 300 steps of 15000 / 300 = 50 ms, each moving the bar once through auto().
			countDownTimer = new CountDownTimer(TOTAL_TIME, TOTAL_TIME
					/ total_scroll) {

				@Override
				public void onTick(long millisUntilFinished) {
					// Elapsed time, e.g. 12000 ms left means 3000 ms recorded.
					duration = TOTAL_TIME - millisUntilFinished;
					pb_record_video.auto();
				}

				@Override
				public void onFinish() {
					// Reaching the cap counts as a finished recording wherever the finger is, so a
					// result is always set here.
					recorderRelease();
					setResultIntent();
					activity.finish();
				}
			};
		}
		countDownTimer.start();
	}

	/**
	 * 释放录制资源
	 */
	public void recorderRelease() {
		// 释放录制资源
		if (videoRecorder != null) {
			videoRecorder.stopRecord();
		}

		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer = null;
		}

		// Puts the bar and hint back to their idle look, undoing any cancel styling set during a
		// drag.
		pb_record_video.reset();
		tv_topic_video_hint.setEnabled(true);
		tv_topic_video_hint.setText(activity
				.getString(R.string.topic_video_move));
		pb_record_video.setVisibility(View.INVISIBLE);
		tv_topic_video_hint.setVisibility(View.INVISIBLE);
		ibtn_change_camera.setVisibility(View.VISIBLE);
	}

	private void setResultIntent() {
		intent.putExtra(KEY_VIDEO_PATH, videoRecorder.getVideoLocalPath());
		// Duration goes out as whole seconds by integer division, e.g. 2999 ms becomes 2.
		intent.putExtra(KEY_VIDEO_DURATION, duration / 1000);
		activity.setResult(TopicIssueVideoFG.RESULT_CODE_RECORDER,
				intent);
	}

	/** 按住录视频 */
	class Press2RecordVideoListener implements View.OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (iv_new_label_hint.isShown()) {
					iv_new_label_hint.setVisibility(View.INVISIBLE);
				}

				if (!Environment.getExternalStorageState().equals(
						android.os.Environment.MEDIA_MOUNTED)) {
					// 检测sd是否可用
					ZYToast.show(activity, R.string.chat_voice_need_sdcard);
					return false;
				}

				try {
					// Any exception while starting resets recorder, timer and views, and the
					// gesture is not consumed.
					if (videoRecorder != null) {
						videoRecorder.startRecord();
						startCountdown();
					}

				} catch (Exception e) {
					recorderRelease();
					return false;
				}
				// Consuming the down event keeps the move and up events of this press coming to
				// this listener.
				return true;
			case MotionEvent.ACTION_MOVE:
				// Coordinates are relative to the button, so any value below zero or past its
				// width or height means the finger slid off, which shows the cancel state.
				if (event.getY() < 0 || event.getY() > btn_record_video.getHeight()
						|| event.getX() < 0 || event.getX() > btn_record_video.getWidth()) {
					tv_topic_video_hint.setEnabled(false);
					tv_topic_video_hint.setText(activity
							.getString(R.string.topic_video_cancel));
					pb_record_video.setProgressBarResource(R.drawable.bg_both_way_progressbar_cancel);
				} else {
					tv_topic_video_hint.setEnabled(true);
					tv_topic_video_hint.setText(activity
							.getString(R.string.topic_video_move));
					pb_record_video.setProgressBarResource(R.drawable.bg_both_way_progressbar_progress);
				}

				return true;
			case MotionEvent.ACTION_UP:
				// 松开事件发生后执行代码的区域
				recorderRelease();

				// Releases under one second only stop the recording and keep the screen open.
				if (duration >= 1000) {
					if (event.getY() > 0 && event.getY() < btn_record_video.getHeight()
							&& event.getX() > 0 && event.getX() < btn_record_video.getWidth()) {// 判断松开的位置是否在录制按钮的范围内
						setResultIntent();
					}

					// Any release of at least one second closes the screen; a release outside the
					// button closes it without setting a result.
					activity.finish();
					return true;
				}

				return false;
			default:
				// Any other action, such as a cancelled gesture, stops and resets the recording
				// without a result.
				recorderRelease();
				return false;
			}
		}
	}
}
