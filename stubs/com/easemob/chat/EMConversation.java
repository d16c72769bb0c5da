// Stand-in for the Easemob IM conversation (com.easemob.chat.EMConversation): one user's stored
// messages with one other user.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {
    final String owner;
    final String peer;
    private final List<EMMessage> messages = new ArrayList<>();

    EMConversation(String owner, String peer) {
        this.owner = owner;
        this.peer = peer;
    }

    public synchronized List<EMMessage> getAllMessages() {
        return new ArrayList<>(messages);
    }

    public synchronized void addMessage(EMMessage message) {
        if (!messages.contains(message)) messages.add(message);
    }
}
