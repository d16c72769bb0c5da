/*
 * Wraps a chat message that carries a sound element and draws it as a voice bubble. It is built
 * either from a received TIMMessage or locally from a recorded file path and duration. showMessage
 * clears the holder and inflates the voice view, which also fills the iv_voice and tv_length
 * fields. It then writes the duration and wires the bubble's click. The click needs a file on
 * disk, so a sound that is not yet local is downloaded first, and the listener is attached only
 * after the download succeeds.
 */
package com.telvetro.tata.ui.msg.chat.model;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zy.utils.ZYFile;
import cn.zy.utils.ZYLog;

import com.telvetro.tata.R;
import com.telvetro.tata.ui.msg.chat.MsgChatAC;
import com.telvetro.tata.ui.msg.chat.adapter.ChatAdapter;
import com.telvetro.tata.ui.msg.chat.listener.VoiceClickListener;
import com.tencent.TIMCallBack;
import com.tencent.TIMMessage;
import com.tencent.TIMSoundElem;

import java.io.File;

/**
 * 文件描述：语音消息类
 */
public class VoiceChatMessage extends ChatMessage {

    /**
     * Reassigned by getVoiceView on every showMessage and handed to VoiceClickListener, so
     * getVoiceView has to run before setClickListener.
     */
    private ImageView iv_voice;
    private TextView tv_length;

    public VoiceChatMessage(TIMMessage message) {
        this.message = message;
    }

    /**
     * Outgoing message with the sound as its only element, which is why showMessage can read it
     * back as element 0.
     */
    public VoiceChatMessage(long duration, String filePath) {
        message = new TIMMessage();
        TIMSoundElem sound_elem = new TIMSoundElem();
        sound_elem.setPath(filePath);
        sound_elem.setDuration(duration);
        message.addElement(sound_elem);
    }

    @Override
    public void showMessage(ChatAdapter.ViewHolder viewHolder, Activity activity) {
        clearView(viewHolder);

        // Assumes element 0 is a TIMSoundElem; a message whose first element has another type
        // throws ClassCastException here.
        TIMSoundElem sound_elem = (TIMSoundElem) message.getElement(0);
        // Must come before the next line, because tv_length is only assigned inside getVoiceView.
        LinearLayout ll_voice = getVoiceView(activity);
        // The duration is followed by a double quote, so a duration of 5 shows as 5".
        tv_length.setText(sound_elem.getDuration() + "\"");

        setClickListener(viewHolder,activity, sound_elem);

        getBubbleView(viewHolder).addView(ll_voice);
        showStatus(viewHolder);
    }

    private void setClickListener(final ChatAdapter.ViewHolder viewHolder,final Context context, TIMSoundElem sound_elem) {
        String path;
        // Own messages play from the path stored when sending; other people's play from the voice
        // cache folder, in a file named by the sound's uuid.
        if (isSelf())
            path = sound_elem.getPath();
        else
            path = ZYFile.getInstance().getLocalDir("voice") + File.separator + sound_elem.getUuid();
        File file = new File(path);
        // For a received sound, path and tempPath are the same cache file, so a file downloaded
        // once is reused on the next render.
        if (file.exists()) {
            getBubbleView(viewHolder).setOnClickListener(new VoiceClickListener((MsgChatAC) context, message, path, iv_voice, null));
        } else {
            final String tempPath = ZYFile.getInstance().getLocalDir("voice") + File.separator + sound_elem.getUuid();
            // The download is asynchronous and this method sets no listener meanwhile; on error
            // only a log line is written and no click is wired.
            sound_elem.getSoundToFile(tempPath, new TIMCallBack() {
                @Override
                public void onError(int code, String msg) {
                    ZYLog.e("VoiceChatMessage code: " +code+" msg: "+msg);
                }

                @Override
                public void onSuccess() {
                    getBubbleView(viewHolder).setOnClickListener(new VoiceClickListener((MsgChatAC) context, message, tempPath, iv_voice, null));
                }

            });
        }
    }

    private LinearLayout getVoiceView(Context context) {
        // Inflated without a parent; the caller attaches it to the bubble afterwards.
        LinearLayout ll_voice = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.view_chat_voice, null);
        iv_voice = (ImageView) ll_voice.findViewById(R.id.iv_voice);
        tv_length = (TextView) ll_voice.findViewById(R.id.tv_length);

        // Sent and received bubbles differ only in background, icon and text colour.
        if (isSelf()) {
            ll_voice.setBackgroundResource(R.drawable.bg_chat_sent);
            iv_voice.setImageResource(R.mipmap.icon_audio_white_full);
            tv_length.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            ll_voice.setBackgroundResource(R.drawable.bg_chat_received);
            iv_voice.setImageResource(R.mipmap.icon_audio_gray);
            tv_length.setTextColor(context.getResources().getColor(R.color.txt_one_level));
        }

        return ll_voice;
    }

    @Override
    public String getSummary() {
        // A fixed label stands in for voice content, whatever its duration.
        return "[语音]";
    }

}
