/*
 * Static string constants for chat: message attribute names such as "is_voice_call" and "msgtype",
 * fixed list-item ids such as "item_groups" and "item_chatroom", and keys for passing the chat
 * partner's, one's own and a gift recipient's id, name and avatar. The values are literal strings,
 * so the code that writes a key and the code that reads it must use the same constant for them to
 * match.
 */
package com.melvobex.tanew.contants;

public class EMConstant {
    public static final String EMUSERNAME = "EMUserName";
    public static final String MESSAGE_ATTR_IS_VOICE_CALL = "is_voice_call";
    public static final String MESSAGE_ATTR_IS_VIDEO_CALL = "is_video_call";
    public static final String ACCOUNT_REMOVED = "account_removed";
    public static final String MESSAGE_ATTR_ROBOT_MSGTYPE = "msgtype";
    public static final String CHAT_ROBOT = "item_robots";
    public static final String NEW_FRIENDS_USERNAME = "item_new_friends";
    public static final String GROUP_USERNAME = "item_groups";
    public static final String CHAT_ROOM = "item_chatroom";
    //环信聊天常量
    public static final String CHATUSERID = "chatUserID";  //值为聊天对象的id
    public static final String CHATUSERNAME = "chatUsername";  //值为聊天对象用户名
    public static final String CHATUSERAVATAR = "chatUserAvatar";  //值为聊天对象头像
    public static final String FROMCHATUSERID = "fromUserId";  //值为自己的id
    public static final String FROMCHATUSERAVATAR = "fromAvatar";  //值为自己的头像
    public static final String FROMCHATUSERNAME = "fromNickname";  //值为自己的昵称
    public static final String TOCHATUSERID = "toUserId";  //值为要给礼物的用户id
    public static final String TOCHATUSERAVATAR = "toAvatar";  //值为要给礼物用户的头像
    public static final String TOCHATUSERNAME = "toNickname";  //值为要给礼物用户的昵称
    public static final String CHATUSERTYPE = "chatType";
}
