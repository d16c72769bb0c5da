/*
 * A process-wide Observable for messages. It is created lazily with double-checked locking,
 * registers itself with the IM SDK once, and republishes each incoming message as a separate
 * notification.
 */
package com.telvetro.im.event;

import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageListener;

import java.util.List;
import java.util.Observable;

/**
 * 新消息的被观察者：收到的消息和本机发出的消息都会通知所有观察者，参数为该 TIMMessage
 */
public class MessageEvent extends Observable implements TIMMessageListener {

	private static volatile MessageEvent instance;

	private MessageEvent() {
		TIMManager.getInstance().addMessageListener(this);
	}

	public static MessageEvent getInstance() {
		if (instance == null) {
			synchronized (MessageEvent.class) {
				if (instance == null)
					instance = new MessageEvent();
			}
		}
		return instance;
	}

	@Override
	public boolean onNewMessages(List<TIMMessage> list) {
		for (TIMMessage item : list)
			onNewMessage(item);
		return false;
	}

	public void onNewMessage(TIMMessage message) {
		// Observable notifies only after setChanged, so it is set before every notification.
		setChanged();
		notifyObservers(message);
	}
}
