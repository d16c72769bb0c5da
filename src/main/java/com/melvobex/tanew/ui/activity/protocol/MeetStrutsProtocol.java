package com.melvobex.tanew.ui.activity.protocol;

import android.content.Context;
import android.os.Handler;

import com.melvobex.tanew.http.servicedao.MeetDao;
import com.melvobex.tanew.http.servicedaoimp.MeetDaoImp;

/**
 * 
 * http请求协议类
 * 
 */
public class MeetStrutsProtocol {

	/* *******************活动****************** */
	/**
	 * 根据ID获取活动信息
	 * 
	 * @param meed_id
	 */
	public static void getMeetInfoById(Context context, Handler handler,
			int handler_code, String meed_id) {
		// Each call builds a new MeetDaoImp bound to the given handler and code. Callers match the
		// reply on handler_code, as SetPasswordAct does with msg.what.
		MeetDao meetDao = new MeetDaoImp(context, handler, handler_code);
		meetDao.getMeetInfoById(meed_id);
	}

	/**
	 * 活动参加列表
	 * 
	 * @param meed_id
	 */
	public static void getMeetJoinList(Context context, Handler handler,
			int handler_code, String meed_id, String limit,String page) {
		// Paging values are strings, with limit before page, in the same order as getMeetList.
		MeetDao meetDao = new MeetDaoImp(context, handler, handler_code);
		meetDao.getMeetJoinList(meed_id,limit,page);
	}

	/**
	 * 活动列表
	 * 
	 * @param types
	 * @param limit
	 * @param page
	 */
	public static void getMeetList(Context context, Handler handler,
			int handler_code, String types, String limit, String page) {
		MeetDao meetDao = new MeetDaoImp(context, handler, handler_code);
		meetDao.getMeetList(types, limit, page);
	}

	/**
	 * 评论列表
	 * 
	 * @param table
	 *            meet
	 * @param row_id
	 * @param limit
	 * @param page
	 */
	public static void getCommentList(Context context, Handler handler,
			int handler_code, String table, String row_id, String limit,
			String page) {
		MeetDao meetDao = new MeetDaoImp(context, handler, handler_code);
		// Unlike getMeetJoinList, this takes table and row_id before limit and page; the docs
		// above give "meet" as a table value.
		meetDao.getCommentList(table, row_id, limit, page);
	}

	/**
	 * 参加活动
	 * 
	 * @param meet_id
	 * @param status
	 */
	public static void joinMeet(Context context, Handler handler,
			int handler_code, String meet_id, String status) {
		MeetDao meetDao = new MeetDaoImp(context, handler, handler_code);
		meetDao.joinMeet(meet_id, status);
	}

	/**
	 * 关闭活动
	 * 
	 * @param meet_id
	 */
	public static void closeMeet(Context context, Handler handler,
			int handler_code, String meet_id) {
		MeetDao meetDao = new MeetDaoImp(context, handler, handler_code);
		meetDao.closeMeet(meet_id);
	}
	
	/**
	 * 对评论点赞*
	 * @param context
	 * @param handler
	 * @param handler_code
	 * @param comment_id
	 */
	public static void diggComment(Context context, Handler handler,
			int handler_code, String comment_id) {
		MeetDao meetDao = new MeetDaoImp(context, handler, handler_code);
		// Takes only the comment id; no content is sent.
		meetDao.diggComment(comment_id);
	}
	
	/**
	 * 举报评论*
	 * @param context
	 * @param handler
	 * @param handler_code
	 * @param comment_id
	 * @param content
	 */
	public static void reportComment(Context context, Handler handler,
			int handler_code, String comment_id, String content) {
		MeetDao meetDao = new MeetDaoImp(context, handler, handler_code);
		// The comment id comes first and the report text second, as in reportMeet.
		meetDao.reportComment(comment_id,content);
	}

	/**
	 * 举报活动
	 * @param context
	 * @param handler
	 * @param handler_code
	 * @param meet_id
	 * @param content
	 */
	public static void reportMeet(Context context, Handler handler,
			int handler_code, String meet_id, String content) {
		MeetDao meetDao = new MeetDaoImp(context, handler, handler_code);
		meetDao.reportMeet(meet_id,content);
	}
	
	/**
	 * 添加评论
	 * @param context
	 * @param handler
	 * @param handler_code
	 * @param table
	 * @param row_id
	 * @param app_uid
	 * @param content
	 * @param to_comment_id
	 * @param to_uid
	 */
	public static void addComment(Context context, Handler handler,
			int handler_code, String table, String row_id, String app_uid,
			String content, String to_comment_id, String to_uid) {
		// All six strings are forwarded in the same order. The table and row_id pair identify what
		// is being commented on, as in getCommentList.
		MeetDao meetDao = new MeetDaoImp(context, handler, handler_code);
		meetDao.addComment(table, row_id, app_uid, content, to_comment_id, to_uid);
	}
	
	/* *******************活动****************** */
}
