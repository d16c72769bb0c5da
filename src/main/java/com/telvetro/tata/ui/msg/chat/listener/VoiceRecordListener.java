/*
 * Turns touches on the hold-to-talk button into TaTaRecorder recordings. A down first checks
 * external storage and the record permission, then starts recording. An up stops recording and
 * then deletes, rejects or sends the file, depending on where the finger was released and how long
 * the recording lasted. Any action other than down, move or up stops recording and deletes the
 * file. isRecording ties the up and other branches to a recording that actually started.
 */
package com.telvetro.tata.ui.msg.chat.listener;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;

import cn.zy.utils.ZYToast;

import com.telvetro.im.helper.ChatViewHelper;
import com.telvetro.tata.R;
import com.telvetro.tata.utils.TaTaRecorder;

import java.io.File;

/**
 * 按住说话：按下开始录音，抬起发送，上滑到按钮外松开则取消；不足1秒不发送
 */
public class VoiceRecordListener implements View.OnTouchListener {

    private Activity activity;
    private ChatViewHelper chatViewHelper;
    private TaTaRecorder recorder;
    /**
     * True only between a successful down and the up or other action that ends it.
     */
    private boolean isRecording;

    public VoiceRecordListener(Activity activity, ChatViewHelper chatViewHelper) {
        this.activity = activity;
        this.chatViewHelper = chatViewHelper;
        recorder = new TaTaRecorder(new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                return true;
            }
        }));
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                    ZYToast.show(activity, R.string.chat_voice_need_sdcard);
                    // The down stays unhandled and no recording starts.
                    return false;
                }
                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO)
                        != PackageManager.PERMISSION_GRANTED) {
                    // Asks for the permission and drops this press; the user has to press again
                    // once it is granted.
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.RECORD_AUDIO}, 0);
                    ZYToast.show(activity, R.string.chat_voice_need_permission);
                    return false;
                }
                v.setPressed(true);
                recorder.startRecord();
                isRecording = true;
                // Consuming the down makes the rest of the gesture come to this listener.
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moves are consumed and ignored; only the position at release matters.
                return true;
            case MotionEvent.ACTION_UP:
                v.setPressed(false);
                if (isRecording) {
                    isRecording = false;
                    recorder.stopRecord();
                    // A release above the button's top edge has a negative y in view coordinates
                    // and cancels the recording.
                    if (event.getY() < 0) {
                        new File(recorder.getFilePath()).delete();
                    } else if (recorder.getIntervalTime() < 1000) {
                        new File(recorder.getFilePath()).delete();
                        ZYToast.show(activity, R.string.chat_voice_too_short);
                    } else {
                        chatViewHelper.sendVoice(recorder.getIntervalTime() / 1000, recorder.getFilePath());
                    }
                }
                return true;
            default:
                // Any other action, such as a cancel, discards a recording in progress.
                v.setPressed(false);
                if (isRecording) {
                    isRecording = false;
                    recorder.stopRecord();
                    new File(recorder.getFilePath()).delete();
                }
                return false;
        }
    }
}
