/*
 * Callbacks for the message list screen: a tap, which also gets the row position, and a long press
 * on a conversation.
 */
package com.telvetro.tata.ui.msg.helper;

import com.telvetro.tata.ui.msg.chat.model.TaTaConversation;

/**
 * 文件描述：消息界面接口
 */
public interface MsgMainViewHelper {

    void OnItemClickListener(int position, final TaTaConversation conversation);
    void OnItemLongClickListener(final TaTaConversation conversation);
}
