/*
 * Wraps one IM conversation and its latest message for the conversation list. Equality is by the
 * peer identity captured at construction. Sorting puts the most recent conversation first.
 * Summary, time, status and sender flag all come from the last message set through setLastMessage,
 * with fallbacks when none has been set yet. The summary is built by turning that message into a
 * ChatMessage through ChatMessageFactory.
 */
package com.telvetro.tata.ui.msg.chat.model;

import android.support.annotation.NonNull;

import com.tencent.TIMConversation;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageStatus;

import java.io.Serializable;

public class TaTaConversation implements Comparable<TaTaConversation>, Serializable {

    /**
     * 会话中的最后一条消息
     */
    private TIMMessage lastMessage;

    /**
     * 用于获取未读消息数量
     */
    private TIMConversation conversation;

    /**
     * Peer id copied from the conversation when this object is built; equals compares only this
     * value.
     */
    private String targetIdentity;

    /**
     * 根据会话生成
     *
     * @param conversation 会话
     */
    public TaTaConversation(TIMConversation conversation) {
        this.conversation = conversation;
        this.targetIdentity = conversation.getPeer();
    }

    public void setLastMessage(TIMMessage message) {
        lastMessage = message;
    }

    public TIMMessage getLastMessage() {
        return lastMessage;
    }

    /**
     * 获取最后一条消息的摘要
     */
    public String getLatestMessageSummary() {
        if (lastMessage == null) return "";
        // The factory may return null for a message it does not model, which then yields an empty
        // summary.
        ChatMessage message = ChatMessageFactory.getInstance().getMessage(lastMessage);
        if (message == null) return "";
        return message.getSummary();
    }

    /**
     * 获取最后一条消息的时间
     */
    public long getLatestMessageTime() {
        return lastMessage == null ? 0L : lastMessage.timestamp();
    }


    /**
     * 获取最后一条消息的状态
     */
    public TIMMessageStatus getLatestMessageStatus() {
        // With no last message the status reports SendFail rather than null.
        return lastMessage == null ? TIMMessageStatus.SendFail : lastMessage.status();
    }

    /**
     * 是否是我产生的消息
     */
    public boolean isSelf() {
        return lastMessage != null && lastMessage.isSelf();
    }

    /**
     * 获取未读消息数量
     */
    public long getUnreadNumber() {
        return conversation == null ? 0L : conversation.getUnreadMessageNum();
    }

    public String getTargetIdentity() {
        return targetIdentity;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj != null && getClass() == obj.getClass()) {
            TaTaConversation conversation1 = (TaTaConversation) obj;
            return targetIdentity.equals(conversation1.targetIdentity);

        } else {
            return false;
        }
    }

    @Override
    public int compareTo(@NonNull TaTaConversation anotherConversation) {
        // The gap is other minus this, so a newer other conversation gives a positive gap and this
        // one sorts after it. For example, this at 100 and other at 200 gives 100, which returns
        // 1, so newest comes first. Only the sign is returned, so a large long gap is never
        // narrowed to int.
        long time_gap = anotherConversation.getLatestMessageTime() - getLatestMessageTime();
        return time_gap > 0 ? 1 : time_gap < 0 ? -1 : 0;
    }

}
