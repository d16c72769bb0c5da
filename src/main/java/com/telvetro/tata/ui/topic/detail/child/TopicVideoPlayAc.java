/*
 * Plays one video from the URI in the intent extra "key_video_path", starting as soon as the views
 * are set up. Pausing stops playback and sets a flag, and the next resume loads the URI again and
 * starts from the beginning. A progress dialog appears on each resume and is dismissed when the
 * player is prepared. When playback ends a replay button appears, and tapping it hides the button
 * and starts the video again.
 */
package com.telvetro.tata.ui.topic.detail.child;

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
 * @Title: TopicVideoPlayAc.java
 * @Description: 播放视频
 */
@SetContentView(R.layout.ac_topic_video_play)
public class TopicVideoPlayAc extends TaTaAc implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener {

    @FindView
    private ImageButton ibtn_play_video;

    @FindView
    private VideoView vv_topic_video;

    /**
     * True after onPause has stopped the player; the URI must then be set again before start can
     * play.
     */
    private boolean playbackReleased;

    @Override
    protected void initViews() {
        setTitleBar(getString(R.string.back), null, null);

        setViewsClick(ibtn_play_video);

        vv_topic_video.setVideoURI(Uri.parse(intent.getStringExtra("key_video_path")));
        vv_topic_video.setOnCompletionListener(this);
        vv_topic_video.setOnPreparedListener(this);
        vv_topic_video.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Shown on every resume, including the first; onPrepared dismisses it.
        showPD();
        if (playbackReleased) {
            playbackReleased = false;
            ibtn_play_video.setVisibility(View.GONE);
            vv_topic_video.setVideoURI(Uri.parse(intent.getStringExtra("key_video_path")));
            vv_topic_video.start();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ibtn_play_video) {
            ibtn_play_video.setVisibility(View.GONE);
            // The video is already loaded here, so start replays it without setting the URI again.
            vv_topic_video.start();
        } else {
            super.onClick(v);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        vv_topic_video.stopPlayback();
        playbackReleased = true;
    }

    @Override
    public void onPrepared(MediaPlayer m) {
        dismissPD();
    }

    @Override
    public void onCompletion(MediaPlayer m) {
        ibtn_play_video.setVisibility(View.VISIBLE);
    }

}
