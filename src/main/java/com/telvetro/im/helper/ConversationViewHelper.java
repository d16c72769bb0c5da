/*
 * The screen side of the conversation list: first initConversations gets the list, then
 * updateLatestMessage arrives per conversation with its message type.
 */
package com.telvetro.im.helper;

import com.telvetro.im.IMConstants;
import com.tencent.TIMConversation;
import com.tencent.TIMMessage;

import java.util.List;

/**
 * 会话列表界面：初始化会话，并接收每个会话的最新消息
 */
public interface ConversationViewHelper {

	void initConversations(List<TIMConversation> conversations);

	void updateLatestMessage(TIMMessage timMessage, IMConstants.MsgType msgType);
}
