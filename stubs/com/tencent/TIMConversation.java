// Stand-in for the Tencent IM SDK conversation (com.tencent.TIMConversation): one user's stored
// history with one peer or group, oldest first, and its unread count.
package com.tencent;

import java.util.ArrayList;
import java.util.List;

public class TIMConversation {
    final String owner;
    private final TIMConversationType type;
    private final String peer;
    private final List<TIMMessage> messages = new ArrayList<>();
    private long unread;

    TIMConversation(String owner, TIMConversationType type, String peer) {
        this.owner = owner;
        this.type = type;
        this.peer = peer;
    }

    public String getPeer() {
        return peer;
    }

    public TIMConversationType getType() {
        return type;
    }

    public synchronized long getUnreadMessageNum() {
        return unread;
    }

    public synchronized void setReadMessage() {
        unread = 0;
    }

    public void sendMessage(TIMMessage msg, TIMValueCallBack<TIMMessage> callBack) {
        TIMManager.getInstance().send(this, msg, callBack);
    }

    /** Up to count messages older than last (all the newest when last is null), newest first. */
    public void getMessage(int count, TIMMessage last, final TIMValueCallBack<List<TIMMessage>> callBack) {
        final List<TIMMessage> page = new ArrayList<>();
        synchronized (this) {
            int end = last == null ? messages.size() : Math.max(messages.indexOf(last), 0);
            for (int i = end - 1; i >= 0 && page.size() < count; i--) page.add(messages.get(i));
        }
        TIMManager.post(new Runnable() {
            @Override
            public void run() {
                callBack.onSuccess(page);
            }
        });
    }

    synchronized void add(TIMMessage msg, boolean isUnread) {
        messages.add(msg);
        if (isUnread) unread++;
    }

    synchronized boolean remove(TIMMessage msg) {
        return messages.remove(msg);
    }
}
