/*
 * Shared constants for the IM layer: reserved user ids, result codes handed to IMCallBack, a
 * history size and activity request codes.
 */
package com.telvetro.im;

public class IMConstants {

	public static final String NOTIFICATION_MSG_UID = "19900001";
	public static final String SYSTEM_MSG_UID = "19900002";
	public static final String COMMENT_MSG_UID = "19900003";
	//被提出下线
	public static final int FORCE_OFF_LINE = 1005;
	
	//SharedPreferences中标识某一个选项卡是否被检查过
	public static final String KEY_TAB_CHECK = "key_tab_check";

	//第一次查看历史消息，默认条数
	public static final int LATEST_MESSAGE_COUNT = 50;
	
	/**
	 * Result codes form one range from 1000 to 1009 with FORCE_OFF_LINE at 1005. The blacklist
	 * codes are not adjacent pairs: adding uses 1006 and 1008, deleting uses 1007 and 1009.
	 */
	public static final int LOGIN_SUCCESS = 1000;
	public static final int LOGIN_FAIL = 1001;
	public static final int LOGOUT_SUCCESS = 1002;
	public static final int LOGOUT_FAIL = 1003;
	public static final int SIG_EXPIRED = 1004;
	
	public static final int ADD_TO_BLACKLIST_SUCCESS = 1006;
	public static final int ADD_TO_BLACKLIST_FAIL = 1008;
	public static final int DELETE_FROM_BLACKLIST_SUCCESS = 1007;
	public static final int DELETE_FROM_BLACKLIST_FAIL = 1009;
	
	//私信、通知、系统消息、评论消息
	public enum MsgType {
		UserMsg,NotifyMsg,SystemMsg,CommentMsg
	}

	/**
	 * Request codes start at 2000, apart from the result codes.
	 */
	public static final int REQUEST_CODE_EMPTY_HISTORY = 2000;
	/**
	 * 查找发送文件或者方式
	 */
	public static final int REQUEST_CODE_CAMERA = 2001;
	public static final int REQUEST_CODE_LOCAL = 2002;
	public static final int REQUEST_CODE_MAP = 2003;
	
}
