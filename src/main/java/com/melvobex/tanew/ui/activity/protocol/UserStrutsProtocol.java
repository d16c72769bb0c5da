package com.melvobex.tanew.ui.activity.protocol;

import android.content.Context;
import android.os.Handler;

import com.melvobex.tanew.http.servicedao.UserDao;
import com.melvobex.tanew.http.servicedaoimp.UserDaoImp;

/**
 * 
 * http请求协议类
 * 
 */
public class UserStrutsProtocol {

	/* *******************用户****************** */
	/**
	 * 用户关注*
	 * 
	 * @param context
	 * @param handler
	 * @param handler_code
	 * @param target_user
	 */
	public static void follow_create(Context context, Handler handler,
			int handler_code, String target_user) {
		// Each call builds a new UserDaoImp bound to the given handler and code. Callers match the
		// reply on handler_code, as SetPasswordAct does with msg.what.
		UserDao userDao = new UserDaoImp(context, handler, handler_code);
		userDao.follow_create(target_user);
	}

	/**
	 * 取消关注*
	 * 
	 * @param context
	 * @param handler
	 * @param handler_code
	 * @param target_user
	 */
	public static void follow_destroy(Context context, Handler handler,
			int handler_code, String target_user) {
		UserDao userDao = new UserDaoImp(context, handler, handler_code);
		// Takes the same single argument as follow_create.
		userDao.follow_destroy(target_user);
	}
	
	/**
	 * 点赞*
	 * @param context
	 * @param handler
	 * @param handler_code
	 * @param uid
	 */
	public static void dolike(Context context, Handler handler,
			int handler_code, String uid) {
		UserDao userDao = new UserDaoImp(context, handler, handler_code);
		// Sends only the uid; the same call is made every time, whatever the current state.
		userDao.dolike(uid);
	}
	
	/**
	 * 礼物列表*
	 * @param context
	 * @param handler
	 * @param handler_code
	 * @param limit
	 * @param page
	 */
	public static void getGiftList(Context context, Handler handler,
			int handler_code, String limit, String page) {
		UserDao userDao = new UserDaoImp(context, handler, handler_code);
		// Paging only, with limit before page; no user is named, unlike the per-user lists.
		userDao.getGiftList(limit, page);
	}
	
	/**
	 * 送礼*
	 * @param context
	 * @param handler
	 * @param handler_code
	 * @param gift_uid
	 * @param gift_id
	 * @param gift_points
	 * @param des
	 */
	public static void sendGift(Context context, Handler handler,
			int handler_code, String gift_uid, String gift_id,
			String gift_points, String des) {
		UserDao userDao = new UserDaoImp(context, handler, handler_code);
		// The points value travels as a string along with the recipient uid, the gift id and a
		// description. No check is done here.
		userDao.sendGift(gift_uid, gift_id, gift_points, des);
	}
	
	/**
	 * 获取用户用户数*
	 * @param context
	 * @param handler
	 * @param handler_code
	 * @param count_info
	 */
	public static void getUserCountInfo(Context context, Handler handler,
			int handler_code, String count_info) {
		UserDao userDao = new UserDaoImp(context, handler, handler_code);
		// count_info is forwarded as given; this method does not check its value.
		userDao.getUserCountInfo(count_info);
	}
	
	/**
	 * 排行榜*
	 * @param context
	 * @param handler
	 * @param handler_code
	 * @param types
	 */
	public static void charmlist(Context context, Handler handler,
			int handler_code, String types) {
		UserDao userDao = new UserDaoImp(context, handler, handler_code);
		// types selects the list and is forwarded unchanged.
		userDao.charmlist(types);
	}

	/**
	 * 获取用户信息*
	 * @param context
	 * @param handler
	 * @param handler_code
	 * @param target_uid
	 */
	public static void getUserInfo(Context context, Handler handler,
			int handler_code, String target_uid) {
		UserDao userDao = new UserDaoImp(context, handler, handler_code);
		userDao.getUserInfo(target_uid);
	}
	
	/**
	 * 获取用户的活动和话题数*
	 * @param context
	 * @param handler
	 * @param handler_code
	 * @param target_uid
	 */
	public static void getUserMeetTopic(Context context, Handler handler,
			int handler_code, String target_uid) {
		UserDao userDao = new UserDaoImp(context, handler, handler_code);
		// Takes only the target uid, with no paging. For the full lists, use getUserTopicByUid or
		// getUserMeetAll.
		userDao.getUserMeetTopic(target_uid);
	}
	
	/**
	 * 获取用户关注列表*
	 * @param context
	 * @param handler
	 * @param handler_code
	 * @param follow_uid
	 * @param limit
	 * @param page
	 */
	public static void getUserFollowinglist(Context context, Handler handler,
			int handler_code, String follow_uid, String limit, String page) {
		UserDao userDao = new UserDaoImp(context, handler, handler_code);
		// follow_uid names the user whose list is wanted. The same parameter is used for the fans
		// and visitors lists below.
		userDao.getUserFollowinglist(follow_uid, limit, page);
	}
	
