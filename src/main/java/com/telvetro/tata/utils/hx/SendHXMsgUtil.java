/*
 * Sends Easemob text messages to one chat user. It sends template notices for follow, like and
 * topic join filled with the current user's name from the local database, plain comment text, and
 * a share message carrying topic data in the "em_topic_message" JSON attribute. Each message is
 * added to the local conversation first, then sent; a send exception is only printed. Some senders
 * also log a Umeng event. The class is a lazily created singleton with no state.
 */
package com.telvetro.tata.utils.hx;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.exceptions.EaseMobException;
import com.telvetro.tata.TaTaApplication;
import com.telvetro.tata.utils.TaTaLocal;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Title: SendHXMsgUtil.java
 * @Description: 发送环信消息工具类
 */
public class SendHXMsgUtil {

    private static SendHXMsgUtil instance;

    /**
     * Templates 0 to 2 take the sender's name through the %1$s placeholder. Template 3 has no
     * placeholder and is used as the body of a share message.
     */
    public static final String[] CONTENT_DATA = {
            "喜欢你的人咋就这么多呢，这不，%1$s也关注了你",
            "人气王，你被%1$s点赞了",
            "纳尼！%1$s在你的话题里播了种，抓紧去灌水吧~",
            "我喜欢了你这条表达"
    };

    /**
     * Created on the first call and reused after that.
     */
    public static SendHXMsgUtil getInstance() {
        if (instance == null) {
            instance = new SendHXMsgUtil();
        }
        return instance;
    }

    /**
     * 关注
     *
     * @param toChatUserName
     */
    public void SendFocusUserMsg(String toChatUserName) {
        SendMsgToUser(toChatUserName, String.format(CONTENT_DATA[0], TaTaLocal.getInstance().getCurrentUserInfoFromDB().getUname()));
        MobclickAgent.onEvent(TaTaApplication.getInstance(), "FollowClick");
    }

    public void SendDoLoveUserMsg(String toChatUserName) {
        // Sends template 1 with the current user's name, then logs the DiggerClick event.
        SendMsgToUser(toChatUserName, String.format(CONTENT_DATA[1], TaTaLocal.getInstance().getCurrentUserInfoFromDB().getUname()));
        MobclickAgent.onEvent(TaTaApplication.getInstance(), "DiggerClick");
    }

    /**
     * 参与话题
     *
     * @param toChatUserName
     */
    public void SendJoinTopicMsg(String toChatUserName) {
        SendMsgToUser(toChatUserName, String.format(CONTENT_DATA[2], TaTaLocal.getInstance().getCurrentUserInfoFromDB().getUname()));
    }

    /**
     * 喜欢参与话题的内容
     *
     * @param topicID        话题ID
     * @param topicJoinID    参与话题ID
     * @param topicJoinTitle 参与话题内容
     * @param imgUrl         参与话题图片链接
     * @param toChatUserName
     */
    public void SendJoinDoLoveMsg(String topicID, String topicJoinID, String topicJoinTitle, String imgUrl, String toChatUserName) {
        // Goes through SendShareContent, so the recipient gets template 3 as text plus the topic
        // data attribute. The same DiggerClick event as a plain like is logged.
        SendShareContent(topicID, topicJoinID, topicJoinTitle, CONTENT_DATA[3], imgUrl, toChatUserName);
        MobclickAgent.onEvent(TaTaApplication.getInstance(), "DiggerClick");
    }

    public void SendCommentUserMsg(String toChatUserName, String commentCon) {
        // The comment text is sent as given; an empty comment sends nothing.
        SendMsgToUser(toChatUserName, commentCon);
    }

    /**
     * Skips the message when the recipient is the logged-in user or the content is empty. A null
     * username throws at the equals call.
     */
    private static void SendMsgToUser(String username, String content) {

        // 不和自己单独发送环信消息
        if (!username.equals(TaTaApplication.getECSDKHelper().getUserName())) {
            EMConversation conversation = EMChatManager.getInstance().getConversation(username);

            if (content.length() > 0) {
                EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
                TextMessageBody txtBody = new TextMessageBody(content);
                message.addBody(txtBody);
                message.setReceipt(username);

                // Added to the local conversation before sending, so it stays there even when
                // sendMessage throws.
                conversation.addMessage(message);
                try {
                    EMChatManager.getInstance().sendMessage(message);
                } catch (EaseMobException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Builds a text message whose body is shareTitle, with topicId, topicJoinId, topicJoinContent
     * and topicJoinImage attached as the JSON attribute. Unlike SendMsgToUser, it checks neither
     * the recipient against the current user nor the text for emptiness.
     */
    public void SendShareContent(String topic_id, String topicJoin_id, String title, String shareTitle, String img_url, String emUserName) {

        EMConversation conversation = EMChatManager.getInstance().getConversation(emUserName);
        //创建一条文字消息
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("topicId", topic_id);
            jsonObject.put("topicJoinId", topicJoin_id);
            jsonObject.put("topicJoinContent", title);
            jsonObject.put("topicJoinImage", img_url);
            message.setAttribute("em_topic_message", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        TextMessageBody txtBody = new TextMessageBody(shareTitle);

        //设置消息body
        message.addBody(txtBody);
        //设置接收人
        message.setReceipt(emUserName);
        conversation.addMessage(message);
        try {
            EMChatManager.getInstance().sendMessage(message);
        } catch (EaseMobException e) {
            e.printStackTrace();
        }

    }
}
