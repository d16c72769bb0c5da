/*
 * Holds the server endpoint URLs for the Public, User, Topic, Meet and Share API groups, plus
 * shared request plumbing. An instance is created with a Context, a Handler and a message code.
 * postService then runs an HTTP POST on a new background thread and hands the response text back
 * through that Handler. getToken builds a per-day request token from a URL's mod and act values.
 * The accessor methods read the current mid and the last known location from MyApplication each
 * time they are called.
 */
package com.melvobex.tanew.http.servicedaoimp;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.melvobex.androidbaseutilbylucifer.util.MD5ChangeUtile;
import com.melvobex.androidbaseutilbylucifer.util.RegularExpressionUtil;
import com.melvobex.androidbaseutilbylucifer.util.network.BaseServiceImp;
import com.melvobex.androidbaseutilbylucifer.util.network.HttpHelper;
import com.melvobex.tanew.application.MyApplication;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.http.NameValuePair;

public class BaseDaoImp extends BaseServiceImp {
    /**
     * BASE_URL and the endpoint strings are static but not final. Every endpoint is concatenated
     * once, when the class loads, so assigning BASE_URL afterwards changes none of them.
     */
    public static String BASE_URL = "http://app.sample-service.example/";
    /**
     * Each endpoint is BASE_URL plus index.php with app=api, a mod group (Public, User, Topic,
     * Meet or Share) and an act action. getToken reads those two values back out of such a URL.
     */
    public static String CHECKMOBILE_URL = BASE_URL + "index.php?app=api&mod=Public&act=checkmobile";       //验证用户手机号是否注册
    public static String DOREGISTER_URL = BASE_URL + "index.php?app=api&mod=Public&act=doregister_new";      //新版注册
    public static String UPLOAD_FACE_URL = BASE_URL + "index.php?app=api&mod=Public&act=upload_face";       //上传头像和封面
    public static String USER_DETAILS_URL = BASE_URL + "index.php?app=api&mod=Public&act=user_details";     //获取用户详情
    public static String DOLOGIN_URL = BASE_URL + "index.php?app=api&mod=Public&act=dologinNew";            //登录
    public static String REGISTRATION_URL = BASE_URL + "index.php?app=api&mod=Public&act=Registration";     //验证邀请码
    public static String OPEN_URL = BASE_URL + "index.php?app=api&mod=Public&act=open";                     //启动应用
    public static String LOGINOUT_URL = BASE_URL + "index.php?app=api&mod=Public&act=loginOut";             //退出登录
    public static String SENDVERIFYCODE_URL = BASE_URL + "index.php?app=api&mod=Public&act=sendVerifyCode";   //发送验证码
    public static String RESETPASSWORD_URL = BASE_URL + "index.php?app=api&mod=Public&act=resetPasswordNew"; //重置密码
    public static String GETVERSION_URL = BASE_URL + "index.php?app=api&mod=Public&act=getVersion";         //获取升级版本信息
    public static String ADDFEEDBACK_URL = BASE_URL + "index.php?app=api&mod=Public&act=addFeedback";       //添加反馈
    public static String GETMESSAGECONUT_URL = BASE_URL + "index.php?app=api&mod=Public&act=getMessageConut";       //获取消息数量
    public static String NEIGHBORS_URL = BASE_URL + "index.php?app=api&mod=User&act=neighbors";             //附近的人
    public static String DOLIKE_URL = BASE_URL + "index.php?app=api&mod=User&act=dolike";                   //喜欢
    public static String CHARMLIST_URL = BASE_URL + "index.php?app=api&mod=User&act=charmlist";             //魅力值排行
    public static String GETGIFTLIST_URL = BASE_URL + "index.php?app=api&mod=User&act=getGiftList";         //礼物列表
    public static String GETUSERCOUNTINFO_URL = BASE_URL + "index.php?app=api&mod=User&act=getUserCountInfo"; //用户未读信息数量
    public static String SENDGIFT_URL = BASE_URL + "index.php?app=api&mod=User&act=sendGift";               //赠送礼物
    public static String GETUSERGIFTS_URL = BASE_URL + "index.php?app=api&mod=User&act=getUserGifts";        //获取礼物排行
    public static String FOLLOW_CREATE_URL = BASE_URL + "index.php?app=api&mod=User&act=follow_create";     //关注
    public static String FOLLOW_DESTROY_URL = BASE_URL + "index.php?app=api&mod=User&act=follow_destroy";   //取消关注
    public static String GETUSERFANSLIST_URL = BASE_URL + "index.php?app=api&mod=User&act=getUserFanslist";  //粉丝列表
    public static String GETUSERFOLLOWINGLIST_URL = BASE_URL + "index.php?app=api&mod=User&act=getUserFollowinglist";  //关注列表
    public static String GETUSERFRIENDLIST_URL = BASE_URL + "index.php?app=api&mod=User&act=getUserFriendlist";  //好友列表
    public static String ADDUSERVISITORS_URL = BASE_URL + "index.php?app=api&mod=User&act=addUserVisitors";  //添加访客记录
    public static String GETUSERVISITORSLIST_URL = BASE_URL + "index.php?app=api&mod=User&act=getUserVisitorsList";  //获取访客列表
    public static String SETUSERINFO_URL = BASE_URL + "index.php?app=api&mod=User&act=setUserInfo";         //设置用户信息
    public static String SETUSERPASSWORD_URL = BASE_URL + "index.php?app=api&mod=User&act=setUserPassword"; //修改密码
    public static String GETUSERINFO_URL = BASE_URL + "index.php?app=api&mod=User&act=getUserInfo";         //获取我的信息
    public static String GETUSERMEETTOPIC_URL = BASE_URL + "index.php?app=api&mod=User&act=getUserMeetTopic"; //我的话题和技能
    public static String GETUSERTOPICBYUID_URL = BASE_URL + "index.php?app=api&mod=User&act=getUserTopicByUid"; //获取用户话题记录
    public static String GETUSERMEETALL_URL = BASE_URL + "index.php?app=api&mod=User&act=getUserMeetAll";   //获取用户技能合集
    public static String ID_SEARCH_USER_URL = BASE_URL + "index.php?app=api&mod=User&act=id_search_user";   //通过ID搜索用户
    public static String NAME_SEARCH_USER_URL = BASE_URL + "index.php?app=api&mod=User&act=name_search_user"; //模糊搜索用户
    public static String GETUSERSYSTEMMSG_URL = BASE_URL + "index.php?app=api&mod=User&act=getUserSystemMsg";   //用户系统通知消息
    public static String GETUSERRESPONSESMSG_URL = BASE_URL + "index.php?app=api&mod=User&act=getUserResponsesMsg"; //用户回复通知消息
    public static String SETMSGSTATUS_URL = BASE_URL + "index.php?app=api&mod=User&act=setMsgStatus";       //设置通知消息为已读
    public static String REPORTUSER_URL = BASE_URL + "index.php?app=api&mod=User&act=reportUser";           //举报用户
    public static String GETUSERGIFTSCOUNT_URL = BASE_URL + "index.php?app=api&mod=User&act=getUserGiftsCount"; //用户礼物排行
    public static String REPORTMEET_URL = BASE_URL + "index.php?app=api&mod=Meet&act=reportMeet";           //举报技能
    public static String GETTOPICLIST_URL = BASE_URL + "index.php?app=api&mod=Topic&act=getTopicList";      //获取所有话题列表
    public static String JOINTOPICLIST_URL = BASE_URL + "index.php?app=api&mod=Topic&act=joinTopicListNew";    //获取某一话题所有参与
    public static String LOVETOPIC_URL = BASE_URL + "index.php?app=api&mod=Topic&act=loveTopic";             //喜欢话题
    public static String JOINTOPIC_URL = BASE_URL + "index.php?app=api&mod=Topic&act=joinTopic";             //参与某一话题
    public static String REPORTJOIN_URL = BASE_URL + "index.php?app=api&mod=Topic&act=reportJoin";           //举报话题参与
    public static String TOPIC_JOIN_ID_URL = BASE_URL + "index.php?app=api&mod=Topic&act=lovejoin";           //喜欢某一话题参与
    public static String DELTOPICJOIN_URL = BASE_URL + "index.php?app=api&mod=Topic&act=delTopicJoin";       //删除某一话题的参与
    public static String SEARCHTOPICLIST_URL = BASE_URL + "index.php?app=api&mod=Topic&act=searchTopicList"; //搜索话题
    public static String GETTOPICBYID_URL = BASE_URL + "index.php?app=api&mod=Topic&act=getTopicById";       //获取某一话题
    public static String GETJOINTOPICBYIDNEW = BASE_URL + "index.php?app=api&mod=Topic&act=getJoinTopicByIdNew"; //话题详情评论列表
    public static String ADDTOPIC_URL = BASE_URL + "index.php?app=api&mod=Topic&act=addTopic";                 //添加话题
    public static String REPORTTOPIC_URL = BASE_URL + "index.php?app=api&mod=Topic&act=reportTopic";          //举报话题
    public static String DELTOPIC_URL = BASE_URL + "index.php?app=api&mod=Topic&act=delTopic";                //删除话题
    public static String ADDMEET_URL = BASE_URL + "index.php?app=api&mod=Meet&act=addMeet";                   //添加技能
    public static String JOINMEET_URL = BASE_URL + "index.php?app=api&mod=Meet&act=joinMeet";                 //参与技能
    public static String GETMEETLIST_URL = BASE_URL + "index.php?app=api&mod=Meet&act=getMeetList";           //获取技能列表
    public static String ADDCOMMENT_URL = BASE_URL + "index.php?app=api&mod=Meet&act=addComment";             //添加技能评论
    public static String GETCOMMENTLIST_URL = BASE_URL + "index.php?app=api&mod=Meet&act=getCommentList";     //获取评论列表
    public static String GETMEETJOINLIST_URL = BASE_URL + "index.php?app=api&mod=Meet&act=getMeetJoinList";   //获取一个技能的参与者
    public static String EDITMEET_URL = BASE_URL + "index.php?app=api&mod=Meet&act=editMeet";                 //编辑技能
    public static String CLOSEMEET_URL = BASE_URL + "index.php?app=api&mod=Meet&act=closeMeet";               //关闭技能
    public static String REPORTCOMMENT_URL = BASE_URL + "index.php?app=api&mod=Meet&act=reportComment";       //举报技能评论
    public static String DIGGCOMMENT_URL = BASE_URL + "index.php?app=api&mod=Meet&act=diggComment";           //喜欢技能评论
    public static String DELCOMMENT_URL = BASE_URL + "index.php?app=api&mod=Meet&act=delComment";             //删除技能评论
    public static String GETCOMMENTCOUNT_URL = BASE_URL + "index.php?app=api&mod=Meet&act=getCommentCount";   //获取技能评论数量
    public static String GETMEETINFOBYID_URL = BASE_URL + "index.php?app=api&mod=Meet&act=getMeetInfoById";   //获取技能详情
    public static String GETUSERMEETINSERT_URL = BASE_URL + "index.php?app=api&mod=Meet&act=getUserMeetInsert"; //获取我的参与的技能
    /**
     * MEET_URL and TOPIC_URL end with an open id parameter, so a share link is made by appending
     * the meet or topic id directly.
     */
    public static String MEET_URL = BASE_URL + "index.php?app=api&mod=Share&act=meet&meet_id=";               //分享技能
    public static String TOPIC_URL = BASE_URL + "index.php?app=api&mod=Share&act=meet&topic_id=";             //分享话题
    public String api_key = "Android";      //Android , iOS
    /**
     * Read from MyApplication once, when the instance is constructed, so a device token that
     * becomes available later is not seen by an instance created earlier. getMid and the location
     * getters, by contrast, read MyApplication on every call.
     */
    public String device = MyApplication.getDeviceToken();   //接收推送的token
    /**
     * Both start as null and no method of this class assigns them; postService posts the list
     * passed in as its argument, not this field.
     */
    public List<NameValuePair> params = null;
    public Map<String, File> files = null;
    /**
     * context, handler and handlerWhat are set only by the constructor and drive postService. The
     * worker thread posts every outcome to handler, so handler must be non-null before postService
     * is called.
     */
    public Context context = null;
    public Handler handler = null;
    /**
     * This is the what code of a success message; failures always use 0. With handlerWhat 5, a
     * response arrives as what 5 and an exception as what 0. With handlerWhat left at 0, both
     * arrive as what 0 and the receiver cannot tell them apart by code.
     */
    public int handlerWhat = 0;

