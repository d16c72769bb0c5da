/*
 * A singleton front end that turns UI calls into start intents for RadioPlayService. Each public
 * call stores the activity and an action code, then startRadioService fills one reused Intent with
 * the action and its extras and starts the service. play first goes through checkNetWork, which on
 * mobile data asks once for confirmation through a two-button dialog. For play, a local file named
 * after the radio id with .mp3 is preferred over the remote url.
 */
package com.telvetro.tata.service.helper;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import cn.zy.utils.ZYCheckNetWork;
import cn.zy.utils.ZYFile;

import com.telvetro.tata.entity.ItemRadio;
import com.telvetro.tata.service.RadioPlayService;
import com.telvetro.tata.widget.TwoBtnDialog;

import java.io.File;

public class RadioPlayHelper {

    public static ItemRadio PLAYING_RADIO;
    public static String RADIO_TYPE_ID = "0";

    private static RadioPlayHelper instance;

    private int action;
    private int seek;
    private Activity activity;
    /**
     * One intent is reused across calls, so extras from an earlier call stay on it unless they are
     * overwritten. For example, KEY_RADIO_SEEK from a seek remains on a later stop intent, where
     * the service ignores it.
     */
    private Intent radioPlayIntent;
    private String radio_id;
    private String radio_url;
    private boolean is_play_at_once;
    private OnConfirmPlayListener onConfirmPlayListener;

    public interface OnConfirmPlayListener {

        void onConfirm();
    }

    private TwoBtnDialog noWifiWarnDialog;
    private Activity noWifiWarnDialogActivity;
    /**
     * Once true it stays true for the life of the singleton; nothing shown resets it.
     */
    private boolean isConfirmPlay;

    public static RadioPlayHelper getInstance() {
        if (null == instance) {
            instance = new RadioPlayHelper();
        }
        return instance;
    }

    public void startService(Activity activity) {
        // Sends ACTION_NO, which the service dispatch ignores, so the service starts without
        // changing playback.
        if (null == radioPlayIntent) {
            radioPlayIntent = new Intent(activity, RadioPlayService.class);
        }
        radioPlayIntent.putExtra(RadioPlayService.KEY_RADIO_ACTION, RadioPlayService.ACTION_NO);
        activity.startService(radioPlayIntent);
    }

    public void play(Activity activity, String radio_id, String radio_url) {
        play(activity, radio_id, radio_url, true, null);
    }

    /**
     * Only play goes through the network check; pause, continue, seek and stop start the service
     * directly. The listener runs only when a non-empty url is actually sent.
     */
    public void play(Activity activity, String radio_id, String radio_url, boolean is_play_at_once, OnConfirmPlayListener onConfirmPlayListener) {
        this.activity = activity;
        this.radio_id = radio_id;
        this.radio_url = radio_url;
        action = RadioPlayService.ACTION_PLAY;
        this.is_play_at_once = is_play_at_once;
        this.onConfirmPlayListener = onConfirmPlayListener;
        RadioPlayService.RADIO_TAG = RadioPlayService.ACTION_PLAY;
        checkNetWork();
    }

    public void pausePlay(Activity activity) {
        this.activity = activity;
        action = RadioPlayService.ACTION_PAUSE;
        RadioPlayService.RADIO_TAG = RadioPlayService.ACTION_PAUSE;
        startRadioService();
    }

    public void continuePlay(Activity activity) {
        this.activity = activity;
        action = RadioPlayService.ACTION_CONTINUE;
        // Continue sets RADIO_TAG to ACTION_PLAY, the same value play sets.
        RadioPlayService.RADIO_TAG = RadioPlayService.ACTION_PLAY;
        startRadioService();
    }

    public int getAction() {
        return action;
    }

    public void seekPlay(Activity activity, int seek) {
        this.activity = activity;
        this.seek = seek;
        action = RadioPlayService.ACTION_SEEK;
        startRadioService();
    }

    public void stopPlay(Activity activity) {
        this.activity = activity;
        action = RadioPlayService.ACTION_STOP;
        startRadioService();
    }

    private void checkNetWork() {
        // On mobile data the dialog asks once. After the left button is pressed, isConfirmPlay
        // stays true, so later plays start directly. The right button dismisses without starting.
        // The dialog is built again whenever the current activity differs from the one it was built with.
        if (ZYCheckNetWork.isMobile(activity) && !isConfirmPlay) {
            if (null == noWifiWarnDialog || noWifiWarnDialogActivity != activity) {
                noWifiWarnDialogActivity = activity;
                noWifiWarnDialog = new TwoBtnDialog(activity, "没有WiFi啦", "土豪，你的WiFi断啦，准备用流量听电台吗？", "有流量任性", "没流量认命", new TwoBtnDialog.OnTwoBtnDialogClickListener() {
                    @Override
                    public void onLeftBtnClick() {
                        isConfirmPlay = true;
                        noWifiWarnDialog.dismiss();
                        startRadioService();
                    }

                    @Override
                    public void onRightBtnClick() {
                        noWifiWarnDialog.dismiss();
                    }
                });
            }
            noWifiWarnDialog.show();
        } else {
            startRadioService();
        }
    }

    private void startRadioService() {
        if (null == radioPlayIntent) {
            radioPlayIntent = new Intent(activity, RadioPlayService.class);
        }
        radioPlayIntent.putExtra(RadioPlayService.KEY_RADIO_ACTION, action);
        // With an empty url the intent still carries ACTION_PLAY, but no new id, url or
        // play-at-once extras are written.
        if (action == RadioPlayService.ACTION_PLAY && !TextUtils.isEmpty(radio_url)) {
            if (null != onConfirmPlayListener) {
                onConfirmPlayListener.onConfirm();
            }
            radioPlayIntent.putExtra(RadioPlayService.KEY_RADIO_ID, radio_id);
            radioPlayIntent.putExtra(RadioPlayService.KEY_PLAY_AT_ONCE, is_play_at_once);
            // For example, radio_id "12" looks for 12.mp3 in the local dir, and if that file
            // exists its path is sent instead of the url.
            String local_path = ZYFile.getInstance().getLocalDir() + File.separator + radio_id + ".mp3";
            File file = new File(local_path);
            if (file.exists()) {
                radioPlayIntent.putExtra(RadioPlayService.KEY_RADIO_URL, local_path);
            } else {
                radioPlayIntent.putExtra(RadioPlayService.KEY_RADIO_URL, radio_url);
            }
        } else if (action == RadioPlayService.ACTION_SEEK && seek != -1) {
            radioPlayIntent.putExtra(RadioPlayService.KEY_RADIO_SEEK, seek);
        }
        activity.startService(radioPlayIntent);
    }

}
