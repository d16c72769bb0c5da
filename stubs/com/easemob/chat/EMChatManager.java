// Stand-in for the Easemob IM chat manager (com.easemob.chat.EMChatManager): an in-process
// replacement of the service. Login records the user; a sent message lands in the sender's
// conversation and the receiver's; the registered listeners hear it when the receiver is the user
// logged in here. Files download over HTTP.
package com.easemob.chat;

import com.easemob.EMCallBack;
import com.easemob.EMEventListener;
import com.easemob.exceptions.EaseMobException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Nothing here reaches a chat server. Login takes any non-empty name and password and calls back
 * on the caller's thread before returning, whereas Easemob's login checks them with its server. A
 * sent message is heard by the registered listeners only when users send it to themselves, because
 * no other client exists. Only downloadFile uses the network.
 */
public class EMChatManager {

    private static final EMChatManager instance = new EMChatManager();

    private final Map<String, EMConversation> conversations = new HashMap<>();
    private final List<EMEventListener> listeners = new ArrayList<>();
    private String loginUser;

    public static EMChatManager getInstance() {
        return instance;
    }

    public void login(String name, String password, EMCallBack callBack) {
        if (name == null || name.isEmpty() || password == null || password.isEmpty()) {
            callBack.onError(200, "user name or password is empty");
            return;
        }
        synchronized (this) {
            loginUser = name;
        }
        callBack.onSuccess();
    }

    /**
     * Easemob's logout also disconnects from its server, while here it only clears the user name.
     */
    public void logout(EMCallBack callBack) {
        synchronized (this) {
            loginUser = null;
        }
        callBack.onSuccess();
    }

    public synchronized void registerEventListener(EMEventListener listener) {
        listeners.add(listener);
    }

    public synchronized void unregisterEventListener(EMEventListener listener) {
        listeners.remove(listener);
    }

    /** Conversations live in memory only, so nothing is to be loaded. */
    public void loadAllConversations() {
    }

    public synchronized EMConversation getConversation(String username) {
        return conversation(loginUser, username);
    }

    /** The logged-in user's conversations by the other user's name. */
    public synchronized Map<String, EMConversation> getAllConversations() {
        Map<String, EMConversation> all = new HashMap<>();
        for (EMConversation c : conversations.values()) {
            if (c.owner.equals(loginUser)) all.put(c.peer, c);
        }
        return all;
    }

    private EMConversation conversation(String owner, String peer) {
        String key = owner + "\n" + peer;
        EMConversation c = conversations.get(key);
        if (c == null) conversations.put(key, c = new EMConversation(owner, peer));
        return c;
    }

    public void sendMessage(EMMessage message) throws EaseMobException {
        List<EMEventListener> hearing;
        EMMessage received;
        synchronized (this) {
            if (loginUser == null) throw new EaseMobException("not logged in");
            message.from = loginUser;
            message.msgTime = System.currentTimeMillis();
            conversation(loginUser, message.to).addMessage(message);
            received = message.copy();
            conversation(message.to, loginUser).addMessage(received);
            hearing = message.to.equals(loginUser) ? new ArrayList<>(listeners) : new ArrayList<EMEventListener>();
        }
        for (EMEventListener listener : hearing) listener.onEvent(received);
    }

    public void downloadFile(final String remoteUrl, final String localUrl, final Map<String, String> headers,
                             final EMCallBack callBack) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(remoteUrl).openConnection();
                    for (Map.Entry<String, String> header : headers.entrySet()) {
                        connection.setRequestProperty(header.getKey(), header.getValue());
                    }
                    if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        callBack.onError(connection.getResponseCode(), connection.getResponseMessage());
                        return;
                    }
                    long total = connection.getContentLengthLong();
                    File file = new File(localUrl);
                    if (file.getParentFile() != null) file.getParentFile().mkdirs();
                    try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        long done = 0;
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            out.write(buffer, 0, n);
                            done += n;
                            if (total > 0) callBack.onProgress((int) (done * 100 / total), null);
                        }
                    }
                    callBack.onSuccess();
                } catch (Exception e) {
                    callBack.onError(400, String.valueOf(e.getMessage()));
                }
            }
        }).start();
    }
}
