/*
 * Holds the app's server endpoint addresses as string constants, grouped by feature area such as
 * accounts, user centre, live rooms, columns, topics, radio programmes, reports and the tree hole
 * screens. Almost every address is built by joining SITE_CURRENT with a path, so the whole set
 * moves with that single base value. The class has no methods and no mutable state; alongside the
 * addresses it holds two numeric result codes and two absolute third-party user-info addresses.
 * Every field is static final and set from a constant expression, so each is a compile-time
 * constant that javac copies into the classes that refer to it.
 */
package com.telvetro.tata.constant;

/**
 * 网络接口
 */
public class NetworkConstants {

    /**
     * Base prefix for every server endpoint below: LOGIN, for example, is this value followed by
     * "/base/account/login". The joins are constant expressions evaluated at compile time, and the
     * results are inlined into the calling classes. Changing this value therefore only takes
     * effect in classes that are recompiled with it; a stale compiled class would keep the old
     * full address. Each path starts with a slash, so this value must not end with one, or the
     * joined addresses would contain a double slash.
     */
    public static final String SITE_CURRENT = "https://app2.api.example";

    /**
     * Holds 200, the same number HTTP uses for OK. Because it is a compile-time int constant, it
     * may be used as a case label in a switch statement, which a non-final or computed value could
     * not be.
     */
    public static final int SUCCESS_CODE = 200;

    /**
     * Holds 400, the same number HTTP uses for Bad Request. Like SUCCESS_CODE, it is a
     * compile-time constant and can serve as a switch case label. It does not clash with
     * SUCCESS_CODE, so both can appear as labels in the same switch.
     */
    public static final int FAILURE_CODE_400 = 400;


    //*****************************************************************************
    //********************************公共接口 - 系统更新*****************************
    //*****************************************************************************

    /**
     * 获取最新APK的版本号
     */
    public static final String GET_VERSION = SITE_CURRENT + "/base/version/index";


    //***********************************************************************
    //******************************广告页*****************************
    //***********************************************************************

    /**
     * 获取广告页
     */
    public static final String ADVERTISEMENT_PAGE = SITE_CURRENT + "/base/ad-page/index";

    //***********************************************************************
    //*******************************账号相关接口*****************************
    //***********************************************************************

    /**
     * 第三方登录
     */
    public static final String THIRD_PART_LOGIN = SITE_CURRENT + "/base/account/third-part-login";

    /**
     * 根据uid获取环信账号
     */
    public static final String EASE_BY_UID = SITE_CURRENT + "/user/third-part/ease-by-uid";

    /**
     * 登录
     */
    public static final String LOGIN = SITE_CURRENT + "/base/account/login";

    /**
     * 开通账号
     */
    public static final String ACCOUNT_OPEN = SITE_CURRENT + "/base/account/open";

    /**
     * 注册
     */
    public static final String REGISTER = SITE_CURRENT + "/base/account/register";

    /**
     * 重置密码
     */
    public static final String RESET_PASSWORD = SITE_CURRENT + "/base/account/reset-password";

    /**
     * 登录成功后补全个人信息
     */
    public static final String COMPLETE_USER_INFO = SITE_CURRENT + "/base/account/complete-user-info";

    /**
     * 检查手机号是否注册过
     */
    public static final String CHECK_MOBILE = SITE_CURRENT + "/base/account/check-mobile";

    /**
     * 退出登录
     */
    public static final String SETTING_LOGIN_OUT = SITE_CURRENT + "/base/account/logout";

    //**************************************************
    //***************** 个人中心、他的 *****************
    //**************************************************

    /**
     * 获取个人信息
     */
    public static final String USER_CENTER_DETAIL = SITE_CURRENT + "/user/center/detail";

    /**
     * 修改密码
     */
    public static final String SETTING_CHANGE_PWD = SITE_CURRENT + "/user/center/update-password";

    /**
     * 更新个人资料
     */
    public static final String UPDATE_USER_INFO = SITE_CURRENT + "/user/center/update";

    /**
     * 更新头像
     */
    public static final String UPDATE_AVATAR = SITE_CURRENT + "/user/center/avatar";

