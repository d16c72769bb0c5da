/*
 * Plays the video named by the "key_video_path" extra. A progress indicator shows until the player
 * is prepared, and then transient audio focus is taken. On pause, focus is released and playback
 * stopped. On resume, the URI is set and started again, so coming back plays from the start. When
 * the video ends, focus is dropped and a replay button appears; tapping it hides itself and
 * restarts playback.
 */
package com.telvetro.tata.ui.gm;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.widget.ImageButton;
import android.widget.VideoView;

import cn.zy.inject.inter.FindView;
import cn.zy.inject.inter.SetContentView;

import com.telvetro.tata.R;
import com.telvetro.tata.ui.base.TaTaAc;

/**
 * 播放视频<br>
 * 使用说明:<br>
 * Intent传入数据为"key_video_path"中KEY,播放地址
 */
@SetContentView(R.layout.ac_video_play)
public class VideoPlayAc extends TaTaAc implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener {
    @FindView
    private ImageButton ibtn_video;
    @FindView
    private VideoView vv_video;
    private AudioManager audioManager;

    @Override
    protected void initViews() {
        setTitleBar(getString(R.string.back), null, null);
        setViewsClick(ibtn_video);
        // Fetched once and kept, because onPrepared, onPause and onCompletion all use it.
        if (audioManager == null)
            audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        Uri uri = Uri.parse(intent.getStringExtra("key_video_path"));
        vv_video.setVideoURI(uri);
        vv_video.setOnCompletionListener(this);// 完成监听器
        vv_video.setOnPreparedListener(this);// 准备监听器
        vv_video.start();
    }
    @Override
    protected void onResume() {
        super.onResume();
        showPD();
        vv_video.setVideoURI(Uri.parse(intent.getStringExtra("key_video_path")));
        vv_video.start();
    }
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ibtn_video) {
            ibtn_video.setVisibility(View.GONE);
            vv_video.start();
        } else
            super.onClick(v);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Uses the same null listener that onPrepared passed when requesting focus.
        audioManager.abandonAudioFocus(null);
        vv_video.stopPlayback();
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        // Requests transient focus on the music stream, so other audio is expected to resume once
        // this is abandoned.
        audioManager.requestAudioFocus(null,AudioManager.STREAM_MUSIC,AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        dismissPD();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        audioManager.abandonAudioFocus(null);
        ibtn_video.setVisibility(View.VISIBLE);
    }
}
