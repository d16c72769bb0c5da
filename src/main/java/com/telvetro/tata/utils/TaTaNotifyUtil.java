/*
 * Raises a status-bar notification for incoming one-to-one IM messages. It observes MessageEvent
 * once init has run, and init must run first because it also obtains the NotificationManager that
 * sendNotify uses. Each message is filtered in doTIMMessage. The sender's name is taken from the
 * local store or fetched from the IM profile service and cached, then sendNotify posts the
 * notification. The notify, sound and vibrate flags are loaded in init and kept in sync with
 * storage by the setters. All posts share one ID, and sound or vibration fires at most once per
 * five seconds.
 */
package com.telvetro.tata.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import cn.zy.utils.ZYLog;

import com.telvetro.im.IMManager;
import com.telvetro.im.event.MessageEvent;
import com.telvetro.tata.R;
import com.telvetro.tata.TaTaApplication;
import com.telvetro.tata.entity.ItemIMUser;
import com.telvetro.tata.ui.HomeAc;
import com.telvetro.tata.ui.msg.chat.model.ChatMessage;
import com.telvetro.tata.ui.msg.chat.model.ChatMessageFactory;
import com.tencent.TIMConversationType;
import com.tencent.TIMFriendshipManager;
import com.tencent.TIMMessage;
import com.tencent.TIMUserProfile;
import com.tencent.TIMValueCallBack;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class TaTaNotifyUtil implements Observer {

    private static TaTaNotifyUtil instance;

    private NotificationManager notificationManager;
    /**
     * Every post reuses this ID, so each new notification replaces the previous one, and clear()
     * removes it.
     */
    private final int notificationID = 1;
    private boolean isNewMsgNotify;
    private boolean isNewMsgSound;
    private boolean isNewMsgVibrate;
    /**
     * Time of the last alerting notification. It starts at 0, so the first notification always
     * qualifies for sound or vibration.
     */
    private long lastMsgTime;
    /**
     * Sender whose messages are skipped, for example the chat currently open. A null or empty
     * value disables this check.
     */
    private String currentTargetUserID;

    public TaTaNotifyUtil() {
    }

    public static TaTaNotifyUtil getInstance() {
        if (instance == null) {
            instance = new TaTaNotifyUtil();
        }
        return instance;
    }


    /**
     * The settings are read once here. Later changes must go through the setters to take effect.
     * java.util.Observable ignores a second registration of the same observer.
     */
    public void init() {

        notificationManager = (NotificationManager) TaTaApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        MessageEvent.getInstance().addObserver(this);

        isNewMsgNotify = TaTaLocal.getInstance().isNewMSGNotify();
        isNewMsgSound = TaTaLocal.getInstance().isNewMSGSound();
        isNewMsgVibrate = TaTaLocal.getInstance().isNewMSGVibrate();
    }


    /**
     * Ignores every event while new-message notifications are off.
     */
    @Override
    public void update(Observable o, Object arg) {
        if (isNewMsgNotify) {
            if (o instanceof MessageEvent) {
                TIMMessage msg = (TIMMessage) arg;
                if (msg != null) doTIMMessage(msg);
            }
        }
    }


    /**
     * Stops when the message screen is in the foreground; for group, system and invalid
     * conversations; for messages sent by the current user; and for the sender set through
     * setCurrentTargetUserID.
     */
    public void doTIMMessage(TIMMessage msg) {
        if (msg == null) return;

        // 不在消息主界面前台时才进行通知
        if (IMManager.getInstance().isShowMsgMainFG()) return;
        // 群组消息不进行通知
        if (msg.getConversation().getType() == TIMConversationType.Group) return;
        // 系统消息不进行通知
        if (msg.getConversation().getType() == TIMConversationType.System) return;
        // type = none 不进行通知
        if (msg.getConversation().getType() == TIMConversationType.Invalid) return;
        // 自己的消息不进行通知
        if (msg.isSelf()) {

            return;
        }
        if (!TextUtils.isEmpty(currentTargetUserID) && currentTargetUserID.equals(msg.getSender())) {

            return;
        }

        // A message the factory cannot convert produces no notification.
        ChatMessage message = ChatMessageFactory.getInstance().getMessage(msg);


        if (message != null) {
            String senderStr = message.getSender();
            String contentStr = message.getSummary();
            // With a cached user, the notification is posted at once under the stored name.
            // Otherwise it is posted only after the profile lookup succeeds.
            ItemIMUser itemIMUser = TaTaLocal.getInstance().getIMUserInfoFromDBByID(senderStr);
            if (itemIMUser != null) {
                senderStr = itemIMUser.getUname();
                sendNotify(senderStr, contentStr);
            } else {
                getIMUserInfo(senderStr, contentStr);
            }

        }

    }

    /**
     * Asks the profile service for one user. On success it caches that user's identifier, nickname
     * and face URL, then notifies under the nickname. On error it only logs, so that message gets
     * no notification.
     */
    private void getIMUserInfo(final String targetIdentity, final String contentStr) {
        final List<String> identities = new ArrayList<>();
        identities.add(targetIdentity);
        TIMFriendshipManager.getInstance().getUsersProfile(identities, new TIMValueCallBack<List<TIMUserProfile>>() {
            @Override
            public void onError(int i, String s) {
                ZYLog.e("code: " + i + "\n msg: " + s);

            }

            @Override
            public void onSuccess(List<TIMUserProfile> timUserProfiles) {
                identities.clear();
                if (timUserProfiles != null && timUserProfiles.size() > 0) {
                    TIMUserProfile res = timUserProfiles.get(0);
                    if (res != null) {
                        TaTaLocal.getInstance().saveIMUserInfo(res.getIdentifier(), res.getNickName(), res.getFaceUrl());
                        sendNotify(res.getNickName(), contentStr);
                    }
                }
            }
        });
    }

    private void sendNotify(String senderStr, String contentStr) {
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(TaTaApplication.getInstance());
        Intent notificationIntent = new Intent(TaTaApplication.getInstance(), HomeAc.class);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Request code 0 and flags 0, so every notification reuses a matching PendingIntent that
        // brings HomeAc to the top.
        PendingIntent contentIntent = PendingIntent.getActivity(TaTaApplication.getInstance(),
                0, notificationIntent, 0);
        mBuilder.setContentTitle(senderStr)
                .setContentText(contentStr)
                .setContentIntent(contentIntent)
                .setTicker(senderStr + ": " + contentStr)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.mipmap.app_icon);
        Notification notification = mBuilder.build();
        // Plain assignment, so FLAG_AUTO_CANCEL is the only flag on the notification.
        notification.flags = Notification.FLAG_AUTO_CANCEL;

        long current_msg_time = System.currentTimeMillis();
        // Alerts only when at least 5000 ms have passed since the last alert; quieter posts still
        // appear. For example, messages at 10 000, 12 000 and 15 500 ms alert, stay silent, and
        // alert. The timestamp moves even when both sound and vibration are off.
        if (current_msg_time - lastMsgTime >= 5000) {
            lastMsgTime = current_msg_time;
            if (isNewMsgSound && isNewMsgVibrate) {
                notification.defaults = Notification.DEFAULT_ALL;
            } else if (isNewMsgSound) {
                notification.defaults = Notification.DEFAULT_SOUND;
            } else if (isNewMsgVibrate) {
                notification.defaults = Notification.DEFAULT_VIBRATE;
            }
        }
        notificationManager.notify(notificationID, notification);
    }


    /**
     * Each setter updates the live flag and persists it, so the choice survives the next init.
     */
    public void setNewMsgNotify(boolean newMsgNotify) {
        isNewMsgNotify = newMsgNotify;
        TaTaLocal.getInstance().saveNewMSGNotify(isNewMsgNotify);
    }

    public void setNewMsgSound(boolean newMsgSound) {
        isNewMsgSound = newMsgSound;
        TaTaLocal.getInstance().saveNewMSGSound(isNewMsgSound);
    }

    public void setNewMsgVibrate(boolean newMsgVibrate) {
        isNewMsgVibrate = newMsgVibrate;
        TaTaLocal.getInstance().saveNewMSGVibrate(isNewMsgVibrate);
    }

    public void clear() {
        notificationManager.cancel(notificationID);
    }

    public void setCurrentTargetUserID(String currentTargetUserID) {
        this.currentTargetUserID = currentTargetUserID;
    }

}