    /**
     * 收藏列表
     */
    public static final String USER_COLLECT_LIST = SITE_CURRENT + "/user/collect/list";

    /**
     * 取消收藏
     */
    public static final String USER_COLLECT_CANCEL = SITE_CURRENT + "/user/collect/cancel";

    /**
     * 节目收藏
     */
    public static final String USER_COLLECT_RADIO = SITE_CURRENT + "/user/collect/radio";


    /**
     * 专栏收藏
     */
    public static final String COLUMN_COLUMN_DO_COLLECT = SITE_CURRENT + "/user/collect/column";

    /**
     * 取消专栏收藏
     */
    public static final String COLUMN_COLUMN_CANCEL_COLLECT = SITE_CURRENT + "/user/collect/cancel-column";

    /**
     * 取消节目收藏
     */
    public static final String USER_COLLECT_CANCEL_RADIO = SITE_CURRENT + "/user/collect/cancel-radio";

    /**
     * 获取粉丝列表
     */
    public static final String FOLLOWER_LIST = SITE_CURRENT + "/user/center/follower-list";

    /**
     * 获取关注列表
     */
    public static final String FOLLOWING_LIST = SITE_CURRENT + "/user/center/following-list";

    /**
     * 在关注中查找
     */
    public static final String SEARCH_IN_FOLLOWING = SITE_CURRENT + "/user/search/in-following";

    /**
     * 按条件查找用户
     */
    public static final String SEARCH_USER_BY_CONDITION = SITE_CURRENT + "/user/search/by-condition";

    /**
     * 按喜欢查找用户
     */
    public static final String SEARCH_USER_BY_LOVE = SITE_CURRENT + "/user/search/by-love";

    /**
     * 查找新用户
     */
    public static final String SEARCH_USER_BY_NEW = SITE_CURRENT + "/user/search/by-new";

    /**
     * 拉黑用户
     */
    public static final String PULL_BLACK = SITE_CURRENT + "/user/center/pull-black";

    /**
     * 取消用户拉黑
     */
    public static final String UN_PULL_BLACK = SITE_CURRENT + "/user/center/un-pull-black";

    /**
     * 最近访问用户列表
     */
    public static final String VISIT_LIST = SITE_CURRENT + "/user/center/visit-list";

    /**
     * 关注他人
     */
    public static final String DO_FOLLOW = SITE_CURRENT + "/user/center/do-follow";

    /**
     * 取消关注他人
     */
    public static final String DO_UNFOLLOW = SITE_CURRENT + "/user/center/do-unfollow";

    //**************************************************
    //***************** 他的主题，我的主题 *****************
    //**************************************************

    /**
     * 我参与的话题列表
     */
    public static final String USER_JOIN_TOPIC_BY_TOPIC = SITE_CURRENT + "/user/mine/mine-join-topic-list";

    /**
     * 我参与的话题详情
     */
    public static final String MY_JOIN_TOPIC_DETAIL = SITE_CURRENT + "/user/mine/mine-join-topic-detail";

    /**
     * 话题参与列表
     */
    public static final String USER_JOIN_TOPIC = SITE_CURRENT + "/user/mine/topic-join-list";

    //**************************************************
    //***************** 拉黑 *****************
    //**************************************************

    /**
     * 判断是否被拉黑
     */
    public static final String BLACK_STATE = SITE_CURRENT + "/user/center/black-state";

    //**************************************************
    //****************** 喜欢 *******************
    //**************************************************

    /**
     * 取消喜欢
     */
    public static final String CANCEL_LOVE = SITE_CURRENT + "/user/center/cancel-love";

    /**
     * 喜欢
     */
    public static final String DO_LOVE = SITE_CURRENT + "/user/center/do-love";

    //***************************************************************************
    //*******************************客户端反馈/意见*****************************
    //***************************************************************************

    public static final String SETTING_FEEDBACK = SITE_CURRENT + "/base/feedback/index";

    //***********************************************************************
    //*******************************首页Banner广告***************************
    //***********************************************************************

