/*
 * Sends share cards to another user over Tencent IM one-to-one (C2C) conversations and keeps local
 * copies of IM user profiles. Each share method wraps its fields in a chat-message model (topic,
 * web page, column or radio) and hands the resulting TIMMessage to sendMsg. sendMsg skips the
 * logged-in user and notifies MessageEvent both right away and on success. The follow, like and
 * join-topic methods send nothing; they only save the other user's name and avatar locally when no
 * record exists for that identity. One shared instance is created lazily by getInstance.
 */
package com.telvetro.tata.utils;

import cn.zy.utils.ZYLog;

import com.telvetro.im.event.MessageEvent;
import com.telvetro.tata.entity.ItemIMUser;
import com.telvetro.tata.entity.ItemRadio;
import com.telvetro.tata.ui.msg.chat.model.ColumnMessage;
import com.telvetro.tata.ui.msg.chat.model.RadioChatMessage;
import com.telvetro.tata.ui.msg.chat.model.TopicChatMessage;
import com.telvetro.tata.ui.msg.chat.model.WebChatMessage;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;
import com.tencent.TIMValueCallBack;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TaTaSendIMMsg {

    private static TaTaSendIMMsg instance;

    /**
     * Preset text strings; the third is a format pattern whose %1$s takes one argument.
     */
    public static final String[] CONTENT_DATA = {
            "喜欢你的人咋就这么多呢，这不，我也关注了你",
            "人气王，你被我点赞了",
            "纳尼！%1$s在你的话题里播了种，抓紧去灌水吧~",
            "我喜欢了你这条表达"
    };

    public static TaTaSendIMMsg getInstance(){
        if(instance == null){
            instance = new TaTaSendIMMsg();
        }
        return instance;
    }

    /**
     * 关注用户：本地没有该IM用户信息时保存
     */
    public void sendFocusUserMsg(String identity, String uname, String avatar){
        // Looks up the identity first, so repeating the action does not overwrite a profile that
        // is already stored.
        ItemIMUser itemIMUser = TaTaLocal.getInstance().getIMUserInfoFromDBByID(identity);
        if(itemIMUser == null){
            TaTaLocal.getInstance().saveIMUserInfo(identity, uname, avatar);
        }
    }

    /**
     * 用户点赞：本地没有该IM用户信息时保存
     */
    public void sendDoLoveUserMsg(String identity, String uname, String avatar){
        ItemIMUser itemIMUser = TaTaLocal.getInstance().getIMUserInfoFromDBByID(identity);
        if(itemIMUser == null){
            TaTaLocal.getInstance().saveIMUserInfo(identity, uname, avatar);
        }
    }

    /**
     * 用户参与话题：本地没有该IM用户信息时保存
     */
    public void sendJoinTopicMsg(String identity, String uname, String avatar){
        ItemIMUser itemIMUser = TaTaLocal.getInstance().getIMUserInfoFromDBByID(identity);
        if(itemIMUser == null){
            TaTaLocal.getInstance().saveIMUserInfo(identity, uname, avatar);
        }
    }

    /**
     * 话题分享
     */
    public void sendShareContent(String topic_id, String leave_msg, String topicTitle, String img_url, String identity){
        // The second constructor argument is passed as null and the action type as "share".
        TopicChatMessage topicChatMessage = new TopicChatMessage(topic_id, null, "share", leave_msg, topicTitle, img_url);
        sendMsg(identity, topicChatMessage.getMessage());
    }

    /**
     * 自定义html页面分享
     */
    public void sendShareHtmlContent(String url, String h5Title, String h5Content, String image, String leave_msg, String identity,
                                     boolean isNeedEncryption, String in_app_type, String origin) {
        // When isNeedEncryption is true, the field that is otherwise set to "wap" is passed as
        // null.
        WebChatMessage webChatMessage = new WebChatMessage(url, leave_msg, h5Title, h5Content, image, origin,
                isNeedEncryption ? null : "wap", in_app_type);
        sendMsg(identity, webChatMessage.getMessage());
    }

    /**
     * 专栏详情分享
     */
    public void sendShareColumnDetail(String id, String uid, String umane, String title, String content, String img_url, String content_url, String leave_msg, String identity){
        // The column card always carries "wap" in its last field.
        ColumnMessage columnMessage = new ColumnMessage(id, uid, umane, title, content, img_url, content_url, leave_msg, "wap");
        sendMsg(identity, columnMessage.getMessage());
    }

    /**
     * 电台分享
     */
    public void sendShareRadioContent(String leave_msg, ItemRadio itemRadio, String identity){
        // A null radio item sends nothing.
        if(itemRadio != null) {
            JSONObject parentJsonObject = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            try {
                if(itemRadio.getGuest() != null) {
                    // Each guest map contributes one object holding only its "name" value. For
                    // example, two guests give [{"name":"A"},{"name":"B"}].
                    for (HashMap<String, String> map : itemRadio.getGuest()) {
                        JSONObject childJsonObject = new JSONObject();
                        childJsonObject.put("name", map.get("name"));
                        jsonArray.put(childJsonObject);
                    }
                }
                parentJsonObject.put("guest", jsonArray);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The guest list is passed as the array's JSON text.
            RadioChatMessage radioChatMessage = new RadioChatMessage(itemRadio.getRid(), leave_msg, itemRadio.getTitle(),
                    itemRadio.getImage(), itemRadio.getRecommend_url(), itemRadio.getSum(), itemRadio.getRadio_file(), jsonArray.toString(),
                    itemRadio.getDuration());
            sendMsg(identity, radioChatMessage.getMessage());
        }
    }

    /**
     * Wraps plain text in a single text element.
     */
    private void sendMsgToUser(String identity, String content){
        final TIMMessage message = new TIMMessage();
        TIMTextElem text_elem = new TIMTextElem();
        text_elem.setText(content);
        message.addElement(text_elem);
        sendMsg(identity, message);
    }

    private void sendMsg(final String identity, final TIMMessage message){
        // Messages addressed to the logged-in user are dropped with no callback and no event.
        if(!identity.equals(TIMManager.getInstance().getLoginUser())){
            TIMConversation timConversation = TIMManager.getInstance().getConversation(TIMConversationType.C2C, identity);
            // The send is asynchronous; the callbacks run later and errors are only logged.
            timConversation.sendMessage(message, new TIMValueCallBack<TIMMessage>() {
                @Override
                public void onError(int code, String desc) {
                    ZYLog.e("TaTaSendIMMsg onError code: " + code + " msg: " + desc);
                }

                @Override
                public void onSuccess(TIMMessage msg) {
                    ZYLog.e("TaTaSendIMMsg onSuccess");
                    // On success the event is fired with null rather than with the sent message.
                    MessageEvent.getInstance().onNewMessage(null);
                }
            });
            // Fired immediately after the send is queued, before any callback, so listeners see
            // the message even if onError follows later.
            MessageEvent.getInstance().onNewMessage(message);
        }
    }
}
