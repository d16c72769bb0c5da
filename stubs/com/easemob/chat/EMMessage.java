// Stand-in for the Easemob IM message (com.easemob.chat.EMMessage): bodies, sender, receiver and
// attributes.
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EMMessage {

    public enum Type {
        TXT
    }

    final List<MessageBody> bodies = new ArrayList<>();
    final Map<String, Object> attributes = new HashMap<>();
    String from;
    String to;
    long msgTime = System.currentTimeMillis();

    /**
     * The type is dropped here, whereas Easemob's message keeps it and reports it through getType.
     */
    public static EMMessage createSendMessage(Type type) {
        return new EMMessage();
    }

    public void addBody(MessageBody body) {
        bodies.add(body);
    }

    public void setReceipt(String to) {
        this.to = to;
    }

    public void setAttribute(String name, JSONObject value) {
        attributes.put(name, value);
    }

    public void setAttribute(String name, String value) {
        attributes.put(name, value);
    }

    public String getStringAttribute(String name) throws EaseMobException {
        Object value = attributes.get(name);
        if (value == null) throw new EaseMobException("attribute " + name + " not found");
        return value.toString();
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    /** The first body, or null. */
    public MessageBody getBody() {
        return bodies.isEmpty() ? null : bodies.get(0);
    }

    public long getMsgTime() {
        return msgTime;
    }

    /** The copy that lands in the receiver's conversation. */
    EMMessage copy() {
        EMMessage copy = new EMMessage();
        copy.bodies.addAll(bodies);
        copy.attributes.putAll(attributes);
        copy.from = from;
        copy.to = to;
        copy.msgTime = msgTime;
        return copy;
    }
}
