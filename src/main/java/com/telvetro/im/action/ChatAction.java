/*
 * Chat logic for one conversation, pushing results into a ChatViewHelper. start subscribes to the
 * shared MessageEvent and loads the newest page of history. stop must be called to unsubscribe, or
 * the singleton keeps this object and its helper registered. sendMessage publishes the outgoing
 * message at once; on success it broadcasts a null event, and on failure it hands the helper null.
 * update passes on null events and messages from this conversation only.
 */
package com.telvetro.im.action;

import com.telvetro.im.IMCallBack;
import com.telvetro.im.IMConstants;
import com.telvetro.im.event.MessageEvent;
import com.telvetro.im.helper.ChatViewHelper;
import com.tencent.TIMCallBack;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMFriendshipManager;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMValueCallBack;

import java.util.Collections;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 一个会话的聊天逻辑：读取历史、发送消息，并把这个会话的新消息交给界面
 */
public class ChatAction implements Observer {

	private ChatViewHelper chatViewHelper;
	private TIMConversation conversation;

	public ChatAction(ChatViewHelper chatViewHelper, TIMConversationType type, String identify) {
		this.chatViewHelper = chatViewHelper;
		// Every later history, send and read call goes to this conversation.
		conversation = TIMManager.getInstance().getConversation(type, identify);
	}

	/**
	 * 开始监听新消息，并读取最近的历史
	 */
	public void start() {
		MessageEvent.getInstance().addObserver(this);
		getMessage(null);
	}

	public void stop() {
		MessageEvent.getInstance().deleteObserver(this);
	}

	/**
	 * 读取 lastMessage 之前的一页历史，lastMessage 为 null 时读最新的一页
	 */
	public void getMessage(TIMMessage lastMessage) {
		// The page size comes from IMConstants. Each page is handed to the helper exactly as the
		// SDK returns it.
		conversation.getMessage(IMConstants.LATEST_MESSAGE_COUNT, lastMessage, new TIMValueCallBack<List<TIMMessage>>() {
			@Override
			public void onError(int code, String desc) {
			}

			@Override
			public void onSuccess(List<TIMMessage> messages) {
				chatViewHelper.showMessage(messages);
			}
		});
	}

	public void sendMessage(final TIMMessage message) {
		conversation.sendMessage(message, new TIMValueCallBack<TIMMessage>() {
			@Override
			public void onError(int code, String desc) {
				chatViewHelper.onSendMessageFail(code, desc);
				// The same null signal that update forwards for a null event.
				chatViewHelper.showMessage((TIMMessage) null);
			}

			@Override
			public void onSuccess(TIMMessage msg) {
				chatViewHelper.onSendMessageSuccess(msg);
				// A null event makes each observer refresh instead of adding a message;
				// ConversationAction reloads its list.
				MessageEvent.getInstance().onNewMessage(null);
			}
		});
		// 发出的消息马上显示，发送结果到达后再刷新状态
		MessageEvent.getInstance().onNewMessage(message);
	}

	public void setReadMessage() {
		conversation.setReadMessage();
	}

	public void addToBlacklist(String identify, final IMCallBack imCallBack) {
		// The SDK takes a list, so the single id is wrapped. The outcome reaches imCallBack as a
		// success or fail code, with the description on failure.
		TIMFriendshipManager.getInstance().addBlackList(Collections.singletonList(identify), new TIMCallBack() {
			@Override
			public void onError(int code, String desc) {
				imCallBack.onCode(IMConstants.ADD_TO_BLACKLIST_FAIL, desc);
			}

			@Override
			public void onSuccess() {
				imCallBack.onCode(IMConstants.ADD_TO_BLACKLIST_SUCCESS, null);
			}
		});
	}

	public void deleteFromBlacklist(String identify, final IMCallBack imCallBack) {
		TIMFriendshipManager.getInstance().delBlackList(Collections.singletonList(identify), new TIMCallBack() {
			@Override
			public void onError(int code, String desc) {
				imCallBack.onCode(IMConstants.DELETE_FROM_BLACKLIST_FAIL, desc);
			}

			@Override
			public void onSuccess() {
				imCallBack.onCode(IMConstants.DELETE_FROM_BLACKLIST_SUCCESS, null);
			}
		});
	}

	@Override
	public void update(Observable observable, Object data) {
		// A null event is the send-result signal; it goes to the helper as null rather than being
		// dropped.
		if (data == null) {
			chatViewHelper.showMessage((TIMMessage) null);
			return;
		}
		// Any other data is a TIMMessage, the only type MessageEvent publishes.
		TIMMessage message = (TIMMessage) data;
		// A match needs both the same conversation type and the same peer.
		TIMConversation from = message.getConversation();
		// 发出的消息在发送前还没有会话，只会来自本界面
		if (from == null || (from.getType() == conversation.getType() && from.getPeer().equals(conversation.getPeer()))) {
			chatViewHelper.showMessage(message);
		}
	}
}
