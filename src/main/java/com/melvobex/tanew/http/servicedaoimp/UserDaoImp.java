package com.melvobex.tanew.http.servicedaoimp;

import android.content.Context;
import android.os.Handler;

import com.melvobex.androidbaseutilbylucifer.util.network.BaseServiceImp;
import com.melvobex.tanew.http.servicedao.UserDao;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

/**
 * Each public method here builds a fresh parameter list and starts one asynchronous request per
 * call. Every request made through one instance uses the same handler and the same handlerWhat, so
 * a caller that shares an instance across several calls cannot tell the replies apart by message
 * code alone.
 */
public class UserDaoImp extends BaseDaoImp implements UserDao{

	/**
	 * handlerWhat is fixed for the life of the instance and handed to every task this object
	 * starts. Create a separate instance when replies need distinct codes.
	 */
	public UserDaoImp(Context context, Handler handler, int handlerWhat) {
		super(context, handler, handlerWhat);
	}

	/**
	 * 附近的人 介绍：按照经纬度获取他人状态，返回状态列表
	 * 
	 * @param mid
	 *            int 请求的用户，不能为空
	 * @param longitude
	 *            String 用户经度，不能为空
	 * @param latitude
	 *            String 用户伟度，不能为空
	 * @param sex
	 *            int 1：男 0：女，不能为空
	 * @param order
	 *            int 1：距离远近
	 *            2：发布帖子由远及近，不能为空，默认取值“1”
	 * @param limit
	 *            int 个数默认：10，可为空
	 * @param page
	 *            int 页码默认：1,可为空
	 * 
	 */
	@Override
	public void neighbors(String sex,String order,String limit,String page) {
		// params is an inherited field, but each call assigns it a new list instead of clearing
		// the old one. A list already passed to an earlier task is therefore never changed by a
		// later call.
		params = new ArrayList<>();
		// The caller supplies none of mid, longitude or latitude, although the Javadoc lists them
		// as parameters. All three come from the base-class getters, so their current values there
		// decide what is sent.
		params.add(new BasicNameValuePair("mid", getMid()));
		params.add(new BasicNameValuePair("longitude", getLongitude()));
		params.add(new BasicNameValuePair("latitude", getLatitude()));
		params.add(new BasicNameValuePair("sex", sex));
		params.add(new BasicNameValuePair("order", order));
		params.add(new BasicNameValuePair("limit", limit));
		params.add(new BasicNameValuePair("page", page));
		// The token is computed from the same URL constant that is passed to the task a few lines
		// below. When copying a method, change both together, or the token will be built for a
		// different endpoint than the one called.
		params.add(new BasicNameValuePair("token", getToken(NEIGHBORS_URL)));

		BaseServiceImp.SerAasynTask serAasynTask = new BaseServiceImp.SerAasynTask(context,handler,
				NEIGHBORS_URL,handlerWhat);
		serAasynTask.execute(params);

	}
	
	/**
	 * 点赞接口  
	 * 介绍：点赞
	 * @param mid  int 点赞用户
	 * @param user_id     int 被点赞用户
	 */
	@Override
	public void dolike(String user_id) {
		// Nothing here guards against repeat calls. Calling dolike twice starts two separate
		// requests.
		params = new ArrayList<>();
		params.add(new BasicNameValuePair("mid", getMid()));
		params.add(new BasicNameValuePair("user_id", user_id));
		params.add(new BasicNameValuePair("token", getToken(DOLIKE_URL)));

		BaseServiceImp.SerAasynTask serAasynTask = new BaseServiceImp.SerAasynTask(context,handler,
				DOLIKE_URL,handlerWhat);
		serAasynTask.execute(params);

	}
	
