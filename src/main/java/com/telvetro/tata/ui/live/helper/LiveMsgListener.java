/*
 * Callback contract for live-room chat, with integer type codes carried in the msg_type JSON
 * field; codes 4 and 8 are marked as not shown in the list.
 */
package com.telvetro.tata.ui.live.helper;

import com.telvetro.tata.entity.ItemLiveMsg;

public interface LiveMsgListener {

    int MSG_TYPE_TEXT = 0;//文本消息

    int MSG_TYPE_GIFT = 1;//礼物消息

    int MSG_TYPE_LIKE = 2;//点赞消息

    int MSG_TYPE_ATTENTION = 3;//关注消息

    int MSG_TYPE_JOIN = 4;//进入房间消息(不在列表显示)

    int MSG_TYPE_SHARE = 5;//分享消息

    int MSG_TYPE_BANNED = 6;//禁言(踢他)消息

    int MSG_TYPE_SYSTEM = 7;//系统消息

    int MSG_TYPE_EXIT = 8;//退出房间消息(不在列表显示)

    void onReceive(ItemLiveMsg itemLiveMsg);

    void onSend(int msg_type, String msg_content);
}