    public static final String HOME_BANNER_LIST = SITE_CURRENT + "/base/banner/banner-lest";

    //***********************************************************************
    //******************************城市列表***************************
    //***********************************************************************

    /**
     * 获取用户常住地城市列表（热门城市）
     */
    public static final String HOT_CITY_LIST = SITE_CURRENT + "/base/region/hot-habitual-residence";


    //**************************************************
    //***************** 直播 *******************
    //**************************************************

    /**
     * 预约
     */
    public static final String LIVE_ANCHOR_NOTICE = SITE_CURRENT + "/live/anchor/notice";

    /**
     * 直播首页-关注预告
     */
    public static final String FORE_SHOW_LIST = SITE_CURRENT + "/live/room/foreshow-list";

    /**
     * 取消关注主播
     */
    public static final String LIVE_USER_UN_FOLLOW = SITE_CURRENT + "/live/user/un-follow";

    /**
     * 直播间扩展信息
     */
    public static final String LIVE_ROOM_EXTEND_INFO = SITE_CURRENT + "/live/room/extend-info";

    /**
     * 检查分享
     */
    public static final String LIVE_ROOM_CHECK_SHARE = SITE_CURRENT + "/live/room/check-share";

    /**
     * 观众分享
     */
    public static final String LIVE_ROOM_SHARE = SITE_CURRENT + "/live/room/share";

    /**
     * 直播间列表
     */
    public static final String LIVE_ROOM_LIST = SITE_CURRENT + "/live/room/list";

    /**
     * 直播配置
     */
    public static final String LIVE_SETTING_CONFIG = SITE_CURRENT + "/live/setting/config";

    /**
     * 收益记录
     */
    public static final String LIVE_USER_BEANS_LIST = SITE_CURRENT + "/live/user/beans-list";

    /**
     * 货币记录
     */
    public static final String LIVE_USER_CURRENCY_LIST = SITE_CURRENT + "/live/user/currency-list";

    /**
     * 开启直播间
     */
    public static final String LIVE_ROOM_OPEN = SITE_CURRENT + "/live/room/open";

    /**
     * 关闭直播间
     */
    public static final String LIVE_ROOM_CLOSE = SITE_CURRENT + "/live/room/close-room";

    /**
     * 关注主播
     */
    public static final String LIVE_USER_FOLLOW = SITE_CURRENT + "/live/user/follow";

    /**
     * 观众名片
     */
    public static final String LIVE_USER_VIEWER_CARD = SITE_CURRENT + "/live/user/viewer-card";

    /**
     * 礼物数量排行
     */
    public static final String LIVE_ROOM_GIFT_COUNT_RANKING = SITE_CURRENT + "/live/room/gift-count-ranking";

    /**
     * 进入直播间
     */
    public static final String LIVE_ROOM_IN_ROOM = SITE_CURRENT + "/live/room/in-room";

        /**
     * 关注主播
     */
    public static final String LIVE_ROOM_FOLLOW = SITE_CURRENT + "/live/room/follow";

    /**
     * 取消关注主播
     */
    public static final String LIVE_ROOM_UN_FOLLOW = SITE_CURRENT + "/live/room/un-follow";

    /**
     * 赠送礼物
     */
    public static final String LIVE_ROOM_GIFT = SITE_CURRENT + "/live/room/gift";

    /**
     * 禁言
     */
    public static final String LIVE_ROOM_GAG = SITE_CURRENT + "/live/room/gag";

    /**
     * 直播间礼物列表
     */
    public static final String LIVE_GIFT_LIST = SITE_CURRENT + "/live/gift/list";

    /**
     * 充值列表
     */
    public static final String LIVE_RECHARGE_LIST = SITE_CURRENT + "/live/recharge/all-list";

    /**
     * 发起充值
     */
    public static final String LIVE_RECHARGE_LAUNCH = SITE_CURRENT + "/live/recharge/launch";

    /**
     * 充值完成
     */
    public static final String LIVE_RECHARGE_COMPLETE = SITE_CURRENT + "/live/recharge/complete";

