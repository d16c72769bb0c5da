/*
 * Models a shared topic carried as a custom JSON payload of type "topic". The action decides both
 * what the card shows and where a tap leads. Shown messages reuse the base class's custom card.
 * The click handler routes to the topic detail screen or, for join-in actions, to the join detail
 * screen with the join id.
 */
package com.telvetro.tata.ui.msg.chat.model;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.telvetro.tata.entity.CustomMsg;
import com.telvetro.tata.ui.msg.chat.adapter.ChatAdapter;
import com.telvetro.tata.utils.TaTaIntent;
import com.tencent.TIMCustomElem;
import com.tencent.TIMMessage;

/**
 * <pre>
 *     desc  : 分享话题 typ:topic id:话题ID
 * </pre>
 */

public class TopicChatMessage extends TaTaCustomMessage {

    public TopicChatMessage(TIMMessage timMessage) {
        message = timMessage;
    }

    /*action: 分享话题 share
             精彩话题 topic_join_in
             精彩话题 topic_nearby_people
             旧有数据 topic_recommend*/
    public TopicChatMessage(String topic_id, String topic_join_id,String action, String leave_msg, String topicTitle, String img_url) {
        message = new TIMMessage();
        TIMCustomElem elem = new TIMCustomElem();
        elem.setData(getTopicByte(topic_id,topic_join_id,action,leave_msg,topicTitle,img_url));
        message.addElement(elem);
    }

    @Override
    public void showMessage(ChatAdapter.ViewHolder holder, final Activity activity) {
        final CustomMsg customMsg = getCustom();
        final CustomMsg.Data customData = customMsg.getData();
        // When the payload has no data object, the method returns without touching the holder or
        // binding a click handler.
        if (customData!= null) {
            String leaveMsg = customData.getLeave_msg();
            String title = customData.getTitle();
            // For "topic_nearby_people" and "topic_recommend" the card shows the topic content in
            // the title slot and the join content in the content slot. Every other action shows
            // the leave message and the title.
            if ((!TextUtils.isEmpty(customMsg.getAction())) && (customMsg.getAction().equals("topic_nearby_people") || customMsg.getAction().equals("topic_recommend"))) {
                // 这两类消息显示内容和参与内容
                leaveMsg = customData.getContent();
                title = customData.getTopic_join_content();
            }
            showCustomView(holder, activity, leaveMsg, title, customData.getImg_url());
            getBubbleView(holder).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // "share" and "topic_nearby_people" open the topic detail by id.
                    // "topic_join_in" opens the join detail with both ids. Any other action, or an
                    // empty one, falls back to the topic detail.
                    if (!TextUtils.isEmpty(customMsg.getAction())) {
                        switch (customMsg.getAction()) {
                            case "share":
                            case "topic_nearby_people":
                                TaTaIntent.getInstance().go2TopicDetailAc(activity, customData.getId());
                                break;
                            case "topic_join_in":
                                TaTaIntent.getInstance().go2TopicJoinDetailAC(activity, customData.getId(), customData.getTopic_join_id());
                                break;
                            default:
                                TaTaIntent.getInstance().go2TopicDetailAc(activity, customData.getId());
                        }
                    } else {
                        TaTaIntent.getInstance().go2TopicDetailAc(activity, customData.getId());
                    }
                }
            });
        }
    }

    @Override
    public String getSummary() {
        // Always returns the leave message, even for actions whose card shows different text.
        CustomMsg.Data topicData = getCustomData();
        return topicData.getLeave_msg();
    }
}
