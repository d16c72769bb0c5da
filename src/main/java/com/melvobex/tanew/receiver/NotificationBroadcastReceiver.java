/*
 * Turns a tapped notification's action into an explicit activity launch, and ignores any action
 * other than the two known ones.
 */
package com.melvobex.tanew.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.melvobex.tanew.ui.activity.MainAct;
import com.melvobex.tanew.ui.activity.MessageCenterAct;

/**
 * [Description]
 * 
 * 该接收器接收通知栏点击信息，根据不同类型的通知栏信息打开相应页面。
 * 话题类通知在打开主页面后另外发送 ACTION_MAIN 广播。
 * 
 */
public class NotificationBroadcastReceiver extends BroadcastReceiver {
	private static final String ACTION_TOPIC = "ym.msg.topic";
	private static final String ACTION_MSG = "ym.msg.message";
	private static final String ACTION_MAIN = "ym.msg";

	
 
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
 
		// A receiver's context is not an activity, so startActivity here needs
		// FLAG_ACTIVITY_NEW_TASK.
		Intent i = new Intent();
		if (action.equals(ACTION_TOPIC))
		{
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.setClass(context, MainAct.class);
			context.startActivity(i);
			sendBroadcast(context);
		}
		else if (action.equals(ACTION_MSG))
		{
			// The two flags are distinct bits, so adding them sets both. With SINGLE_TOP, an
			// existing MessageCenterAct on top is reused instead of a second copy being stacked.
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK + Intent.FLAG_ACTIVITY_SINGLE_TOP);
			i.setClass(context, MessageCenterAct.class);
			context.startActivity(i);
 
		}
		 
	} 
	
	/**
	 * The intent has only an action and no target class, so it reaches any receiver registered for
	 * ACTION_MAIN.
	 */
	private void sendBroadcast(Context context)
	{
		Intent i = new Intent();
		i.setAction(ACTION_MAIN);
		context.sendBroadcast(i);
	}
}