    /**
     * 发起提现
     */
    public static final String LIVE_EXTRACT_LAUNCH = SITE_CURRENT + "/live/extract/launch";

    /**
     * 退出直播间
     */
    public static final String LIVE_ROOM_OUT_ROOM = SITE_CURRENT + "/live/room/out-room";

    /**
     * 观众列表
     */
    public static final String LIVE_ROOM_VIEWER_LIST = SITE_CURRENT + "/live/room/viewer-list";

    /**
     * 用户资产
     */
    public static final String LIVE_ANCHOR_MONETARY = SITE_CURRENT + "/live/user/monetary";

    //**************************************************
    //***************** 专栏 *******************
    //**************************************************

    /**
     * 专栏推荐列表
     */
    public static final String COLUMN_LIST = SITE_CURRENT + "/column/index/list";

    /**
     * 热门关键字搜索
     */
    public static final String COLUMN_INDEX_HOT_KEYWORD = SITE_CURRENT + "/column/index/hot-keyword";

    /**
     * 专栏搜索
     */
    public static final String COLUMN_INDEX_SEARCH = SITE_CURRENT + "/column/index/search-column";

    //******************专栏的点赞******************

    /**
     * 专栏 点赞
     */
    public static final String COLUMN_COLUMN_DO_DIGG = SITE_CURRENT + "/column/column/do-digg";

    /**
     * 专栏 取消点赞
     */
    public static final String COLUMN_COLUMN_CANCEL_DIGG = SITE_CURRENT + "/column/column/cancel-digg";

    //******************专栏评论**********************

    /**
     * 添加评论
     */
    public static final String COLUMN_COMMENT_ADD = SITE_CURRENT + "/column/comment/add";

    /**
     * 专栏评论列表
     */
    public static final String COLUMN_COMMENT_LIST = SITE_CURRENT + "/column/comment/list";

    /**
     * 专栏热门评论列表
     */
    public static final String COLUMN_COMMENT_HOT_LIST = SITE_CURRENT + "/column/comment/hot-list";

    /**
     * 回复专栏评论
     */
    public static final String COLUMN_COMMENT_REPLY = SITE_CURRENT + "/column/comment/reply";

    /**
     * 专栏 评论 点赞
     */
    public static final String COLUMN_COMMENT_DO_DIGG = SITE_CURRENT + "/column/comment/do-digg";

    /**
     * 专栏 评论 取消点赞
     */
    public static final String COLUMN_COMMENT_CANCEL_DIGG = SITE_CURRENT + "/column/comment/cancel-digg";

    /**
     * 专栏 评论 删除
     */
    public static final String COLUMN_COMMENT_DEL = SITE_CURRENT + "/column/comment/del";



    //**************************************************
    //***************** 话题 *******************
    //**************************************************

    /**
     * 话题参与列表
     */
    public static final String TOPIC_JOIN_LIST = SITE_CURRENT + "/topic/join/list";

    /**
     * 专题话题列表
     */
    public static final String TOPIC_SUBJECT_LIST = SITE_CURRENT + "/topic/subject/topic-list";

    /**
     * 专题详情
     */
    public static final String TOPIC_SUBJECT_DETAIL = SITE_CURRENT + "/topic/subject/detail";

    /**
     * 点赞列表
     */
    public static final String TOPIC_JOIN_DIGG_LIST = SITE_CURRENT + "/topic/join/digg-list";

    /**
     * 获取话题详情
     */

    public static final String TOPIC_DETAIL = SITE_CURRENT + "/topic/index/detail";

    /**
     * 参与详情
     */
    public static final String TOPIC_JOIN_DETAIL = SITE_CURRENT + "/topic/join/detail";

    /**
     * 参与话题
     */
    public static final String TOPIC_JOIN = SITE_CURRENT + "/topic/join/add";

    /**
     * 点赞
     */
    public static final String TOPIC_DIGG = SITE_CURRENT + "/topic/join/do-digg";

    /**
     * 取消点赞
     */
    public static final String TOPIC_CANCEL_DIGG = SITE_CURRENT + "/topic/join/cancel-digg";