	/**
	 * 排行榜接口 
	 * 介绍：排行榜
	 * @param mid  int 当前用户
	* @param types  string 1：送花，2：邮戳，3：魅力，4：财富,不能空,默认1
	 */
	@Override
	public void charmlist(String types) {
		// The documented default of 1 is not applied on the client. The value of types is sent
		// exactly as the caller passes it.
		params = new ArrayList<>();
		params.add(new BasicNameValuePair("mid", getMid()));
		params.add(new BasicNameValuePair("types", types));
		params.add(new BasicNameValuePair("token", getToken(CHARMLIST_URL)));

		BaseServiceImp.SerAasynTask serAasynTask = new BaseServiceImp.SerAasynTask(context,handler,
				CHARMLIST_URL,handlerWhat);
		serAasynTask.execute(params);

	}
	
	
	/**
	 * 获取礼物列表  
	 * 介绍：获取礼物列表
	 * @param mid  int 
	 * 登录用户，不能为空
	 * @param limit     int 个数默认：10，可为空
     * @param page     int 页码默认：1,可为空


	 */
	@Override
	public void getGiftList(String limit, String page) {
		// limit and page are sent as given. Any defaulting described in the Javadoc (10 and 1) is
		// not done in this method.
		params = new ArrayList<>();
		params.add(new BasicNameValuePair("mid", getMid()));
		params.add(new BasicNameValuePair("limit", limit));
		params.add(new BasicNameValuePair("page", page));
		params.add(new BasicNameValuePair("token", getToken(GETGIFTLIST_URL)));

		BaseServiceImp.SerAasynTask serAasynTask = new BaseServiceImp.SerAasynTask(context, handler,
				GETGIFTLIST_URL, handlerWhat);
		serAasynTask.execute(params);

	}
	
	/**
	 * 获取用户数量信息   
	 * 介绍：获取用户发帖、点赞、见面、友人、关注、粉丝。
	 * @param mid  int 当前用户
	 * @param count_info  string 事务类型（1：话题、2、见面、3、关注、4、粉丝、5、友人、6、点赞）单选。
     
	 */
	@Override
	public void getUserCountInfo(String count_info) {
		params = new ArrayList<>();
		params.add(new BasicNameValuePair("mid", getMid()));
		params.add(new BasicNameValuePair("count_info", count_info));
		params.add(new BasicNameValuePair("token", getToken(GETUSERCOUNTINFO_URL)));

		BaseServiceImp.SerAasynTask serAasynTask = new BaseServiceImp.SerAasynTask(context, handler,
				GETUSERCOUNTINFO_URL, handlerWhat);
		serAasynTask.execute(params);

	}
	
	/**
	 * 发送礼物   
	 * 介绍：发送礼物。
	 * @param mid  int 当前用户
	 * @param user_id  string 被赠送用户
	 * @param gift_id  string 礼物ID
	 * @param num  string 礼物数量
	 * @param info  string 留言内容
	 */
	@Override
	public void sendGift(String user_id, String gift_id, String num, String info) {
		// num and info are not validated here. The strings the caller passes go straight into the
		// request.
		params = new ArrayList<>();
		params.add(new BasicNameValuePair("mid", getMid()));
		params.add(new BasicNameValuePair("user_id", user_id));
		params.add(new BasicNameValuePair("gift_id", gift_id));
		params.add(new BasicNameValuePair("num", num));
		params.add(new BasicNameValuePair("info", info));
		params.add(new BasicNameValuePair("token", getToken(SENDGIFT_URL)));

		BaseServiceImp.SerAasynTask serAasynTask = new BaseServiceImp.SerAasynTask(context, handler,
				SENDGIFT_URL, handlerWhat);
		serAasynTask.execute(params);

	}
	
	/**
	 * 获取用户礼物   
	 * 介绍：获取用户礼物。
	 * @param mid  int 当前用户
	 */
	@Override
	public void getUserGifts() {
		params = new ArrayList<>();
		params.add(new BasicNameValuePair("mid", getMid()));
		params.add(new BasicNameValuePair("token", getToken(GETUSERGIFTS_URL)));

		BaseServiceImp.SerAasynTask serAasynTask = new BaseServiceImp.SerAasynTask(context, handler,
				GETUSERGIFTS_URL, handlerWhat);
		serAasynTask.execute(params);

	}
	
	/**
	 * 关注create   
	 * 介绍：关注用户。
	 * @param mid  int 当前用户
	 * @param user_id  string 关注用户
	 * 
	 */
	@Override
	public void follow_create(String user_id) {
		params = new ArrayList<>();
		params.add(new BasicNameValuePair("mid", getMid()));
		params.add(new BasicNameValuePair("user_id", user_id));
		params.add(new BasicNameValuePair("token", getToken(FOLLOW_CREATE_URL)));

		BaseServiceImp.SerAasynTask serAasynTask = new BaseServiceImp.SerAasynTask(context, handler,
				FOLLOW_CREATE_URL, handlerWhat);
		serAasynTask.execute(params);

	}
	
