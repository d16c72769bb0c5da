/*
 * Drives inline playback of one list item's VideoView. A click starts, pauses or resumes the
 * video; onPrepared sets the duration and starts a 100 ms progress loop on a Handler; completion
 * or stopPlay restores the cover and play button through resetAll. The static INSTANCE holds
 * whichever listener is currently playing, so a fresh start on another item stops that one first.
 * The shared AudioManager gains transient focus on a fresh start and gives it up on reset. While
 * paused, a seek bar is shown, and moving it seeks the video directly.
 */
package com.telvetro.tata.ui.topic.detail.adapter.listener;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnInfoListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.VideoView;

import cn.zy.utils.ZYDate;

import com.telvetro.tata.ui.topic.detail.TopicDetailAC;

public class PlayVideoListener implements OnClickListener, OnCompletionListener,
		OnPreparedListener, OnInfoListener, OnSeekBarChangeListener {

	private Activity activity;
	private VideoView vv_video;
	private ProgressBar pb_loading;
	private ImageView ibtn_play;
	private ImageView iv_front_cover;
	private ProgressBar pb_video_play;
	private LinearLayout ll_sb_video_pause;
	private TextView tv_video_startTime;
	private TextView tv_video_endTime;
	private SeekBar sb_video_pause;
	private TextView tv_video_time;

	/**
	 * Static and fetched once, from the first activity passed in, then shared by every listener.
	 */
	private static AudioManager AUDIO_MANAGER;
	/**
	 * Listener owning current playback: set on a fresh start, cleared in resetAll, used so only
	 * one item plays at a time.
	 */
	public static PlayVideoListener INSTANCE;

	/**
	 * Position in ms saved at pause or set by the seek bar, used as the seek target on resume.
	 */
	private int progress = 0;
	/**
	 * Separates resume (seek to the saved position) from a fresh start that must load the video
	 * path.
	 */
	private boolean isPause = false;

	public PlayVideoListener(Activity activity, VideoView vv_video,
			ImageView iv_front_cover, ImageView ibtn_play,
			ProgressBar pb_loading, ProgressBar pb_video_play,
			LinearLayout ll_sb_video_pause, TextView tv_video_startTime,
			TextView tv_video_endTime, SeekBar sb_video_pause,
			TextView tv_video_time) {
		this.vv_video = vv_video;
		this.iv_front_cover = iv_front_cover;
		this.ibtn_play = ibtn_play;
		this.pb_loading = pb_loading;
		this.pb_video_play = pb_video_play;
		this.activity = activity;
		this.ll_sb_video_pause = ll_sb_video_pause;
		this.tv_video_startTime = tv_video_startTime;
		this.tv_video_endTime = tv_video_endTime;
		this.sb_video_pause = sb_video_pause;
		this.tv_video_time = tv_video_time;
		if (AUDIO_MANAGER == null) {
			AUDIO_MANAGER = ((AudioManager) activity
					.getSystemService(Context.AUDIO_SERVICE));
		}
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	@Override
	public void onClick(View v) {
		// Pause branch: saves the position, shows the paused seek bar and start time, and hides
		// the thin progress bar.
		if (vv_video.isPlaying()) {
			progress = vv_video.getCurrentPosition();
			vv_video.pause();
			ibtn_play.setVisibility(View.VISIBLE);
			pb_video_play.setVisibility(View.GONE);
			ll_sb_video_pause.setVisibility(View.VISIBLE);
			tv_video_startTime.setText(ZYDate.getInstance()
					.getMinuteFromMillisecond(progress));
			sb_video_pause.setProgress(progress);
			isPause = true;
		} else {
			// The progress loop stopped itself once playback paused, so it is posted again. It
			// runs only after this handler returns, by which time start() has been called.
			if (isPause) {
				vv_video.seekTo(progress);
				handler.post(videoPlayRunnable);
			} else {
				// Stops the previous item's playback and resets its views before this item takes
				// over.
				if (INSTANCE != null) {
					INSTANCE.stopPlay();
				}
				AUDIO_MANAGER.requestAudioFocus(null,
						AudioManager.STREAM_VOICE_CALL,
						AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
				INSTANCE = this;
				// The play button's tag must hold the item position as an integer string; a
				// non-numeric tag throws NumberFormatException.
				TopicDetailAC.PLAYING_VIDEO_POSITION = Integer
						.parseInt(ibtn_play.getTag().toString());
				pb_loading.setVisibility(View.VISIBLE);
				// Listeners are attached before setVideoPath so the prepared callback reaches this
				// object.
				vv_video.setOnCompletionListener(this);
				vv_video.setOnPreparedListener(this);
				vv_video.setOnInfoListener(this);
				vv_video.setVideoPath(vv_video.getTag().toString());
				sb_video_pause.setOnSeekBarChangeListener(this);
			}
			pb_video_play.setVisibility(View.VISIBLE);
			tv_video_time.setVisibility(View.GONE);
			ibtn_play.setVisibility(View.GONE);
			ll_sb_video_pause.setVisibility(View.GONE);
			// On a fresh start, VideoView defers start() until preparation finishes.
			vv_video.start();
			isPause = false;
		}
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		// Duration in ms becomes the max of both bars, so positions from getCurrentPosition map
		// onto them directly.
		int duration = vv_video.getDuration();
		iv_front_cover.setVisibility(View.GONE);
		pb_loading.setVisibility(View.GONE);
		pb_video_play.setVisibility(View.VISIBLE);
		pb_video_play.setMax(duration);
		sb_video_pause.setMax(duration);
		tv_video_endTime.setText(ZYDate.getInstance().getMinuteFromMillisecond(
				duration));
		handler.post(videoPlayRunnable);
	}

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
			if (mp.isPlaying()) {
			}
		}
		// Returning true marks every info event as handled.
		return true;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		resetAll();
	}

	public void stopPlay() {
		vv_video.stopPlayback();
		resetAll();
	}

	/**
	 * Shared by natural completion and stopPlay: releases audio focus, restores the idle views and
	 * clears INSTANCE, the saved pause state and the activity's playing position (-1).
	 */
	private void resetAll() {
		AUDIO_MANAGER.abandonAudioFocus(null);
		iv_front_cover.setVisibility(View.VISIBLE);
		ibtn_play.setVisibility(View.VISIBLE);
		pb_loading.setVisibility(View.GONE);
		pb_video_play.setVisibility(View.GONE);
		ll_sb_video_pause.setVisibility(View.GONE);
		INSTANCE = null;
		isPause = false;
		TopicDetailAC.PLAYING_VIDEO_POSITION = -1;
		tv_video_time.setVisibility(View.VISIBLE);
		if (videoPlayRunnable != null) {
			handler.removeCallbacks(videoPlayRunnable);
		}
	}

	private Handler handler = new Handler();
	private Runnable videoPlayRunnable = new Runnable() {

		@Override
		public void run() {
			// Repeats every 100 ms while playing; the first check after playback stops hides the
			// bar and ends the loop.
			if (vv_video.isPlaying()) {
				pb_video_play.setProgress(vv_video.getCurrentPosition());
				handler.postDelayed(videoPlayRunnable, 100);
			} else {
				pb_video_play.setVisibility(View.GONE);
				handler.removeCallbacks(videoPlayRunnable);
			}
		}

	};

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// fromUser is not checked, so the setProgress call at pause also passes through here and
		// seeks to that same position.
		this.progress = progress;
		vv_video.seekTo(progress);
		tv_video_startTime.setText(ZYDate.getInstance()
				.getMinuteFromMillisecond(progress));
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}

}