    //构造方法
    public BaseDaoImp(Context context, Handler handler, int handlerWhat) {
        // Only stores the delivery target; nothing is sent until postService runs.
        this.context = context;
        this.handler = handler;
        this.handlerWhat = handlerWhat;

    }

    /**
     * 加密token
     */
    public static String getToken(String url) {
        // getDate is given "mod=" and "&", the markers around the group name in these URLs; for
        // GETTOPICLIST_URL the text between them is "Topic".
        String mod = RegularExpressionUtil.getDate(url, "mod=", "&");
        // "act=" precedes the action name, which is the last parameter in every endpoint except
        // MEET_URL and TOPIC_URL.
        String act = RegularExpressionUtil.getAfterDate(url, "act=");
        // The day is formatted as eight digits in the device's default time zone, so the token is
        // the same for all calls on one local day and changes at local midnight.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        String time = sdf.format(new Date());
        // For GETTOPICLIST_URL the hashed string is "Topic", then the eight date digits, then
        // "!@#$", then "getTopicList", giving one value per endpoint per day.
        String token = mod + time + "!@#$" + act;
        // The combined string goes to MD5ChangeUtile.Md5_32 and its output is returned unchanged.
        // The method is static and reads no instance state, so it can be called without an
        // instance.
        return MD5ChangeUtile.Md5_32(token);
    }