	/**
	 * 关注destroy   
	 * 介绍：取关用户。
	 * @param mid  int 当前用户
	 * @param user_id  string 取关用户
	 * 
	 */
	@Override
	public void follow_destroy(String user_id) {
		params = new ArrayList<>();
		params.add(new BasicNameValuePair("mid", getMid()));
		params.add(new BasicNameValuePair("user_id", user_id));
		params.add(new BasicNameValuePair("token", getToken(FOLLOW_DESTROY_URL)));

		BaseServiceImp.SerAasynTask serAasynTask = new BaseServiceImp.SerAasynTask(context, handler,
				FOLLOW_DESTROY_URL, handlerWhat);
		serAasynTask.execute(params);

	}
	
	/**
	 * 获取用户粉丝列表   
	 * 介绍：获取用户粉丝。
	 * @param user_id  string 用户uid
	 * @param limit  string 个数
	 * @param page  string 页码
	 * 
	 */
	@Override
	public void getUserFanslist(String user_id, String limit, String page) {
		// No mid is sent. Only the target user_id identifies whose fans are listed.
		params = new ArrayList<>();
		params.add(new BasicNameValuePair("user_id", user_id));
		params.add(new BasicNameValuePair("limit", limit));
		params.add(new BasicNameValuePair("page", page));
		params.add(new BasicNameValuePair("token", getToken(GETUSERFANSLIST_URL)));

		BaseServiceImp.SerAasynTask serAasynTask = new BaseServiceImp.SerAasynTask(context, handler,
				GETUSERFANSLIST_URL, handlerWhat);
		serAasynTask.execute(params);

	}
	
	/**
	 * 获取用户关注列表   
	 * 介绍：获取用户关注。
	 * @param user_id  string 用户uid
	 * @param longitude  string 经度
	 * @param latitude  string 伟度
	 * @param limit  string 个数
	 * @param page  string 页码
	 * 
	 */
	@Override
	public void getUserFollowinglist(String user_id,String limit, String page) {
		params = new ArrayList<>();
		params.add(new BasicNameValuePair("user_id", user_id));
		// Unlike the fans and friends lists, this request also carries the current location from
		// the base class, even though the method signature does not take it.
		params.add(new BasicNameValuePair("longitude", getLongitude()));
		params.add(new BasicNameValuePair("latitude", getLatitude()));
		
		params.add(new BasicNameValuePair("limit", limit));
		params.add(new BasicNameValuePair("page", page));
		params.add(new BasicNameValuePair("token", getToken(GETUSERFOLLOWINGLIST_URL)));

		BaseServiceImp.SerAasynTask serAasynTask = new BaseServiceImp.SerAasynTask(context, handler,
				GETUSERFOLLOWINGLIST_URL, handlerWhat);
		serAasynTask.execute(params);

	}
	
	/**
	 * 获取用户友人列表   
	 * 介绍：获取用户友人。
	 * @param user_id  string 用户uid
	 * @param limit  string 个数
	 * @param page  string 页码
	 * 
	 */
	@Override
	public void getUserFriendlist(String user_id, String limit, String page) {
		params = new ArrayList<>();
		// Unlike getUserFollowinglist, no location and no mid are added. Only the target user_id
		// and paging values are sent.
		params.add(new BasicNameValuePair("user_id", user_id));
	
		params.add(new BasicNameValuePair("limit", limit));
		params.add(new BasicNameValuePair("page", page));
		params.add(new BasicNameValuePair("token", getToken(GETUSERFRIENDLIST_URL)));

		BaseServiceImp.SerAasynTask serAasynTask = new BaseServiceImp.SerAasynTask(context, handler,
				GETUSERFRIENDLIST_URL, handlerWhat);
		serAasynTask.execute(params);

	}
	
