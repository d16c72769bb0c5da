// Stand-in for the Tencent IM SDK message (com.tencent.TIMMessage): its elements, and once sent its
// conversation, sender, time (seconds) and status, kept in process by TIMManager.
package com.tencent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

public class TIMMessage {
    private static final AtomicLong NEXT_ID = new AtomicLong(1);

    private final List<TIMElem> elements = new ArrayList<>();
    private final long uniqueId = NEXT_ID.getAndIncrement();
    TIMConversation conversation;
    String sender;
    boolean self = true;
    long timestamp = System.currentTimeMillis() / 1000;
    TIMMessageStatus status = TIMMessageStatus.Sending;

    public int addElement(TIMElem elem) {
        elements.add(elem);
        return 0;
    }

    public TIMElem getElement(int i) {
        return i >= 0 && i < elements.size() ? elements.get(i) : null;
    }

    public long getElementCount() {
        return elements.size();
    }

    public TIMConversation getConversation() {
        return conversation;
    }

    public boolean isSelf() {
        return self;
    }

    public String getSender() {
        return sender;
    }

    public long timestamp() {
        return timestamp;
    }

    public TIMMessageStatus status() {
        return status;
    }

    public long getMsgUniqueId() {
        return uniqueId;
    }

    /** Deletes the message from its conversation's stored history. */
    public boolean remove() {
        return conversation != null && conversation.remove(this);
    }

    /** The copy that lands in a receiver's conversation. */
    TIMMessage copyTo(TIMConversation to) {
        TIMMessage copy = new TIMMessage();
        copy.elements.addAll(elements);
        copy.conversation = to;
        copy.sender = sender;
        copy.self = false;
        copy.timestamp = timestamp;
        copy.status = TIMMessageStatus.SendSucc;
        return copy;
    }
}