    /**
     * Reads MyApplication at call time, so the value follows later changes without recreating this
     * object.
     */
    public String getMid(){
        return MyApplication.getMid();
    }
    /**
     * Returns null when MyApplication.bdLocation is not set; otherwise the double becomes text by
     * concatenation with "", so 116.5 becomes "116.5". getLatitude follows the same rule.
     */
    public String getLongitude() {
        return MyApplication.bdLocation != null ? MyApplication.bdLocation.getLongitude() + "" : null;
    }

    public String getLatitude() {
        return MyApplication.bdLocation != null ? MyApplication.bdLocation.getLatitude() + "" : null;
    }

    /**
     * 用url解析方法的公用Post请求
     */
    public void postService(final String url, final Context context, final List<NameValuePair> params) {
        // Each call starts a new, separate Thread and returns at once. The response is never
        // returned to the caller, only posted to handler later, and concurrent calls may finish in
        // any order.
        new Thread() {
            @Override
            public void run() {
                try {
                    // The POST runs on this worker thread, which keeps network work off the
                    // caller's thread; the context argument here shadows the field of the same
                    // name.
                    String result = HttpHelper.HttpPostRequest(url, params, context);  //用post的方式请求，params为请求的参数
                    // obtainMessage sets what to handlerWhat and obj to the response string. The
                    // Handler delivers the message on its own Looper's thread, so UI code can
                    // consume it there.
                    handler.sendMessage(handler.obtainMessage(handlerWhat, result));

                } catch (Exception e) {
                    // String.valueOf turns a null exception message into the text "null", which
                    // Log.d accepts.
                    Log.d("TAG", String.valueOf(e.getMessage()));
                    e.printStackTrace();
                    // Failures go to the same handler with what fixed at 0 and obj set to the
                    // exception message, which may be null.
                    handler.sendMessage(handler.obtainMessage(0, e.getMessage()));
                }
                // This Thread subclass was created without a Runnable, so Thread.run() has nothing
                // to run here and returns without effect.
                super.run();
            }
        }.start();
    }

}
