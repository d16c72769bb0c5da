/*
 * Runs in the background to drop every chat message whose underlying IM message shares the given
 * message's unique ID, calling remove() on each. It then hands the same list back to the listener
 * on the main thread. The list is changed in place, so the caller should not touch it while the
 * task runs.
 */
package com.telvetro.tata.utils;

import android.os.AsyncTask;

import com.telvetro.tata.ui.msg.chat.model.ChatMessage;
import com.tencent.TIMMessage;

import java.util.ArrayList;

public class TaTaReSendMsg extends AsyncTask {

    /**
     * The initial empty list is replaced by the constructor argument.
     */
    private ArrayList<ChatMessage> chatMessages = new ArrayList<>();
    private OnResultListener onResultListener;
    private TIMMessage message;

    public TaTaReSendMsg(ArrayList<ChatMessage> chatMessages, TIMMessage message, OnResultListener onResultListener) {
        this.chatMessages = chatMessages;
        this.onResultListener = onResultListener;
        this.message = message;

    }

    @Override
    protected void onPostExecute(Object o) {
        // Receives the caller's own list instance, already filtered. A null listener means the
        // result is dropped.
        if (onResultListener != null) onResultListener.onResult(chatMessages);
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        for (int i = 0; i < chatMessages.size(); i++) {
            ChatMessage chatMessage = chatMessages.get(i);
            if (chatMessage.getMessage().getMsgUniqueId() == message.getMsgUniqueId()) {
                chatMessage.getMessage().remove();
                // Stepping i back re-checks the element that shifted into the removed slot. For
                // example, with IDs [5, 7, 7, 9] and a target of 7, both 7s are removed.
                chatMessages.remove(i--);
            }
        }
        return chatMessages;
    }

    public interface OnResultListener{
        public void onResult(ArrayList<ChatMessage> chatMessages);
    }
}