	/**
	 * 添加用户到访问过的列表   
	 * 介绍：添加用户到访问过的列表。
	 * @param mid  string 当前用户
	 * @param user_id  string 访客
	 * 
	 */
	@Override
	public void addUserVisitors(String user_id) {
		params = new ArrayList<>();
		params.add(new BasicNameValuePair("mid", getMid()));
		params.add(new BasicNameValuePair("user_id", user_id));
		params.add(new BasicNameValuePair("token", getToken(ADDUSERVISITORS_URL)));

		BaseServiceImp.SerAasynTask serAasynTask = new BaseServiceImp.SerAasynTask(context, handler,
				ADDUSERVISITORS_URL, handlerWhat);
		serAasynTask.execute(params);

	}
	
	/**
	 * 获取用户访客列表   
	 * 介绍：获取用户访客列表。
	 * @param user_id  string 用户uid
	 * @param limit  string 个数
	 * @param page  string 页码
	 * 
	 */
	@Override
	public void getUserVisitorsList(String user_id, String limit, String page) {
		params = new ArrayList<>();
		params.add(new BasicNameValuePair("user_id", user_id));
	
		params.add(new BasicNameValuePair("limit", limit));
		params.add(new BasicNameValuePair("page", page));
		params.add(new BasicNameValuePair("token", getToken(GETUSERVISITORSLIST_URL)));

		BaseServiceImp.SerAasynTask serAasynTask = new BaseServiceImp.SerAasynTask(context, handler,
				GETUSERVISITORSLIST_URL, handlerWhat);
		serAasynTask.execute(params);

	}
	
	/**
	 * 设置用户基本信息   
	 * 介绍：设置用户基本信息。
	 * @param mid  string 当前用户
	 * @param intro  string 自我介绍
	 * @param sex  string 性别
	 * @param height  string 身高
	 * @param weight  string 体重
	 * @param birthday  string 生日
	 * @param address  string 所在城市位置
	 * @param job  string 工作
	 * @param hobby  string 擅长领域/兴趣爱好
 	 * @param emotion  string 情感状况
	 * 
	 */
	@Override
	public void setUserInfo(String intro,String sex,String height,String weight,String birthday,
			String address,String job,String hobby,String emotion) {
		// All nine fields are always sent, so a caller updating one field must still pass values
		// for the rest.
		params = new ArrayList<>();
		params.add(new BasicNameValuePair("mid", getMid()));
		params.add(new BasicNameValuePair("intro", intro));
		
		params.add(new BasicNameValuePair("sex", sex));
		params.add(new BasicNameValuePair("height", height));
		
		params.add(new BasicNameValuePair("weight", weight));
		params.add(new BasicNameValuePair("birthday", birthday));
		
		params.add(new BasicNameValuePair("address", address));
		params.add(new BasicNameValuePair("job", job));
		
		params.add(new BasicNameValuePair("hobby", hobby));
		params.add(new BasicNameValuePair("emotion", emotion));
		
		params.add(new BasicNameValuePair("token", getToken(SETUSERINFO_URL)));

		BaseServiceImp.SerAasynTask serAasynTask = new BaseServiceImp.SerAasynTask(context, handler,
				SETUSERINFO_URL, handlerWhat);
		serAasynTask.execute(params);

	}
	
	/**
	 * 修改用户密码   
	 * 介绍：修改用户密码。
	 * @param mid  string 当前用户
	 * @param old_password  string 原始密码
	 * @param new_password  string 新密码
	 * 
	 */
	@Override
	public void setUserPassword(String old_password,String new_password) {
		params = new ArrayList<>();
		params.add(new BasicNameValuePair("mid", getMid()));
		params.add(new BasicNameValuePair("old_password", old_password));
		
		params.add(new BasicNameValuePair("new_password", new_password));
		
		params.add(new BasicNameValuePair("token", getToken(SETUSERPASSWORD_URL)));

		BaseServiceImp.SerAasynTask serAasynTask = new BaseServiceImp.SerAasynTask(context, handler,
				SETUSERPASSWORD_URL, handlerWhat);
		serAasynTask.execute(params);

	}
	
	/**
	 * 获取用户信息   
	 * 介绍：获取用户信息。
     
	 * @param mid  string 当前用户
	 * @param user_id  string 用户uid
	 */
	@Override
	public void getUserInfo(String user_id) {
		params = new ArrayList<>();
		params.add(new BasicNameValuePair("mid", getMid()));
		params.add(new BasicNameValuePair("user_id", user_id));
		
		params.add(new BasicNameValuePair("token", getToken(GETUSERINFO_URL)));

		BaseServiceImp.SerAasynTask serAasynTask = new BaseServiceImp.SerAasynTask(context, handler,
				GETUSERINFO_URL, handlerWhat);
		serAasynTask.execute(params);

	}
	
