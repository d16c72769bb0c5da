/*
 * Shows switches for new-message notifications, sound and vibration. initViews registers a
 * listener on each switch, then checkNotify reads the three flags from TaTaLocal to set the
 * switches and show or hide the sound/vibration row. Each toggle writes its flag through
 * TaTaNotifyUtil and shows an on or off toast. Only the main notify switch calls checkNotify
 * again, since it alone changes what is visible.
 */
package com.telvetro.tata.ui.user.setting.child;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zy.inject.inter.FindView;
import cn.zy.inject.inter.SetContentView;

import com.telvetro.tata.R;
import com.telvetro.tata.ui.base.TaTaAc;
import com.telvetro.tata.utils.TaTaLocal;
import com.telvetro.tata.utils.TaTaNotifyUtil;
import com.telvetro.tata.view.ToggleButton.ToggleButton;

/**
 * desc: 消息通知
 */
@SetContentView(R.layout.ac_setting_new_notification)
public class SettingNotificationAC extends TaTaAc {

    @FindView
    private ToggleButton switch_notify;
    @FindView
    private TextView tv_notify_state;
    @FindView
    private ToggleButton switch_shake;
    @FindView
    private ToggleButton switch_voice;
    @FindView
    private LinearLayout layout_voice_shake;
    @FindView
    private LinearLayout layout_notify_setting;

    @Override
    protected void initViews() {
        setTitleBar(R.mipmap.icon_prev, getString(R.string.setting_new_notification), null);
        changeNotifyStateListener();
        changeVoiceStateListener();
        changeShakeStateListener();
        // Sets the switches from the stored flags when the screen opens; the listeners are already
        // registered at this point.
        checkNotify();
    }

    /**
     * desc: 消息通知开启关闭
     */
    private void changeNotifyStateListener() {
        switch_notify.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                if (on) {
                    TaTaNotifyUtil.getInstance().setNewMsgNotify(true);
                    showToast(getString(R.string.setting_show_toast_new_notification_notify_on));
                } else {
                    TaTaNotifyUtil.getInstance().setNewMsgNotify(false);
                    showToast(getString(R.string.setting_show_toast_new_notification_notify_off));
                }
                // Re-reads the stored flags so the sound/vibration row follows the main switch,
                // e.g. turning notifications off hides layout_voice_shake.
                checkNotify();
            }
        });
    }


    /**
     * desc: 监听震动开启关闭
     */
    private void changeShakeStateListener() {
        switch_shake.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                if (on) {
                    // Vibration and sound toggles only store their flag and show a toast; they do
                    // not call checkNotify because they change no visibility.
                    TaTaNotifyUtil.getInstance().setNewMsgVibrate(true);
                    showToast(getString(R.string.setting_show_toast_new_notification_shake_on));
                } else {
                    TaTaNotifyUtil.getInstance().setNewMsgVibrate(false);
                    showToast(getString(R.string.setting_show_toast_new_notification_shake_off));
                }
            }
        });
    }

    /**
     * desc: 监听声音开启关闭
     */
    private void changeVoiceStateListener() {
        switch_voice.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                if (on) {
                    TaTaNotifyUtil.getInstance().setNewMsgSound(true);
                    showToast(getString(R.string.setting_show_toast_new_notification_voice_on));
                } else {
                    TaTaNotifyUtil.getInstance().setNewMsgSound(false);
                    showToast(getString(R.string.setting_show_toast_new_notification_voice_off));
                }
            }
        });
    }

    /**
     * desc: 检查通知状态
     */
    private void checkNotify() {
        boolean isNewNotify = TaTaLocal.getInstance().isNewMSGNotify();
        boolean isVoice = TaTaLocal.getInstance().isNewMSGSound();
        boolean isShake = TaTaLocal.getInstance().isNewMSGVibrate();
        // When notifications are off, the sound and vibration switches are hidden but not reset,
        // so they keep whatever state they last showed.
        if (isNewNotify) {
            layout_voice_shake.setVisibility(View.VISIBLE);
            switch_notify.setToggleOn();
            // Sound and vibration switches are set from their own stored flags only while the main
            // flag is on.
            if (isVoice) {
                switch_voice.setToggleOn();
            } else {
                switch_voice.setToggleOff();
            }

            if (isShake) {
                switch_shake.setToggleOn();
            } else {
                switch_shake.setToggleOff();
            }
        } else {
            layout_voice_shake.setVisibility(View.GONE);
            switch_notify.setToggleOff();
        }
    }

}
