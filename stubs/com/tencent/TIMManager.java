// Stand-in for the Tencent IM SDK entry point (com.tencent.TIMManager): an in-process replacement
// of the service. Login records the user; a sent message lands in the sender's conversation and in
// each receiver's; a receiver's listeners hear it at once when that user is logged in, else at the
// receiver's next login (like offline messages). The service's own send (sendAs) posts from any
// account, logged in or not, as the app's server does for its official accounts. Callbacks run on
// the main thread.
package com.tencent;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TIMManager {

    static final int ERR_NOT_LOGGED_IN = 6014;

    private static TIMManager instance;

    private final Map<String, TIMConversation> conversations = new LinkedHashMap<>();
    private final Map<String, List<TIMMessage>> undelivered = new HashMap<>();
    private final List<TIMMessageListener> messageListeners = new ArrayList<>();
    private String loginUser;

    public static synchronized TIMManager getInstance() {
        if (instance == null) instance = new TIMManager();
        return instance;
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public void disableCrashReport() {
    }

    /**
     * Nothing is set up here, and login works without this call, while the SDK needs init to run
     * before login.
     */
    public void init(Context context) {
    }

    /** Custom profile fields exist only on the real service; nothing to set up here. */
    public void initFriendshipSettings(long flags, List<String> customFields) {
    }

    /** A user logs in only on this device here, so the status listener is never called. */
    public void setUserStatusListener(TIMUserStatusListener listener) {
    }

    public synchronized void addMessageListener(TIMMessageListener listener) {
        messageListeners.add(listener);
    }

    /**
     * The appId and sig are ignored, so any non-empty identifier logs in, while the SDK rejects a
     * login whose signature the service cannot verify.
     */
    public void login(int appId, TIMUser user, String sig, final TIMCallBack callBack) {
        final String identifier = user.getIdentifier();
        if (TextUtils.isEmpty(identifier)) {
            post(new Runnable() {
                @Override
                public void run() {
                    callBack.onError(6017, "identifier is empty");
                }
            });
            return;
        }
        final List<TIMMessage> offline;
        synchronized (this) {
            loginUser = identifier;
            offline = undelivered.remove(identifier);
        }
        post(new Runnable() {
            @Override
            public void run() {
                callBack.onSuccess();
                if (offline != null) notifyNewMessages(offline);
            }
        });
    }

    public void logout(final TIMCallBack callBack) {
        synchronized (this) {
            loginUser = null;
        }
        post(new Runnable() {
            @Override
            public void run() {
                callBack.onSuccess();
            }
        });
    }

    public synchronized String getLoginUser() {
        return loginUser == null ? "" : loginUser;
    }

    public synchronized TIMConversation getConversation(TIMConversationType type, String peer) {
        return conversation(getLoginUser(), type, peer);
    }

    /** The logged-in user's conversations, in the order they were opened. */
    public synchronized List<TIMConversation> getConversionList() {
        List<TIMConversation> list = new ArrayList<>();
        for (TIMConversation c : conversations.values()) {
            if (c.owner.equals(getLoginUser())) list.add(c);
        }
        return list;
    }

    public synchronized boolean deleteConversationAndLocalMsgs(TIMConversationType type, String peer) {
        return conversations.remove(key(getLoginUser(), type, peer)) != null;
    }

    private static String key(String owner, TIMConversationType type, String peer) {
        return owner + "\n" + type + "\n" + peer;
    }

    private TIMConversation conversation(String owner, TIMConversationType type, String peer) {
        String key = key(owner, type, peer);
        TIMConversation c = conversations.get(key);
        if (c == null) {
            c = new TIMConversation(owner, type, peer);
            conversations.put(key, c);
        }
        return c;
    }

    /** The service's REST send (openim/sendmsg): from sender to receiver, with no login of sender here. */
    public void sendAs(String sender, String receiver, TIMMessage msg) {
        TIMConversation from;
        synchronized (this) {
            from = conversation(sender, TIMConversationType.C2C, receiver);
        }
        send(from, msg, null);
    }

    void send(TIMConversation from, final TIMMessage msg, final TIMValueCallBack<TIMMessage> callBack) {
        final List<TIMMessage> heardNow = new ArrayList<>();
        final int error;
        synchronized (this) {
            msg.conversation = from;
            msg.sender = from.owner;
            msg.self = true;
            msg.timestamp = System.currentTimeMillis() / 1000;
            from.add(msg, false);
            List<String> receivers = new ArrayList<>();
            if (from.getType() == TIMConversationType.Group) {
                receivers.addAll(TIMGroupManager.getInstance().members(from.getPeer()));
            } else {
                receivers.add(from.getPeer());
            }
            if (callBack != null && !from.owner.equals(loginUser)) {
                error = ERR_NOT_LOGGED_IN;
            } else if (from.getType() == TIMConversationType.Group && !receivers.remove(from.owner)) {
                error = 10007;
            } else if (from.getType() == TIMConversationType.C2C
                    && TIMFriendshipManager.getInstance().blackList(from.getPeer()).contains(from.owner)) {
                error = 20007;
            } else {
                error = 0;
                receivers.remove(from.owner);
                for (String receiver : receivers) {
                    String peer = from.getType() == TIMConversationType.Group ? from.getPeer() : from.owner;
                    TIMConversation to = conversation(receiver, from.getType(), peer);
                    TIMMessage copy = msg.copyTo(to);
                    to.add(copy, true);
                    if (receiver.equals(loginUser)) {
                        heardNow.add(copy);
                    } else {
                        List<TIMMessage> box = undelivered.get(receiver);
                        if (box == null) undelivered.put(receiver, box = new ArrayList<>());
                        box.add(copy);
                    }
                }
            }
            msg.status = error == 0 ? TIMMessageStatus.SendSucc : TIMMessageStatus.SendFail;
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (error != 0) {
                    if (callBack != null) callBack.onError(error, error == ERR_NOT_LOGGED_IN ? "not logged in"
                            : error == 10007 ? "not a member of the group" : "in the receiver's blacklist");
                    return;
                }
                if (callBack != null) callBack.onSuccess(msg);
                if (!heardNow.isEmpty()) notifyNewMessages(heardNow);
            }
        });
    }

    private void notifyNewMessages(List<TIMMessage> msgs) {
        List<TIMMessageListener> listeners;
        synchronized (this) {
            listeners = new ArrayList<>(messageListeners);
        }
        for (TIMMessageListener listener : listeners) listener.onNewMessages(msgs);
    }
}
