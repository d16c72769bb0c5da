/*
 * Helpers for chat screens that resolve users from the app-wide contact map and load avatars, into
 * an ImageView through Picasso or into a SimpleDraweeView by URI. They also read sender and
 * recipient id, nickname and avatar from string attributes on an EMMessage, and open ChatActivity
 * with those values as extras. getUserInfo feeds both setUserAvatar overloads. setHeadImage and
 * setMiddleImage pick an avatar source from UserModel and go through setImage.
 */
package com.melvobex.tanew.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.ImageView;

import com.easemob.chat.EMMessage;
import com.easemob.exceptions.EaseMobException;
import com.facebook.drawee.view.SimpleDraweeView;
import com.telvetro.tata.R;
import com.melvobex.tanew.application.MyApplication;
import com.melvobex.tanew.model.UserModel;
import com.melvobex.tanew.model.emmodel.User;
import com.melvobex.tanew.ui.activity.emact.ChatActivity;
import com.squareup.picasso.Picasso;

import java.util.Map;

public class UserUtils {
	/**
	 * 根据username获取相应user，返回的User不会为null
	 */
	public static User getUserInfo(String username) {
		User user = null;
		Map<String, User> mapContact = MyApplication.getInstance()
				.getContactList();
		if (mapContact != null)
			user = mapContact.get(username);
		// A null map or a missing username leads to a new User built from the name, so the result
		// is never null.
		if (user == null) {
			user = new User(username);

		}
		if (user != null) {
			// The nick is set to the username every time. For a map hit this changes the object
			// held in the contact map itself.
			user.setNick(username);
		}
		return user;
	}

	/**
	 * 设置用户头像
	 */
	public static void setUserAvatar(Context context, String username,
			ImageView imageView) {
		User user = getUserInfo(username);
		if (user != null) {
			// ic_launcher shows while the avatar loads.
			Picasso.with(context).load(user.getAvatar())
					.placeholder(R.drawable.ic_launcher).into(imageView);
		} else {
			Picasso.with(context).load(R.drawable.ic_launcher).into(imageView);
		}
	}
	
	
	public static void setUserAvatar(Context context, String username,
			SimpleDraweeView imageView,String imageUrl) {
		User user = getUserInfo(username);
		if (user != null) {
			// The image comes from imageUrl, not from the looked-up user.
			imageView.setImageURI(Uri.parse(imageUrl));
		} else {
			Picasso.with(context).load(R.drawable.ic_launcher).into(imageView);
		}
	}

	public static String getFromUserID(EMMessage message) {

		String fromUserId = "";
		try {
			// Unlike the other attribute getters, this one returns "" instead of null when the
			// attribute is null or reading it throws.
			fromUserId = message.getStringAttribute("fromUserId") == null ? ""
					: message.getStringAttribute("fromUserId");
		} catch (EaseMobException e) {
			e.printStackTrace();
		}

		return fromUserId;
	}

	public static String getFromUserName(EMMessage message) {
		
		
		String fromUserNickname = null;
		try {
			fromUserNickname = message.getStringAttribute("fromNickname");
		} catch (EaseMobException e) {
			e.printStackTrace();
		}
		return fromUserNickname;
	}

	public static String getFromUserAvatar(EMMessage message) {
		String fromUserAvatar = null;
		try {
			fromUserAvatar = message.getStringAttribute("fromAvatar");
		} catch (EaseMobException e) {
			e.printStackTrace();
		}
		return fromUserAvatar;
	}

	public static String getToUserID(EMMessage message) {

		String toUserId = null;
		try {
			toUserId = message.getStringAttribute("toUserId");
		} catch (EaseMobException e) {
			e.printStackTrace();
		}
		return toUserId;
	}

	public static String getToUserName(EMMessage message) {
		
		String toUserNickname = null;
		
		try {
			toUserNickname = message.getStringAttribute("toNickname");
		} catch (EaseMobException e) {
			e.printStackTrace();
		}
		return toUserNickname;
	}

	public static String getToUserAvatar(EMMessage message) {
		String toUserAvatar = null;
		try {
			toUserAvatar = message.getStringAttribute("toAvatar");
		} catch (EaseMobException e) {
			e.printStackTrace();
		}
		return toUserAvatar;
	}

	public static String getFromEMUserName(EMMessage message) {
		// This is the message's own sender account, as opposed to the fromUserId attribute.
		return message.getFrom();
	}

	public static String getToEMUserName(EMMessage message) {
		return message.getTo();
	}

	
	public static void intentToChatAct(Context context,String userId,String Username,String avatar,String EMUserName){
		
		Intent intent=new Intent(context,ChatActivity.class);
		
		intent.putExtra("chatType", 1);
		intent.putExtra("chatUserID", userId);
		intent.putExtra("chatUsername", Username);
		intent.putExtra("chatUserAvatar", avatar);
		intent.putExtra("EMUserName", EMUserName);
		// No FLAG_ACTIVITY_NEW_TASK is added, so the context passed in is expected to be an
		// Activity.
		context.startActivity(intent);
		
	}
	
	
	
	
	public static void setHeadImage(UserModel user,SimpleDraweeView imageView) {
		// Without a small avatar nothing is set, and the view keeps whatever it showed before.
		if(user.getAvatar_small()!=null){
			String uri=user.getAvatar_small().getSrc();
			setImage(uri, imageView);
		}
	
	}
	
	
	
	public static void setImage(String imageUri,SimpleDraweeView imageView) {
		
		Uri uri=Uri.parse(imageUri);
		imageView.setImageURI(uri);
	}
	public static void setImage(String imageUri,SimpleDraweeView imageView,String width,String height) {
		
		// E.g. "640" and "480" give 1.333. A non-numeric string throws NumberFormatException, and
		// a height of "0" gives an infinite ratio.
		float rate=Float.parseFloat(width)/ Float.parseFloat(height);
		imageView.setAspectRatio(rate);
		Uri uri=Uri.parse(imageUri);
		imageView.setImageURI(uri);
	}
	public static void setMiddleImage(UserModel user,SimpleDraweeView imageview) {
		if(user!=null){
			String imageuri;	
		    // Falls back to the small avatar when the big one has no src. getAvatar_big must still
		    // be non-null.
		    if(user.getAvatar_big().getSrc()==null){
		    	imageuri=user.getAvatar_small().getSrc();
		    }else{
		    	imageuri=user.getAvatar_big().getSrc();
		    }
			setImage(imageuri, imageview);
		}
	
		
	}
	

	

}
