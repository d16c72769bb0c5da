/*
 * Collects every text message from the Easemob chat store on a background thread and delivers them
 * as one JSON array to a listener on the UI thread. The constructor takes the listener; execute()
 * runs doInBackground, and AsyncTask passes its result to onPostExecute.
 */
package com.telvetro.tata.utils;

import android.os.AsyncTask;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 后台读出本机环信的全部文字聊天记录，交给回调上传到新的 IM
 */
public class TaTaLoadMsg extends AsyncTask<Void, Void, JSONArray> {

    public interface HistoryIMsgListener {
        void onResult(JSONArray im_msg_array);
    }

    private HistoryIMsgListener historyIMsgListener;

    public TaTaLoadMsg(HistoryIMsgListener historyIMsgListener) {
        this.historyIMsgListener = historyIMsgListener;
    }

    @Override
    protected JSONArray doInBackground(Void... params) {
        JSONArray im_msg_array = new JSONArray();
        // Loads the stored conversations before they are read below.
        EMChatManager.getInstance().loadAllConversations();
        for (EMConversation conversation : EMChatManager.getInstance().getAllConversations().values()) {
            for (EMMessage message : conversation.getAllMessages()) {
                // Any body that is not a TextMessageBody is skipped and never reaches the array.
                if (!(message.getBody() instanceof TextMessageBody))
                    continue;
                try {
                    // Each entry has from, to, time (the message time as a long) and content; a
                    // JSONException drops only that one message.
                    JSONObject item = new JSONObject();
                    item.put("from", message.getFrom());
                    item.put("to", message.getTo());
                    item.put("time", message.getMsgTime());
                    item.put("content", ((TextMessageBody) message.getBody()).getMessage());
                    im_msg_array.put(item);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return im_msg_array;
    }

    @Override
    protected void onPostExecute(JSONArray im_msg_array) {
        // With a null listener the result is discarded.
        if (historyIMsgListener != null)
            historyIMsgListener.onResult(im_msg_array);
    }
}