	/**
	 * 获取用户粉丝列表*
	 * @param context
	 * @param handler
	 * @param handler_code
	 * @param follow_uid
	 * @param limit
	 * @param page
	 */
	public static void getUserFanslist(Context context, Handler handler,
			int handler_code, String follow_uid, String limit, String page) {
		UserDao userDao = new UserDaoImp(context, handler, handler_code);
		// The arguments match getUserFollowinglist; only the list requested differs.
		userDao.getUserFanslist(follow_uid, limit, page);
	}
	
	/**
	 * 获取用户访客列表*
	 * @param context
	 * @param handler
	 * @param handler_code
	 * @param follow_uid
	 * @param limit
	 * @param page
	 */
	public static void getUserVisitorsList(Context context, Handler handler,
			int handler_code, String follow_uid, String limit, String page) {
		UserDao userDao = new UserDaoImp(context, handler, handler_code);
		// The arguments match getUserFollowinglist; only the list requested differs.
		userDao.getUserVisitorsList(follow_uid, limit, page);
	}
	
	/**
	 * 获取用户的话题列表*
	 * @param context
	 * @param handler
	 * @param handler_code
	 * @param uid
	 * @param limit
	 * @param page
	 */
	public static void getUserTopicByUid(Context context, Handler handler,
			int handler_code, String uid, String limit, String page) {
		UserDao userDao = new UserDaoImp(context, handler, handler_code);
		// Takes uid, limit and page, in the same order as getUserMeetAll.
		userDao.getUserTopicByUid(uid, limit, page);
	}
	
	/**
	 * 获取用户的活动列表*
	 * @param context
	 * @param handler
	 * @param handler_code
	 * @param uid
	 * @param limit
	 * @param page
	 */
	public static void getUserMeetAll(Context context, Handler handler,
			int handler_code, String uid, String limit, String page) {
		UserDao userDao = new UserDaoImp(context, handler, handler_code);
		userDao.getUserMeetAll(uid, limit, page);
	}
	
	/**
	 * 完善用户信息*
	 * @param context
	 * @param handler
	 * @param handler_code
	 * @param intro
	 * @param sex
	 * @param height
	 * @param weight
	 * @param birthday
	 * @param address
	 * @param job
	 * @param hobby
	 * @param emotion
	 */
	public static void setUserInfo(Context context, Handler handler, int handler_code, String intro,
			String sex, String height, String weight, String birthday, String address, 
			String job, String hobby,String emotion) {
		UserDao userDao = new UserDaoImp(context, handler, handler_code);
		// Nine strings are forwarded in the declared order: intro, sex, height, weight, birthday,
		// address, job, hobby, emotion. PublicStrutsProtocol.user_details orders the body values
		// differently, so take care not to mix the two up.
		userDao.setUserInfo(intro, sex, height, weight, birthday, address, job, hobby, emotion);
	}
	
	/**
	 * 修改用户密码*
	 * @param context
	 * @param handler
	 * @param handler_code
	 * @param old_password
	 * @param new_password
	 */
	public static void setUserPassword(Context context, Handler handler,
			int handler_code, String old_password, String new_password) {
		UserDao userDao = new UserDaoImp(context, handler, handler_code);
		// Both passwords are forwarded unchanged, so any hashing must be done by the caller, as
		// SetPasswordAct does for registration.
		userDao.setUserPassword(old_password, new_password);
	}
	
	/**
	 * 获取用户系统消息*
	 * @param context
	 * @param handler
	 * @param handler_code
	 * @param limit
	 * @param page
	 */
	public static void getUserSystemMsg(Context context, Handler handler,
			int handler_code, String limit, String page) {
		UserDao userDao = new UserDaoImp(context, handler, handler_code);
		// Paging only, with limit before page, the same as getUserResponsesMsg.
		userDao.getUserSystemMsg(limit, page);
	}
	
	/**
	 * 获取用户响应消息*
	 * @param context
	 * @param handler
	 * @param handler_code
	 * @param limit
	 * @param page
	 */
	public static void getUserResponsesMsg(Context context, Handler handler,
			int handler_code, String limit, String page) {
		UserDao userDao = new UserDaoImp(context, handler, handler_code);
		userDao.getUserResponsesMsg(limit, page);
	}
	
	/**
	 * 设置消息状态*
	 * @param context
	 * @param handler
	 * @param handler_code
	 * @param types
	 */
	public static void setMsgStatus(Context context, Handler handler,
			int handler_code, String types) {
		UserDao userDao = new UserDaoImp(context, handler, handler_code);
		// types is forwarded unchanged; this method does not check which values are accepted.
		userDao.setMsgStatus(types);
	}
	
	/**
	 * 举报用户*
	 * @param context
	 * @param handler
	 * @param handler_code
	 * @param target_uid
	 * @param content
	 */
	public static void reportUser(Context context, Handler handler,
			int handler_code, String target_uid, String content) {
		UserDao userDao = new UserDaoImp(context, handler, handler_code);
		// The target uid comes first and the report text second, as in the other report calls.
		userDao.reportUser(target_uid, content);
	}
	
	/**
	 * 用户礼物统计*
	 * @param context
	 * @param handler
	 * @param handler_code
	 * @param uid
	 */
	public static void getUserGiftsCount(Context context, Handler handler,
			int handler_code, String uid) {
		UserDao userDao = new UserDaoImp(context, handler, handler_code);
		// Takes a single uid, with no paging.
		userDao.getUserGiftsCount(uid);
	}

	/* *******************用户****************** */

}
