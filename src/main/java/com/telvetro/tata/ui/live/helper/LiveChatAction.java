/*
 * Connects one live room's group chat on the Tencent IM SDK to a LiveMsgListener. join applies to
 * enter the group and, on success, registers this object with the shared MessageEvent observable.
 * update then parses custom messages from this group into ItemLiveMsg and passes them to the
 * listener. sendMessage wraps the current user's profile, a type code and optional content into a
 * JSON custom element and sends it to the group conversation. exit unregisters, announces the
 * departure, optionally leaves the group, and clears the cached conversation and user.
 */
package com.telvetro.tata.ui.live.helper;

import android.text.TextUtils;

import cn.zy.utils.ZYLog;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.telvetro.im.event.MessageEvent;
import com.telvetro.tata.entity.ItemLiveMsg;
import com.telvetro.tata.entity.UserInfo;
import com.telvetro.tata.utils.TaTaLocal;
import com.tencent.TIMCallBack;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMCustomElem;
import com.tencent.TIMElemType;
import com.tencent.TIMGroupManager;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMValueCallBack;

import java.lang.reflect.Modifier;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveChatAction implements Observer {

    /**
     * The group id, used to join and quit and also to filter incoming messages in update.
     */
    private String chatID;

    private Gson gson;

    private LiveMsgListener liveMsgListener;

    private UserInfo userInfo;

    private TIMConversation conversation;

    /**
     * Set by exit and read in the join success callback, so a join that completes after exit
     * neither re-registers nor announces entry; volatile makes the write visible to whichever
     * thread runs that callback.
     */
    private volatile boolean exited;

    public LiveChatAction(String chat_id, LiveMsgListener liveMsgListener) {
        this.chatID = chat_id;
        this.liveMsgListener = liveMsgListener;
        // Gson skips final, transient and static fields when mapping incoming data onto
        // ItemLiveMsg.
        gson = new GsonBuilder().excludeFieldsWithModifiers(Modifier.FINAL, Modifier.TRANSIENT, Modifier.STATIC).create();
    }

    public void join(boolean is_push, boolean is_gift_first_user) {
        exited = false;
        TIMGroupManager.getInstance().applyJoinGroup(chatID, "live", new TIMCallBack() {
            @Override
            public void onError(int i, String s) {
                ZYLog.i("joinChatRoom onError : " + s);
            }

            @Override
            public void onSuccess() {
                ZYLog.i("joinChatRoom onSuccess");
                if (exited)
                    return;
                MessageEvent.getInstance().addObserver(LiveChatAction.this);
                // Only non-push joins announce themselves with MSG_TYPE_JOIN; the content is "1"
                // for the first gift user and "0" otherwise.
                if (!is_push)
                    sendMessage(LiveMsgListener.MSG_TYPE_JOIN, is_gift_first_user ? "1" : "0");
            }
        });
    }


    public void exit(boolean is_push) {
        // Setting the flag and unregistering first stops both a late join callback and further
        // incoming messages from reaching the listener.
        exited = true;
        MessageEvent.getInstance().deleteObserver(this);

        // The exit message goes out before the cached conversation and user are cleared below,
        // because sendMessage reads both.
        sendMessage(LiveMsgListener.MSG_TYPE_EXIT, null);

        // In push mode the group is not quit, but the exit message above is still sent.
        if (!is_push)
            TIMGroupManager.getInstance().quitGroup(chatID, new TIMCallBack() {
                @Override
                public void onError(int i, String s) {
                    ZYLog.i("exitChatRoom onError : " + s);
                }

                @Override
                public void onSuccess() {
                    ZYLog.i("exitChatRoom onSuccess");
                }
            });

        // Clearing these makes the next sendMessage fetch the conversation from TIMManager and the
        // user from the local DB again.
        conversation = null;
        userInfo = null;
    }

    /*
    type: 0 文本消息, 1 礼物消息, 2 点赞消息, 3 关注消息, 4 进入房间消息(不在列表显示), 5 分享消息, 6 禁言(踢他)消息, 7 系统消息, 8 退出房间消息(不在列表显示)
    * */
    public void sendMessage(int msg_type, String msg_content) {

        try {

            if (conversation == null)
                conversation = TIMManager.getInstance().getConversation(TIMConversationType.Group, chatID);

            if (userInfo == null) userInfo = TaTaLocal.getInstance().getCurrentUserInfoFromDB();

            // Payload shape: {"type":"live","data":{uid, uname, avatar, birthday, sex, intro,
            // identity "1", msg_type, msg_content if present}}.
            JSONObject live_msg_json = new JSONObject();
            live_msg_json.put("type", "live");

            JSONObject live_msg_data_json = new JSONObject();
            live_msg_data_json.put("uid", userInfo.getUid());
            live_msg_data_json.put("uname", userInfo.getUname());
            live_msg_data_json.put("avatar", userInfo.getAvatar());
            live_msg_data_json.put("birthday", userInfo.getBirthday());
            live_msg_data_json.put("sex", userInfo.getSex());
            live_msg_data_json.put("intro", userInfo.getIntro());
            live_msg_data_json.put("identity", "1");
            live_msg_data_json.put("msg_type", msg_type);

            // Null or empty content leaves out the msg_content key entirely, as for the exit
            // message.
            if (!TextUtils.isEmpty(msg_content))
                live_msg_data_json.put("msg_content", msg_content);

            live_msg_json.put("data", live_msg_data_json);

            TIMMessage message = new TIMMessage();
            TIMCustomElem custom_elem = new TIMCustomElem();
            // Encoded with the platform default charset; update decodes with new String using the
            // same default.
            custom_elem.setData(live_msg_json.toString().getBytes());
            custom_elem.setDesc("live_chat_room_msg");
            message.addElement(custom_elem);

            // The send result is only logged; a failure is neither retried nor reported to the
            // listener.
            conversation.sendMessage(message, new TIMValueCallBack<TIMMessage>() {
                @Override
                public void onError(int i, String s) {
                    ZYLog.e("sendMessage onError code: " + i + " msg: " + s);
                }

                @Override
                public void onSuccess(TIMMessage timMessage) {
                    ZYLog.i("sendMessage onSuccess");
                }
            });

        } catch (JSONException e) {
            // A JSON error drops this send after printing the stack trace.
            e.printStackTrace();
        }
    }


    @Override
    public void update(Observable observable, Object data) {
        if (observable instanceof MessageEvent) {
            TIMMessage msg = (TIMMessage) data;

            // Skips the message when there is no listener, or when it does not come from a Group
            // conversation whose peer equals chatID.
            if (liveMsgListener == null || !msg.getConversation().getPeer().equals(chatID) || msg.getConversation().getType() != TIMConversationType.Group)
                return;

            // Only the first element is checked, and a message whose first element is not custom
            // is dropped.
            if (msg.getElement(0).getType() == TIMElemType.Custom) {
                try {
                    TIMCustomElem elem = (TIMCustomElem) msg.getElement(0);
                    String live_msg = new String(elem.getData());
                    // Only the inner "data" object is given to Gson, matching what sendMessage
                    // nests under "data".
                    String _live_msg = new JSONObject(live_msg).getString("data");
                    liveMsgListener.onReceive(gson.fromJson(_live_msg, ItemLiveMsg.class));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }
    }
}
