/*
 * Keeps the conversation list screen in step with messages. The constructor already subscribes to
 * the shared MessageEvent, so stop must be called to unsubscribe. getConversations keeps only
 * one-to-one conversations, hands them to the helper, then asks each for its newest message; the
 * answers arrive later, one at a time. update applies a new message to its conversation's entry,
 * and a null event triggers a full reload.
 */
package com.telvetro.im.action;

import com.telvetro.im.IMConstants;
import com.telvetro.im.event.MessageEvent;
import com.telvetro.im.helper.ConversationViewHelper;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMValueCallBack;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 会话列表逻辑：读取全部单聊会话和各自的最新消息，并把新消息交给界面
 */
public class ConversationAction implements Observer {

	private ConversationViewHelper conversationViewHelper;

	public ConversationAction(ConversationViewHelper conversationViewHelper) {
		this.conversationViewHelper = conversationViewHelper;
		MessageEvent.getInstance().addObserver(this);
	}

	public void getConversations() {
		List<TIMConversation> conversations = new ArrayList<>();
		for (TIMConversation conversation : TIMManager.getInstance().getConversionList()) {
			if (conversation.getType() == TIMConversationType.C2C)
				conversations.add(conversation);
		}
		conversationViewHelper.initConversations(conversations);
		for (final TIMConversation conversation : conversations) {
			// Page size 1 with no anchor fetches just the newest message. A conversation with no
			// messages gets no update.
			conversation.getMessage(1, null, new TIMValueCallBack<List<TIMMessage>>() {
				@Override
				public void onError(int code, String desc) {
				}

				@Override
				public void onSuccess(List<TIMMessage> messages) {
					if (messages.size() > 0)
						conversationViewHelper.updateLatestMessage(messages.get(0), getMsgType(conversation.getPeer()));
				}
			});
		}
	}

	public void stop() {
		MessageEvent.getInstance().deleteObserver(this);
	}

	/**
	 * The three reserved peer ids map to their own types. Any other peer, including null, counts
	 * as a user.
	 */
	public static IMConstants.MsgType getMsgType(String peer) {
		if (IMConstants.NOTIFICATION_MSG_UID.equals(peer))
			return IMConstants.MsgType.NotifyMsg;
		if (IMConstants.SYSTEM_MSG_UID.equals(peer))
			return IMConstants.MsgType.SystemMsg;
		if (IMConstants.COMMENT_MSG_UID.equals(peer))
			return IMConstants.MsgType.CommentMsg;
		return IMConstants.MsgType.UserMsg;
	}

	@Override
	public void update(Observable observable, Object data) {
		if (data == null) {
			// 发送结果到达：重新读取，刷新最新消息的状态
			getConversations();
			return;
		}
		TIMMessage message = (TIMMessage) data;
		TIMConversation conversation = message.getConversation();
		// Group and other types, and messages not yet tied to a conversation, are left out.
		if (conversation != null && conversation.getType() == TIMConversationType.C2C)
			conversationViewHelper.updateLatestMessage(message, getMsgType(conversation.getPeer()));
	}
}
