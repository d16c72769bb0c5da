/*
 * Acts as the click listener for one voice bubble. The static isPlaying and currentPlayListener,
 * together with the activity's playingVoiceMsgId, track the single voice that plays at a time
 * across all listeners. A click first stops whatever is playing. If that was this same message,
 * the click ends there; otherwise this message's file is prepared and started. Completion and
 * stopPlayVoice reset the shared state and the icon, and completion then calls the optional
 * outside listener.
 */
package com.telvetro.tata.ui.msg.chat.listener;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;

import cn.zy.utils.ZYLog;

import com.telvetro.tata.ui.msg.chat.MsgChatAC;
import com.tencent.TIMMessage;

/**
 * 点击语音气泡：播放该语音，同一时间只播放一条；再次点击正在播放的语音则停止
 */
public class VoiceClickListener implements View.OnClickListener {

    /**
     * Shared by every instance. Set in playVoice once preparation succeeds and cleared in
     * stopPlayVoice.
     */
    public static boolean isPlaying = false;
    public static VoiceClickListener currentPlayListener = null;

    private MsgChatAC activity;
    private TIMMessage message;
    private String path;
    private ImageView iv_voice;
    private MediaPlayer.OnCompletionListener onCompletionListener;
    private MediaPlayer mediaPlayer;

    public VoiceClickListener(MsgChatAC activity, TIMMessage message, String path, ImageView iv_voice,
                              MediaPlayer.OnCompletionListener onCompletionListener) {
        this.activity = activity;
        this.message = message;
        this.path = path;
        this.iv_voice = iv_voice;
        this.onCompletionListener = onCompletionListener;
    }

    @Override
    public void onClick(View v) {
        // The message id as text. It is compared with the activity's playing id to spot a second
        // click on the same bubble.
        String msgId = String.valueOf(message.getMsgUniqueId());
        if (isPlaying && currentPlayListener != null) {
            boolean isSame = msgId.equals(activity.playingVoiceMsgId);
            // Stops the current player even when it belongs to a different bubble.
            currentPlayListener.stopPlayVoice();
            if (isSame) {
                return;
            }
        }
        playVoice(msgId);
    }

    private void playVoice(String msgId) {
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(path);
            // Preparation runs synchronously on the file path, and any failure goes to the catch
            // block.
            mediaPlayer.prepare();
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    stopPlayVoice();
                    if (onCompletionListener != null) {
                        onCompletionListener.onCompletion(mp);
                    }
                }
            });
            // The shared state is set only after prepare succeeds, so a bad file leaves nothing
            // marked as playing.
            isPlaying = true;
            currentPlayListener = this;
            activity.playingVoiceMsgId = msgId;
            // The selected state shows the icon as playing until stopPlayVoice clears it.
            iv_voice.setSelected(true);
            mediaPlayer.start();
        } catch (Exception e) {
            ZYLog.e("VoiceClickListener play failed: " + e.getMessage());
            // The player is released on failure, and the shared state stays as the earlier stop
            // left it.
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public void stopPlayVoice() {
        if (mediaPlayer != null) {
            // The player is null when playback never started or has already stopped; the icon and
            // shared state are reset in either case.
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        iv_voice.setSelected(false);
        isPlaying = false;
        currentPlayListener = null;
        activity.playingVoiceMsgId = null;
    }
}