	/**
	 * 获取用户最后一条的见面信息   
	 * 介绍：获取用户最后一条的见面信息。
	 
	 * @param user_id  string 用户uid
	 */
	@Override
	public void getUserMeetTopic(String user_id) {
		// Only user_id and the token are sent. The current user is not identified in this request.
		params = new ArrayList<>();
		
		params.add(new BasicNameValuePair("user_id", user_id));
		
		params.add(new BasicNameValuePair("token", getToken(GETUSERMEETTOPIC_URL)));

		BaseServiceImp.SerAasynTask serAasynTask = new BaseServiceImp.SerAasynTask(context, handler,
				GETUSERMEETTOPIC_URL, handlerWhat);
		serAasynTask.execute(params);

	}
	
	/**
	 * 获取用户的帖子   
	 * 介绍：获取用户的帖子。
     
	 * @param user_id  string 用户uid
	 * @param limit  string 个数，可为空
	 * @param page  string 页码，可为空
	 */
	@Override
	public void getUserTopicByUid(String user_id,String limit,String page) {
		// No mid is added. The posts listed depend only on user_id and the paging values.
		params = new ArrayList<>();
		
		params.add(new BasicNameValuePair("user_id", user_id));
		
		params.add(new BasicNameValuePair("limit", limit));
		params.add(new BasicNameValuePair("page", page));
		
		
		params.add(new BasicNameValuePair("token", getToken(GETUSERTOPICBYUID_URL)));

		BaseServiceImp.SerAasynTask serAasynTask = new BaseServiceImp.SerAasynTask(context, handler,
				GETUSERTOPICBYUID_URL, handlerWhat);
		serAasynTask.execute(params);

	}
	
	/**
	 * 获取用户的见面信息列表   
	 * 介绍：获取用户的见面信息列表。
     
	 * @param user_id  string 用户uid
	 * @param limit  string 个数，可为空
	 * @param page  string 页码，可为空
	 * 
	 */
	@Override
	public void getUserMeetAll(String user_id, String limit, String page) {
		// No mid is added. The meetings listed depend only on user_id and the paging values.
		params = new ArrayList<>();
		
		params.add(new BasicNameValuePair("user_id", user_id));
		
		
		params.add(new BasicNameValuePair("limit", limit));
		params.add(new BasicNameValuePair("page", page));
		
		
		params.add(new BasicNameValuePair("token", getToken(GETUSERMEETALL_URL)));

		BaseServiceImp.SerAasynTask serAasynTask = new BaseServiceImp.SerAasynTask(context, handler,
				GETUSERMEETALL_URL, handlerWhat);
		serAasynTask.execute(params);

	}
	
	/**
	 * 根据code_id为条件进行查找结果   
	 * 介绍：查找code_id用户。
	 * @param mid  string 当前用户
	 * @param code_id  string 查找code_id用户
	 * 
	 */
	@Override
	public void id_search_user(String code_id) {
		params = new ArrayList<>();
		params.add(new BasicNameValuePair("mid", getMid()));
		params.add(new BasicNameValuePair("code_id", code_id));
		params.add(new BasicNameValuePair("token", getToken(ID_SEARCH_USER_URL)));

		BaseServiceImp.SerAasynTask serAasynTask = new BaseServiceImp.SerAasynTask(context, handler,
				ID_SEARCH_USER_URL, handlerWhat);
		serAasynTask.execute(params);

	}
	
	/**
	 * 根据名字查找用户   
     
	 * @param mid  string 当前用户
	 * @param keyword  string 查找名字
	 * 
	 */
	@Override
	public void name_search_user(String keyword) {
		params = new ArrayList<>();
		params.add(new BasicNameValuePair("mid", getMid()));
		params.add(new BasicNameValuePair("keyword", keyword));
		params.add(new BasicNameValuePair("token", getToken(NAME_SEARCH_USER_URL)));

		BaseServiceImp.SerAasynTask serAasynTask = new BaseServiceImp.SerAasynTask(context, handler,
				NAME_SEARCH_USER_URL, handlerWhat);
		serAasynTask.execute(params);

	}
	