    /**
     * 删除参与
     */
    public static final String TOPIC_DEL = SITE_CURRENT + "/topic/join/do-del";

    /**
     * 话题参与用户列表
     */
    public static final String TOPIC_JOIN_USER_LIST = SITE_CURRENT + "/topic/index/join-list";

    /**
     * 浏览列表
     */
    public static final String TOPIC_JOIN_VIEW_LIST = SITE_CURRENT + "/topic/join/view-list";

    //*******************搜索模块推荐topic********************

    /**
     * 推荐话题
     */
    public static final String TOPIC_RECOMMEND = SITE_CURRENT + "/topic/search/recommend";

    /**
     * 猜你喜欢（换一批）
     */
    public static final String TOPIC_GUESS = SITE_CURRENT + "/topic/search/by-guess";

    /**
     * 根据关键字搜索Topic（话题）
     */
    public static final String TOPIC_SEARCH = SITE_CURRENT + "/topic/search/by-condition";

    /**
     * [添加一个话题]
     */
    public static final String TOPIC_ADD = SITE_CURRENT + "/topic/index/add";

    /**
     * [判断是否可以发布]
     */
    public static final String TOPIC_CAN_ADD = SITE_CURRENT + "/topic/index/can-publish";

    //**************************************************
    //******************* 节目 *********************
    //**************************************************

    /**
     * 推荐
     */
    public static final String RADIO_RECOMMEND = SITE_CURRENT + "/radio/index/recommend";

    /**
     * 按关键字搜索节目
     */
    public static final String RADIO_SEARCH_BY_WORD = SITE_CURRENT + "/radio/search/by-word";

    /**
     * 回复节目评论
     */
    public static final String RADIO_REPLY_COMMENT = SITE_CURRENT + "/radio/index/reply-comment";

    /**
     * 获取节目评论列表
     */
    public static final String RADIO_LIST_COMMENT = SITE_CURRENT + "/radio/index/comment-list";

    /**
     * 添加评论
     */
    public static final String RADIO_ADD_COMMENT = SITE_CURRENT + "/radio/index/add-comment";

    /**
     * 节目评论点赞
     */
    public static final String RADIO_COMMENT_DIGG = SITE_CURRENT + "/radio/index/comment-digg";

    /**
     * 节目评论取消点赞
     */
    public static final String RADIO_COMMENT_OFF_DIGG = SITE_CURRENT + "/radio/index/comment-off-digg";

    /**
     * 获取热评
     */
    public static final String RADIO_HOT_LIST_COMMENT = SITE_CURRENT + "/radio/comment/hot-list";

    /**
     * 删除节目评论
     */
    public static final String RADIO_DELETE_COMMENT = SITE_CURRENT + "/radio/index/del-comment";

    /**
     * 播放节目
     */
    public static final String RADIO_PLAY = SITE_CURRENT + "/radio/radio/play";

    /**
     * 节目详情
     */
    public static final String RADIO_DETAIL = SITE_CURRENT + "/radio/radio/detail";

    //**************************************************
    //******************* 嘉宾 *******************
    //**************************************************

    /**
     * 嘉宾专栏
     */
    public static final String RADIO_GUEST_COLUMN = SITE_CURRENT + "/radio/index/column";

    /**
     * 嘉宾专栏列表
     */
    public static final String RADIO_GUEST_COLUMN_LIST = SITE_CURRENT + "/radio/index/column-list";

    /**
     * 嘉宾列表
     */
    public static final String RADIO_GUEST_LIST = SITE_CURRENT + "/radio/index/guest-list";

    /**
     * 嘉宾信息
     */
    public static final String RADIO_GUEST = SITE_CURRENT + "/radio/index/guest";

    /**
     * 收听用户列表
     */
    public static final String RADIO_LISTENING_USER = SITE_CURRENT + "/radio/index/user-list";

    //**************************************************
    //********* 节目列表 **********
    //**************************************************

    /**
     * 节目统计
     */
    public static final String RADIO_STATISTICS = SITE_CURRENT + "/radio/index/statistics";

