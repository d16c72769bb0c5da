/*
 * Plays one radio stream or local file at a time in a background service driven by start intents:
 * onStartCommand reads an action code and dispatches to prepare, pause, continue, stop or seek.
 * preparePlay releases any previous MediaPlayer, reports the switch through a statistics request,
 * and prepares the new source asynchronously. onPrepared then either starts playback or leaves it
 * marked paused. A shared PlayEvent holds the rid, play and pause flags and the times, and a timer
 * posts it to EventBus every 100 ms while it has subscribers. Audio focus changes pause and resume
 * the player, and a screen-off receiver registered when playback starts opens the lock screen
 * activity.
 */
package com.telvetro.tata.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import de.greenrobot.event.EventBus;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import com.telvetro.tata.TaTaApplication;
import com.telvetro.tata.entity.PlayEvent;
import com.telvetro.tata.service.helper.RadioPlayHelper;
import com.telvetro.tata.ui.radio.lock.RadioLockScreenAc;
import com.telvetro.tata.utils.network.TaTaStringRequest;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class RadioPlayService extends Service implements AudioManager.OnAudioFocusChangeListener {

    public static final String KEY_RADIO_ACTION = "key_radio_action";
    public static final String KEY_RADIO_URL = "key_radio_url";
    public static final String KEY_RADIO_ID = "key_radio_id";
    public static final String KEY_PLAY_AT_ONCE = "key_play_at_once";
    public static final String KEY_RADIO_SEEK = "key_radio_seek";

    public static final int ACTION_NO = -1;
    public static final int ACTION_PLAY = 0;
    public static final int ACTION_PAUSE = 1;
    public static final int ACTION_CONTINUE = 2;
    public static final int ACTION_STOP = 3;
    public static final int ACTION_SEEK = 4;

    /**
     * Period in milliseconds for both the first delay and the repeat interval of the progress
     * timer, so subscribers get about ten updates per second.
     */
    public static final int POST_STEP_TIME = 100;

    /**
     * Written by RadioPlayHelper: ACTION_PLAY on play and continue, ACTION_PAUSE on pause. This
     * class only declares it.
     */
    public static int RADIO_TAG = -1;

    private MediaPlayer mediaPlayer;
    private PlayEvent playEvent;

    private Timer playTimer;

    private RequestQueue requestQueue;

    /**
     * Set only when focus is lost transiently while playing, so that a later AUDIOFOCUS_GAIN
     * resumes playback. A permanent loss does not set it.
     */
    private boolean isLostAudioFocus;

    private AudioManager audioManager;

    private LockScreenReceiver lockScreenReceiver;

    /**
     * Id of the radio currently loaded. It is null after stop or a failed setDataSource, which
     * lets the same id be loaded again.
     */
    private String prev_rid;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Created on the first start command. continuePlay and stopPlay use audioManager without a
        // null check, so they rely on this having run.
        if (null == audioManager) {
            this.audioManager = (AudioManager) this.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        }
        if (null == playEvent) {
            playEvent = new PlayEvent();
        }
        if (null != intent) {
            // A missing action extra defaults to ACTION_PLAY. ACTION_NO, sent by
            // RadioPlayHelper.startService, matches no branch, so that intent only starts the
            // service.
            int action = intent.getIntExtra(KEY_RADIO_ACTION, ACTION_PLAY);
            if (action == ACTION_PLAY) {
                preparePlay(intent);
            } else if (action == ACTION_PAUSE) {
                pausePlay();
            } else if (action == ACTION_CONTINUE) {
                continuePlay();
            } else if (action == ACTION_STOP) {
                stopPlay();
            } else if (action == ACTION_SEEK) {
                int seek = intent.getIntExtra(KEY_RADIO_SEEK, 0);
                seekPlay(seek);
            }
        }
        // The restart mode comes from the base Service. If the service is restarted with a null
        // intent, the dispatch above is skipped.
        return super.onStartCommand(intent, flags, startId);
    }

    private void preparePlay(final Intent intent) {
        final String rid = intent.getStringExtra(KEY_RADIO_ID);
        // The same id as the loaded one is never reloaded. It is resumed only if it was prepared
        // and then paused, and otherwise the request is ignored. For example, playing "5" twice
        // while it plays keeps the current stream.
        if (!TextUtils.isEmpty(prev_rid)) {
            if (prev_rid.equals(rid)) {
                if (playEvent.isPlay() && playEvent.isPause()) {
                    // 无线电是暂停状态
                    continuePlay();
                }
                return;
            }
        }
        // The old player is stopped and released before a new one is created, so at most one
        // player exists.
        if (null != mediaPlayer) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // Reports the switch, using "0" as the previous id when nothing was loaded. For example, a
        // first play of "7" sends rid=7 and prev_rid=0.
        statistics(rid, TextUtils.isEmpty(prev_rid) ? "0" : prev_rid);
        playEvent.setRid(rid);
        // Total time stays 0 until onPrepared fills in the duration.
        playEvent.setTotalTime(0);
        // prev_rid is set before preparation finishes, so a repeat request for the same id during
        // preparation is ignored by the check above.
        prev_rid = rid;
        startTimer();
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    stopPlay();
                }
            });
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    synchronized (this) {
                        playEvent.setTotalTime(mediaPlayer.getDuration());
                        // Defaults to true when the extra is missing. With false the player is
                        // prepared but only marked paused, and it waits for ACTION_CONTINUE.
                        boolean is_play_at_once = intent.getBooleanExtra(KEY_PLAY_AT_ONCE, true);
                        if (is_play_at_once) {
                            continuePlay();
                        } else {
                            playEvent.setPlay(true);
                            playEvent.setPause(true);
                        }
                    }
                }
            });
            mediaPlayer.setDataSource(intent.getStringExtra(KEY_RADIO_URL));
            // Preparation runs asynchronously; the onPrepared listener above finishes the start.
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
            // Clearing prev_rid lets the same id be retried. The timer started above keeps
            // running.
            prev_rid = null;
        }
    }

    /**
     * Registers the screen-off receiver once, requests focus on every call, and starts the player
     * only if it is not already playing. With no player, only the receiver and focus steps happen.
     */
    private void continuePlay() {
        synchronized (this) {
            if (null == lockScreenReceiver) {
                this.lockScreenReceiver = new LockScreenReceiver();
                registerReceiver(lockScreenReceiver, new IntentFilter("android.intent.action.SCREEN_OFF"));
            }
            this.audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            if (null != mediaPlayer) {
                if (!mediaPlayer.isPlaying()) {
                    playEvent.setPlay(true);
                    playEvent.setPause(false);
                    mediaPlayer.start();
                }
            }
        }
    }

    private void seekPlay(int seek) {
        synchronized (this) {
            if (null != mediaPlayer) {
                mediaPlayer.seekTo(seek);
            }
        }
    }

    /**
     * isPlay stays true while isPause becomes true, which preparePlay and the lock screen receiver
     * read as loaded but paused.
     */
    private void pausePlay() {
        synchronized (this) {
            if (null != mediaPlayer) {
                playEvent.setPlay(true);
                playEvent.setPause(true);
                mediaPlayer.pause();
            }
        }
    }

    /**
     * Undoes continuePlay by unregistering the receiver and giving up focus, then resets the rid
     * to "-1" and clears prev_rid so that the next play of any id reloads.
     */
    private void stopPlay() {
        synchronized (this) {
            if (null != lockScreenReceiver) {
                unregisterReceiver(lockScreenReceiver);
                lockScreenReceiver = null;
            }
            this.audioManager.abandonAudioFocus(this);
            try {
                if (null != mediaPlayer) {
                    playEvent.setRid("-1");
                    playEvent.setPlay(false);
                    playEvent.setPause(true);
                    try {
                        // An IllegalStateException from stop is caught here so that release and
                        // the field resets below still run.
                        mediaPlayer.stop();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                    mediaPlayer.release();
                    mediaPlayer = null;
                    prev_rid = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        // A transient loss, including the can-duck case, pauses and flags for resume. A permanent
        // loss only pauses. A gain resumes only when flagged and not already playing.
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                if (null != mediaPlayer) {
                    if (mediaPlayer.isPlaying()) {
                        isLostAudioFocus = true;
                        pausePlay();
                    }
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
                if (null != mediaPlayer) {
                    if (mediaPlayer.isPlaying()) {
                        pausePlay();
                    }
                }
                break;
            case AudioManager.AUDIOFOCUS_GAIN:
                if (isLostAudioFocus) {
                    if (null != mediaPlayer) {
                        if (!mediaPlayer.isPlaying()) {
                            isLostAudioFocus = false;
                            continuePlay();
                        }
                    }
                }
                break;
        }
    }

    /**
     * Cancels any previous timer first, so only one timer posts at a time.
     */
    private void startTimer() {
        stopTimer();
        synchronized (this) {
            playTimer = new Timer();
            playTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // The timer thread reads the player while other threads may release it. Any
                    // exception is caught and reported as position 0.
                    try {
                        if (null != mediaPlayer) {
                            playEvent.setProgressTime(mediaPlayer.getCurrentPosition());
                        } else {
                            playEvent.setProgressTime(0);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        playEvent.setProgressTime(0);
                    }
                    // The same shared PlayEvent instance is posted each time, and only when a
                    // subscriber exists.
                    if (EventBus.getDefault().hasSubscriberForEvent(PlayEvent.class)) {
                        EventBus.getDefault().post(playEvent);
                    }
                }
            }, POST_STEP_TIME, POST_STEP_TIME);
        }
    }

    private void stopTimer() {
        synchronized (this) {
            if (null != playTimer) {
                playTimer.purge();
                playTimer.cancel();
                playTimer = null;
            }
        }
    }

    /**
     * The Volley queue is created on the first request, and start is called after every add.
     */
    public <T> void network(Request<T> request) {
        if (null == requestQueue) {
            requestQueue = Volley.newRequestQueue(this);
        }
        requestQueue.add(request);
        requestQueue.start();
    }

    @Override
    public void onDestroy() {
        // The timer stops first, then the player is released, then the queue is stopped.
        // cancelAll(this) targets requests whose tag is this service.
        super.onDestroy();
        stopTimer();
        stopPlay();
        if (null != requestQueue) {
            requestQueue.stop();
            requestQueue.cancelAll(this);
            requestQueue = null;
        }
    }

    /**
     * The uid, rid and prev_rid parameters are passed through encrypt from the request class
     * before sending.
     */
    private void statistics(final String rid, final String prev_rid) {
        TaTaStringRequest taTaStringRequest = new TaTaStringRequest(Request.Method.GET, "https://api.radio-app.example/radio/index/statistics", null, null) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> maps = new HashMap<>();
                maps.put("uid", TaTaApplication.getInstance().getUserId_2());
                maps.put("rid", rid);
                maps.put("prev_rid", prev_rid);
                return encrypt(maps);
            }
        };
        network(taTaStringRequest);
    }

    /**
     * Reuses the received SCREEN_OFF intent, retargeted at the lock screen activity. It sends tag
     * 1 when isPlay is set and 2 otherwise, and acts only when RadioPlayHelper.PLAYING_RADIO is
     * non-null.
     */
    private class LockScreenReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (null != RadioPlayHelper.PLAYING_RADIO) {
                intent.setClass(context, RadioLockScreenAc.class);
                // Starting an activity from a receiver context needs a new task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (playEvent.isPlay()) {
                    intent.putExtra("tag", 1);
                } else {
                    intent.putExtra("tag", 2);
                }
                context.startActivity(intent);
            }
        }
    }

}
