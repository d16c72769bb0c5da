/*
 * Sends a one-line text message through the Easemob chat SDK to another user, for follow, like,
 * gift and plain chat. The three named helpers only build the text from the current user's
 * nickname and call SendText, which attaches both users' id, nickname and avatar as message
 * attributes. A message that sends is also added to the local conversation stored under the
 * recipient's Easemob username.
 */
package com.melvobex.tanew.ui.activity.control;

import android.content.Context;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.exceptions.EaseMobException;
import com.melvobex.tanew.application.MyApplication;

/**
 * 关注、喜欢、送礼物后给对方发一条环信消息，附带双方的id、昵称和头像
 */
public class EmactMessageControl {

	public static void FocusUser(String EMUsername, String avatar, String nickname, String uid, Context context) {
		SendText(EMUsername, MyApplication.getNickname() + "关注了你", avatar, nickname, uid);
	}

	public static void Dolove(String EMUsername, String avatar, String nickname, String uid) {
		SendText(EMUsername, MyApplication.getNickname() + "喜欢了你", avatar, nickname, uid);
	}

	public static void SendGift(String EMUsername, String giftName, String avatar, String nickname, String uid) {
		// Example: giftName "rose" gives the current nickname followed by "送给你一个rose".
		SendText(EMUsername, MyApplication.getNickname() + "送给你一个" + giftName, avatar, nickname, uid);
	}

	/**
	 * @return false when the message could not be sent; it is then kept in no conversation
	 */
	public static boolean SendText(String EMUsername, String content, String avatar, String nickname, String uid) {
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
		message.addBody(new TextMessageBody(content));
		// The recipient is the Easemob username, not the app uid; uid only travels as the toUserId
		// attribute.
		message.setReceipt(EMUsername);
		message.setAttribute("fromUserId", MyApplication.getMid());
		message.setAttribute("fromNickname", MyApplication.getNickname());
		message.setAttribute("fromAvatar", MyApplication.getAvatar());
		message.setAttribute("toUserId", uid);
		message.setAttribute("toNickname", nickname);
		message.setAttribute("toAvatar", avatar);
		try {
			EMChatManager.getInstance().sendMessage(message);
			// Stored under the same key passed to setReceipt, which is the key ChatActivity reads
			// a conversation by.
			EMChatManager.getInstance().getConversation(EMUsername).addMessage(message);
			return true;
		} catch (EaseMobException e) {
			e.printStackTrace();
			return false;
		}
	}
}
