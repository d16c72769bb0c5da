/*
 * Records microphone audio to an AMR-NB file under the app's "voice" directory and, while
 * recording, reports a 0–100 volume level to a caller-supplied Handler from a background polling
 * thread. startRecord creates and starts the MediaRecorder, sets isRecording, then launches the
 * poller. stopRecord releases the recorder and clears the flag, which ends the poller. After
 * stopping, getFilePath and getIntervalTime give the file path and the elapsed milliseconds.
 */
package com.telvetro.tata.utils;

import android.media.MediaRecorder;
import android.os.Handler;

import cn.zy.utils.ZYFile;
import cn.zy.utils.ZYLog;

import java.io.File;
import java.io.IOException;

public class TaTaRecorder {

    private MediaRecorder mediaRecorder;
    private String filePath;
    private Handler volumeHandler;
    private boolean isRecording = false;
    private long startTime;
    private long intervalTime;

    public TaTaRecorder(Handler volumeHandler){
        this.volumeHandler = volumeHandler;
    }

    /**
     * A second call while recording releases the current recorder without stop() and starts a new
     * file. isRecording stays true, so the earlier polling thread keeps running alongside the new
     * one.
     */
    public void startRecord() {
        if (isRecording) {
            mediaRecorder.release();
            mediaRecorder = null;
        }

        startTime = System.currentTimeMillis();
        // The name has no extension and is made distinct per start by the millisecond startTime
        // appended after "temp_voice_".
        filePath = ZYFile.getInstance().getLocalDir("voice") + File.separator + "temp_voice_" + startTime;
        mediaRecorder = new MediaRecorder();
        // 指定音频数据源(来源于麦克风)
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        // 指定音频数据源格式
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        //指定音频编码
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        //指定生成音频存放的路径
        mediaRecorder.setOutputFile(filePath);

        try {
            mediaRecorder.prepare();
            mediaRecorder.start();
            // isRecording is set only after start() succeeds. On IOException the recorder is
            // released and no volume thread runs.
            isRecording = true;
            sendMessage();
        } catch (IOException e) {
            ZYLog.e("prepare() failed");
            mediaRecorder.release();
            mediaRecorder = null;
        }
    }

    private void sendMessage(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (isRecording) {
                    try {
                        // getMaxAmplitude gives the peak since its previous call, so scaling by
                        // 100/32767 turns it into a percentage: a peak of 16384 gives
                        // 1638400/32767 = 50. The value reaches the Handler as the message's what
                        // field.
                        int volume = (mediaRecorder.getMaxAmplitude() * 100) / 32767; // maxAmplitude: [0,32767]
                        volumeHandler.sendEmptyMessage(volume);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        // Polls about fifty times per second; the loop ends at the first check
                        // after stopRecord clears isRecording.
                        Thread.sleep(20);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    public void stopRecord() {
        if (filePath != null && mediaRecorder != null) {
            intervalTime = System.currentTimeMillis() - startTime;
            // A take of 1000 ms or less is released without stop(). intervalTime still holds its
            // length (e.g. 800), so callers can check it to reject short recordings.
            if(intervalTime > 1000) { // 录音时长大于1s才stop
                mediaRecorder.stop();
            }
            mediaRecorder.release();
            mediaRecorder = null;
            isRecording = false;
        } else {
            // Without a live recorder, intervalTime is reset to 0 so callers see an empty take.
            intervalTime = 0;
        }
    }

    public String getFilePath() {
        return filePath;
    }

    public long getIntervalTime() {
        return intervalTime;
    }
}
