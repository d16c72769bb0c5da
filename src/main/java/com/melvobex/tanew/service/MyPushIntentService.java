/*
 * Turns incoming push payloads into system notifications. onMessage parses the "body" extra as
 * JSON into a UMessage, then reads its custom JSON into a NotificationModel. It maps the model's
 * type to a category id and then calls showNotification. The msg and notification_id fields carry
 * state between these steps, so showNotification depends on onMessage having set them first. A tap
 * on the notification broadcasts to NotificationBroadcastReceiver with an action chosen by
 * category.
 */
package com.melvobex.tanew.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;

import com.google.gson.Gson;
import com.telvetro.tata.R;
import com.melvobex.tanew.application.MyApplication;
import com.melvobex.tanew.model.MessageModel;
import com.melvobex.tanew.model.NotificationModel;
import com.melvobex.tanew.receiver.NotificationBroadcastReceiver;
import com.umeng.common.message.Log;
import com.umeng.message.UmengBaseIntentService;
import com.umeng.message.entity.UMessage;

import java.util.List;

import org.json.JSONObject;
import org.litepal.crud.DataSupport;

public class MyPushIntentService extends UmengBaseIntentService {
	private static final String TAG = MyPushIntentService.class.getName();

	private NotificationModel notificationModel;

	/**
	 * Each category id is also the notification slot. A new push in the same category replaces the
	 * previous one, so at most one notification shows per category.
	 */
	public static final int    MESSAGE_NOTIFI_ID = 1000, TOPIC_NOTIFI_ID = 1001, SYSTEM_NOTIFI_ID = 1002;

	/**
	 * Stays MESSAGE_NOTIFI_ID until getNotificationType sets it from a parsed message.
	 */
	private int               notification_id   = MESSAGE_NOTIFI_ID;

	private static final String TOPIC             = "topic";
	private static final String SYSTEM            = "system";

	/**
	 * These action strings must match the ones NotificationBroadcastReceiver compares against, or
	 * taps open nothing.
	 */
	private static final String ACTION_TOPIC      = "ym.msg.topic";
	private static final String ACTION_MSG        = "ym.msg.message";

	/**
	 * This is the last parsed message. showNotification takes title, text and ticker from it.
	 */
	private UMessage            msg;

	// 收到推送消息后显示通知
	@Override
	protected void onMessage(Context context, Intent intent) {
		super.onMessage(context, intent);
		// Any failure while parsing, such as bad JSON or a null type, is logged, and the method
		// returns before any notification is shown.
		try {
			String message = intent.getStringExtra("body");
			msg = new UMessage(new JSONObject(message));
			// msg.custom holds the app's own JSON fields. Only its type is used here, to pick the
			// category.
			notificationModel = new Gson().fromJson(msg.custom, NotificationModel.class);
			getNotificationType(notificationModel.getType());
		} catch (Exception e) {
			Log.e("TAG", e.getMessage());
			return;
		}
		showNotification(context);
	}

	private void saveMsg()
	{
		// This reads the row for the current user id. An empty result makes get(0) throw.
		List<MessageModel> list = DataSupport.where("uid = ? ", MyApplication.getMid()).find(MessageModel.class);
		MessageModel messageModel = list.get(0);

		ContentValues values = new ContentValues();
		// Only the message and system counters change. For a topic id, values stays empty.
		switch (notification_id)
		{
			case MESSAGE_NOTIFI_ID:
				values.put("responseMsgNum", messageModel.getResponseMsgNum() + 1);
				break;
			case SYSTEM_NOTIFI_ID:
				values.put("systemNum", messageModel.getSystemNum() + 1);
				break;
		}

		// The new count is read then written. For example, responseMsgNum 3 is stored as 4.
		DataSupport.updateAll(MessageModel.class, values, "uid = ? ", MyApplication.getMid());
	}

	private void sendBroadcast() {
		Intent i = new Intent();
		// Only the topic category sends a broadcast. The other categories send nothing.
		switch (notification_id) {
			case TOPIC_NOTIFI_ID:
				i.setAction(ACTION_TOPIC);
				sendBroadcast(i);
				break;
		}
	}

	/**
	 * Any type other than "topic" or "system", for example "reply", falls into the message
	 * category. A null type throws here and is caught in onMessage.
	 */
	private void getNotificationType(String type) {
		if (type.equals(TOPIC)) {
			notification_id = TOPIC_NOTIFI_ID;
		} else if (type.equals(SYSTEM)) {
			notification_id = SYSTEM_NOTIFI_ID;
		} else {
			notification_id = MESSAGE_NOTIFI_ID;
		}
	}

	public void showNotification(final Context context) {
		NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		// 删除之前的，显示新的notification
		mNotificationManager.cancel(notification_id);

		// 点击通知栏事件，
		Intent i = new Intent();
		// Message and system notifications both open the message center action. Topic
		// notifications use the topic action.
		switch (notification_id) {
			case MESSAGE_NOTIFI_ID:
			case SYSTEM_NOTIFI_ID:
				i.setAction(ACTION_MSG);
				break;
			case TOPIC_NOTIFI_ID:
				i.setAction(ACTION_TOPIC);
				break;
		}
		// The explicit class sends the tap straight to the receiver, and the action tells it which
		// screen to open.
		i.setClass(context, NotificationBroadcastReceiver.class);
		// Intents that differ by action yield separate PendingIntents even with request code 0.
		// FLAG_UPDATE_CURRENT refreshes a matching one instead of keeping the old one.
		PendingIntent contentIntent = PendingIntent.getBroadcast(context, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
		// DEFAULT_ALL turns on default sound, vibration and lights. Auto-cancel removes the
		// notification once it is tapped.
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this)
				.setSmallIcon(R.drawable.ic_launcher)
				.setLargeIcon(
						BitmapFactory.decodeResource(this.getResources(),
								R.drawable.ic_launcher))
				.setContentTitle(msg.title).setContentText(msg.text)
				.setDefaults(Notification.DEFAULT_ALL).setAutoCancel(true)
				.setOngoing(false).setTicker(msg.ticker)
				.setWhen(System.currentTimeMillis()).setPriority(Notification.PRIORITY_DEFAULT)
				.setContentIntent(contentIntent);

		Notification notification = mBuilder.build();
		// This posts under the same id cancelled above, so it takes the old notification's place.
		mNotificationManager.notify(notification_id, notification);
	}
}