    /**
     * 节目话题列表
     */
    public static final String RADIO_TOPIC_LIST = SITE_CURRENT + "/radio/index/radio-topic";

    /**
     * 搜索topic里的更多节目
     */
    public static final String RADIO_TOPIC_MORE_LIST = SITE_CURRENT + "/topic/search/radio-more";

    /**
     * 节目列表
     */
    public static final String RADIO_RADIO_LIST = SITE_CURRENT + "/radio/radio/list";

    /**
     * 取消点赞
     */
    public static final String RADIO_RADIO_CANCEL_DIGG = SITE_CURRENT + "/radio/radio/cancel-digg";

    /**
     * 点赞
     */
    public static final String RADIO_RADIO_DO_DIGG = SITE_CURRENT + "/radio/radio/do-digg";

    /**
     * 节目列表
     */
    public static final String RADIO_LIST = SITE_CURRENT + "/radio/index/list";

    //**************************************************
    //******************* 举报 *******************
    //**************************************************

    /**
     * 举报节目评论
     */
    public static final String INFORM_RADIO_COMMENT = SITE_CURRENT + "/report/index/report-radio-comment";

    /**
     * 举报用户
     */
    public static final String INFORM_USER = SITE_CURRENT + "/report/index/report-user";

    /**
     * 举报话题
     */
    public static final String INFORM_TOPIC = SITE_CURRENT + "/report/index/report-topic";

    /**
     * 举报话题参与
     */
    public static final String INFORM_TOPIC_JOIN = SITE_CURRENT + "/report/index/report-topic-join";

    //**************************************************
    //******************* 聊天系统 ******************
    //**************************************************

    public static final String UPLOAD_HISTORY_IM_MSG = SITE_CURRENT + "/upgrade/im/ease-to-qcloud";

    //**************************************************
    //****************** 树洞接口 *****************
    //**************************************************

    /**
     * 树洞配置
     */
    public static final String TREE_HOLE_INDEX_CONFIG = SITE_CURRENT + "/treehole/index/config";

    /**
     * 开启树洞密码
     */
    public static final String TREE_HOLE_ENABLE = SITE_CURRENT + "/treehole/index/enable-pass";

    /**
     * 关闭树洞密码
     */
    public static final String TREE_HOLE_DISABLE = SITE_CURRENT + "/treehole/index/disable-pass";

    /**
     * 修改密码
     */
    public static final String TREE_HOLE_CHANGE_PASS = SITE_CURRENT + "/treehole/index/change-pass";

    /**
     * 创建密码
     */
    public static final String TREE_HOLE_CREATE_PASS = SITE_CURRENT + "/treehole/index/create-pass";

    /**
     * 解锁树洞
     */
    public static final String TREE_HOLE_UNLOCK_PASS = SITE_CURRENT + "/treehole/index/unlock";

    /**
     * 手机号验证树洞密码
     */
    public static final String TREE_HOLE_PASS_MOBILE = SITE_CURRENT + "/treehole/index/pass-mobile";

    /**
     * 我的树洞
     */
    public static final String TREE_HOLE_INDEX_LIST_MINE = SITE_CURRENT + "/treehole/index/list-mine";

    /**
     * 树洞详情
     */
    public static final String TREE_HOLE_INDEX_DETAIL = SITE_CURRENT + "/treehole/index/detail";

    /**
     * 删除树洞
     */
    public static final String TREE_HOLE_INDEX_DELETE = SITE_CURRENT + "/treehole/index/delete";


    //***********************************************************************
    //*******************************第三方登录*******************************
    //***********************************************************************

    public static final String QQ_USER_INFO = "https://graph.qq.com/user/get_user_info";

    /**
     * QQ_USER_INFO and WECHAT_USER_INFO are the only address constants here that are not built on
     * SITE_CURRENT. They point at the public QQ and WeChat user-info services, so changing the
     * base prefix leaves these two untouched. Any parameters they need are added elsewhere, since
     * neither value carries a query string.
     */
    public static final String WECHAT_USER_INFO = "https://api.weixin.qq.com/sns/userinfo";

}