	/**
	 *   获取用户系统消息
     
	 * @param user_id  string 用户
	 * @param limit  string 个数
	 * @param page  string 页码
	 * 
	 */
	@Override
	public void getUserSystemMsg(String limit,String page) {
		params = new ArrayList<>();
		// The current user's mid is sent under the key "user_id", not "mid", so the caller does
		// not choose whose messages are fetched.
		params.add(new BasicNameValuePair("user_id", getMid()));
		params.add(new BasicNameValuePair("limit", limit));
		params.add(new BasicNameValuePair("page", page));
		params.add(new BasicNameValuePair("token", getToken(GETUSERSYSTEMMSG_URL)));

		BaseServiceImp.SerAasynTask serAasynTask = new BaseServiceImp.SerAasynTask(context, handler,
				GETUSERSYSTEMMSG_URL, handlerWhat);
		serAasynTask.execute(params);

	}
	
	/**
	 *   获取用户通知消息
     
	 * @param user_id  string 用户
	 * @param limit  string 个数
	 * @param page  string 页码
	 * 
	 */
	@Override
	public void getUserResponsesMsg(String limit,String page) {
		params = new ArrayList<>();
		// The current user's mid is sent under the key "user_id", the same as in getUserSystemMsg.
		params.add(new BasicNameValuePair("user_id", getMid()));
		params.add(new BasicNameValuePair("limit", limit));
		params.add(new BasicNameValuePair("page", page));
		params.add(new BasicNameValuePair("token", getToken(GETUSERRESPONSESMSG_URL)));

		BaseServiceImp.SerAasynTask serAasynTask = new BaseServiceImp.SerAasynTask(context, handler,
				GETUSERRESPONSESMSG_URL, handlerWhat);
		serAasynTask.execute(params);

	}
	
	/**
	 *  消息类型
     
	 * @param user_id  string 用户
	 * @param types  string 3：系统消息，5：通知消息
	 * 
	 */
	@Override
	public void setMsgStatus(String types) {
		params = new ArrayList<>();
		// The current user's mid is sent under the key "user_id". The Javadoc lists 3 and 5 as the
		// values for types, and these are passed through unchecked.
		params.add(new BasicNameValuePair("user_id", getMid()));
		params.add(new BasicNameValuePair("types", types));
		
		params.add(new BasicNameValuePair("token", getToken(SETMSGSTATUS_URL)));

		BaseServiceImp.SerAasynTask serAasynTask = new BaseServiceImp.SerAasynTask(context, handler,
				SETMSGSTATUS_URL, handlerWhat);
		serAasynTask.execute(params);

	}
	
	/**
	 *  举报
     
	 * @param user_id  string 被举报用户
	 * @param content  string 举报内容
	 * 
	 */
	@Override
	public void reportUser(String user_id,String content) {
		params = new ArrayList<>();
		params.add(new BasicNameValuePair("mid", getMid()));
		params.add(new BasicNameValuePair("user_id", user_id));
		params.add(new BasicNameValuePair("content", content));
		
		params.add(new BasicNameValuePair("token", getToken(REPORTUSER_URL)));

		BaseServiceImp.SerAasynTask serAasynTask = new BaseServiceImp.SerAasynTask(context, handler,
				REPORTUSER_URL, handlerWhat);
		serAasynTask.execute(params);

	}
	
	/**
	 *  获取用户礼物数量
     
	 * @param user_id  string 用户
	 * 
	 */
	@Override
	public void getUserGiftsCount(String user_id) {
		// Only user_id and the token are sent. The count is requested for whichever user_id the
		// caller supplies, not for the current user.
		params = new ArrayList<>();
		params.add(new BasicNameValuePair("user_id", user_id));
		
		params.add(new BasicNameValuePair("token", getToken(GETUSERGIFTSCOUNT_URL)));

		BaseServiceImp.SerAasynTask serAasynTask = new BaseServiceImp.SerAasynTask(context, handler,
				GETUSERGIFTSCOUNT_URL, handlerWhat);
		serAasynTask.execute(params);

	}


}
