package com.melvobex.tanew.ui.activity.protocol;

import android.content.Context;
import android.os.Handler;

import com.melvobex.tanew.http.servicedao.TopicDao;
import com.melvobex.tanew.http.servicedaoimp.TopicDaoImp;

import java.io.File;
import java.util.List;

/**
 * 
 * http请求协议类
 * 
 */
public class TopicStrutsProtocol {

	/* *******************帖子****************** */
	/**
	 * 获取帖子列表
	 * 
	 * @param limit
	 * @param page
	 * @param lable
	 */
	public static void getTopicList(Context context, Handler handler,
			int handler_code, String limit, String page, String lable) {
		TopicDao topicDao = new TopicDaoImp(context, handler, handler_code);
		// Takes limit and page before lable, the reverse of joinTopicList, where the id comes
		// before limit and page.
		topicDao.getTopicList(limit, page, lable);
	}

	/**
	 * 参加帖子列表
	 * 
	 * @param topic_id
	 * @param limit
	 * @param page
	 */
	public static void joinTopicList(Context context, Handler handler,
			int handler_code, String topic_id, String limit, String page) {
		TopicDao topicDao = new TopicDaoImp(context, handler, handler_code);
		// The topic id comes first, then limit and page as strings.
		topicDao.joinTopicList(topic_id, limit, page);
	}

	/**
	 * 关注帖子
	 * 
	 * @param topic_id
	 */
	public static void loveTopic(Context context, Handler handler,
			int handler_code, String topic_id) {
		TopicDao topicDao = new TopicDaoImp(context, handler, handler_code);
		topicDao.loveTopic(topic_id);
	}

	/**
	 * 发表帖子
	 * 
	 * @param title
	 * @param content
	 * @param pic
	 * @param lable
	 */
	public static void addTopic(Context context, Handler handler,
			int handler_code, String title, String content,File pic,
			String lable) {
		TopicDao topicDao = new TopicDaoImp(context, handler, handler_code);
		// The parameters arrive as pic, lable but are handed to addTopic as lable, pic. Keep this
		// swap in mind when changing either signature.
		topicDao.addTopic(title, content, lable,pic);
	}

	/**
	 * 参加帖子
	 * 
	 * @param topic_id
	 * @param content
	 * @param join_pic
	 * @param longitude
	 * @param latitude
	 */
	public static void joinTopic(Context context, Handler handler,
			int handler_code, String topic_id, String content,
			List<File> join_pic, String longitude, String latitude) {
		TopicDao topicDao = new TopicDaoImp(context, handler, handler_code);
		// Several pictures go as a List of files, and the coordinates are strings. Everything is
		// forwarded in the declared order.
		topicDao.joinTopic(topic_id, content, join_pic, longitude, latitude);
	}

	/**
	 * 对参加点赞
	 * 
	 * @param context
	 * @param handler
	 * @param handler_code
	 * @param topic_join_id
	 */
	public static void lovejoin(Context context, Handler handler,
			int handler_code, String topic_join_id) {
		TopicDao topicDao = new TopicDaoImp(context, handler, handler_code);
		// Acts on a join entry id, not a topic id; delTopicJoin and reportJoin use the same kind
		// of id.
		topicDao.lovejoin(topic_join_id);
	}

	/**
	 * 举报参加
	 * 
	 * @param context
	 * @param handler
	 * @param handler_code
	 * @param topic_join_id
	 * @param info
	 */
	public static void reportJoin(Context context, Handler handler,
			int handler_code, String topic_join_id, String info) {
		TopicDao topicDao = new TopicDaoImp(context, handler, handler_code);
		// The join id comes first and the report text second, as in reportTopic.
		topicDao.reportJoin(topic_join_id, info);
	}

	/**
	 * 举报帖子
	 * 
	 * @param context
	 * @param handler
	 * @param handler_code
	 * @param topic_id
	 * @param info
	 */
	public static void reportTopic(Context context, Handler handler,
			int handler_code, String topic_id, String info) {
		TopicDao topicDao = new TopicDaoImp(context, handler, handler_code);
		topicDao.reportTopic(topic_id, info);
	}

	/**
	 * 删除参加
	 * 
	 * @param context
	 * @param handler
	 * @param handler_code
	 * @param topic_join_id
	 */
	public static void delTopicJoin(Context context, Handler handler,
			int handler_code, String topic_join_id) {
		TopicDao topicDao = new TopicDaoImp(context, handler, handler_code);
		topicDao.delTopicJoin(topic_join_id);
	}

	/**
	 * 根据话题ID获取话题*
	 * @param context
	 * @param handler
	 * @param handler_code
	 * @param topic_id
	 */
	public static void getTopicById(Context context, Handler handler,
			int handler_code, String topic_id) {
		TopicDao topicDao = new TopicDaoImp(context, handler, handler_code);
		// Looks up a topic by its id; getJoinTopicById below looks up a single join entry by its
		// id.
		topicDao.getTopicById(topic_id);
	}

	/**
	 * 根据参加ID获取参加*
	 * @param context
	 * @param handler
	 * @param handler_code
	 * @param join_id
	 */
	public static void getJoinTopicById(Context context, Handler handler,
			int handler_code, String join_id) {
		TopicDao topicDao = new TopicDaoImp(context, handler, handler_code);
		topicDao.getJoinTopicById(join_id);
	}
	
	/**
	 * 删除话题*
	 * @param context
	 * @param handler
	 * @param handler_code
	 * @param topic_id
	 */
	public static void delTopic(Context context, Handler handler,
			int handler_code, String topic_id) {
		TopicDao topicDao = new TopicDaoImp(context, handler, handler_code);
		// Takes only the topic id; delTopicJoin removes a single join entry instead.
		topicDao.delTopic(topic_id);
	}

	/* *******************帖子****************** */
}
