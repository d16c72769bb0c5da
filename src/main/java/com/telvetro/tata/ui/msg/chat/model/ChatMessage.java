/*
 * Wraps one IM message and renders it into a reusable chat row holder. Subclasses fill the bubble
 * in showMessage and supply a list summary. This base class chooses the left or right panel by
 * sender, empties the bubble before reuse, toggles the sending and failed indicators, and decides
 * whether a timestamp header is shown. The time flag stays false until setHasTime is called with
 * the preceding message.
 */
package com.telvetro.tata.ui.msg.chat.model;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import com.telvetro.tata.ui.msg.chat.adapter.ChatAdapter;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageStatus;

/**
 * <pre>
 *     desc  : 聊天消息基类：包着一条 TIMMessage，自己画进聊天气泡
 * </pre>
 */

public abstract class ChatMessage {

    /**
     * Set by each subclass constructor, and dereferenced by every method here without a null
     * check.
     */
    protected TIMMessage message;

    private boolean hasTime;

    /**
     * 时间间隔超过5分钟显示时间
     */
    private static final long TIME_GAP = 300;

    public TIMMessage getMessage() {
        return message;
    }

    public abstract void showMessage(ChatAdapter.ViewHolder holder, Activity activity);

    public abstract String getSummary();

    public boolean isSelf() {
        return message.isSelf();
    }

    public String getSender() {
        return message.getSender() == null ? "" : message.getSender();
    }

    /**
     * 与上一条消息相隔超过5分钟(或没有上一条)时显示时间
     */
    public void setHasTime(TIMMessage preMessage) {
        // Example: timestamps 1000 and 1301 differ by 301, which is above the 300 gap, so the time
        // is shown. A difference of exactly 300 does not show it.
        hasTime = preMessage == null || message.timestamp() - preMessage.timestamp() > TIME_GAP;
    }

    public boolean hasTime() {
        return hasTime;
    }

    /**
     * 自己的消息在右边，别人的在左边
     */
    public RelativeLayout getBubbleView(ChatAdapter.ViewHolder holder) {
        // Both panels are set explicitly because a recycled holder may have last shown a message
        // from the other side.
        holder.leftPanel.setVisibility(isSelf() ? View.GONE : View.VISIBLE);
        holder.rightPanel.setVisibility(isSelf() ? View.VISIBLE : View.GONE);
        return isSelf() ? holder.rightMessage : holder.leftMessage;
    }

    public void clearView(ChatAdapter.ViewHolder holder) {
        // Removes the old child views and the click listener, so a recycled holder keeps neither
        // the content nor the tap action of the row it showed before.
        RelativeLayout bubble = getBubbleView(holder);
        bubble.removeAllViews();
        bubble.setOnClickListener(null);
    }

    /**
     * 发送中显示进度，发送失败显示可点击重发的图标
     */
    public void showStatus(ChatAdapter.ViewHolder holder) {
        TIMMessageStatus status = message.status();
        // Indicators appear only on the user's own messages; for received messages both stay
        // hidden whatever the status.
        holder.sending.setVisibility(isSelf() && status == TIMMessageStatus.Sending ? View.VISIBLE : View.GONE);
        holder.error.setVisibility(isSelf() && status == TIMMessageStatus.SendFail ? View.VISIBLE : View.GONE);
    }
}
