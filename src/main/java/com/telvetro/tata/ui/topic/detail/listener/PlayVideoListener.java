/*
 * Click handler for one video row in a list, letting only one row play at a time. A click stops
 * the listener in the static instance field, if there is one, and makes this listener current. It
 * records the topic id and position in public static fields, requests transient audio focus and
 * plays the path stored in the VideoView's tag. Completion or stop restores the cover and play
 * icon, abandons focus and clears the static state. Every instance shares one AudioManager.
 */
package com.telvetro.tata.ui.topic.detail.listener;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.VideoView;

/**
 * @Title: PlayVideoListener.java
 * @Description: 点击播放列表中的视频，同一时间只播放一个
 */
public class PlayVideoListener implements View.OnClickListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener {

    private Activity activity;

    private VideoView vv_video;

    private ImageView iv_front_cover;

    private ImageView ibtn_play;

    private ProgressBar pb_loading;

    private String topic_id;

    private int position;

    /**
     * Fetched once, from the first activity that builds a listener, then reused by every instance.
     */
    private static AudioManager AUDIO_MANAGER;

    /**
     * Public static state for the row now playing; reset sets these to null, null, -1 and false.
     */
    public static PlayVideoListener instance;

    public static String TOPIC_ID;

    public static int POSITION;

    public static boolean IS_PLAYING = false;

    public PlayVideoListener(Activity activity, VideoView vv_video, ImageView iv_front_cover, ImageView ibtn_play, ProgressBar pb_loading, String topic_id, int position) {

        this.activity = activity;
        this.vv_video = vv_video;
        this.iv_front_cover = iv_front_cover;
        this.ibtn_play = ibtn_play;
        this.pb_loading = pb_loading;
        this.topic_id = topic_id;
        this.position = position;

        if (AUDIO_MANAGER == null)
            AUDIO_MANAGER = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
    }

    @Override
    public void onClick(View v) {
        // Stopping the previous listener runs its reset, which clears the static fields before
        // this one takes them over.
        if (instance != null)
            instance.stop();

        instance = this;

        IS_PLAYING = true;

        TOPIC_ID = topic_id;
        POSITION = position;

        // Transient focus on the voice call stream with no focus listener; reset abandons it with
        // the same null listener.
        AUDIO_MANAGER.requestAudioFocus(null, AudioManager.STREAM_VOICE_CALL, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);

        iv_front_cover.setVisibility(View.GONE);
        ibtn_play.setVisibility(View.GONE);

        // The loader stays visible until onPrepared hides it.
        pb_loading.setVisibility(View.VISIBLE);

        // The VideoView's tag must hold the video path; a null tag throws here.
        vv_video.setVideoPath(vv_video.getTag().toString());
        vv_video.setOnCompletionListener(this);
        vv_video.setOnPreparedListener(this);
        vv_video.start();
    }

    @Override
    public void onPrepared(MediaPlayer m) {
        pb_loading.setVisibility(View.GONE);
    }

    @Override
    public void onCompletion(MediaPlayer m) {
        reset();
    }

    /**
     * Releases the player first, then restores the row's idle look and clears the shared state.
     */
    public void stop() {
        vv_video.stopPlayback();

        reset();
    }

    public void reset() {
        iv_front_cover.setVisibility(View.VISIBLE);
        ibtn_play.setVisibility(View.VISIBLE);

        pb_loading.setVisibility(View.GONE);

        AUDIO_MANAGER.abandonAudioFocus(null);

        instance = null;
        IS_PLAYING = false;
        TOPIC_ID = null;
        // -1 marks that no position is playing.
        POSITION = -1;
    }

}
