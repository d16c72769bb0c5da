/*
 * Shows another user's profile, chosen by the "user_id" intent extra. initData fetches the profile
 * (GETUSERINFO) behind a progress dialog, and onResume fetches the meet/topic summary and the gift
 * list each time the screen comes to the front. All replies arrive in handleMessage through the
 * static handler and are told apart by msg.what. The profile reply is stored in userModel, and the
 * follow, chat and gift actions read it from there. Follow changes are broadcast through
 * ObserverControl under value 1, and update() receives them to restyle the button and adjust the
 * fan count; the subscription is added in initData and removed in onDestroy. Actions aimed at
 * oneself are refused by comparing user_id with MyApplication.getMid().
 */
package com.melvobex.tanew.ui.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telvetro.tata.R;
import com.melvobex.androidbaseutilbylucifer.util.CalendarUtil;
import com.melvobex.androidbaseutilbylucifer.util.LogUtil;
import com.melvobex.androidbaseutilbylucifer.util.NumUtil;
import com.melvobex.androidbaseutilbylucifer.util.ToastUtil;
import com.melvobex.androidbaseutilbylucifer.util.customview.MyListView;
import com.melvobex.tanew.application.MyApplication;
import com.melvobex.tanew.model.FollowStateModel;
import com.melvobex.tanew.model.GiftsInfoModel;
import com.melvobex.tanew.model.MeetTopicInfoModel;
import com.melvobex.tanew.model.UserModel;
import com.melvobex.tanew.ui.MyBaseActivity;
import com.melvobex.tanew.ui.activity.control.EmactMessageControl;
import com.melvobex.tanew.ui.activity.control.IntentControl;
import com.melvobex.tanew.ui.activity.control.InterfaceModel.Observer;
import com.melvobex.tanew.ui.activity.control.InterfaceModel.ObserverControl;
import com.melvobex.tanew.ui.activity.control.UIControl;
import com.melvobex.tanew.ui.activity.protocol.UserStrutsProtocol;
import com.melvobex.tanew.ui.adapter.GiftAdapter;
import com.melvobex.tanew.util.JsonUtil;
import com.melvobex.tanew.util.UserUtils;

import java.util.List;

// 用户详情界面
public class UserInfoAct extends MyBaseActivity implements Handler.Callback, Observer {
    private LinearLayout user_lay_TransparentBg;// 顶部透明背景布局
    private ImageView user_iv_BgPic;// 背景图
    private TextView user_tv_name;// 用户名称
    private TextView user_tv_sex;// 用户性别
    private TextView user_tv_distance;// 用户距离
    private TextView user_tv_Info;// 用户个人信息
    private SimpleDraweeView user_iv_HeadPic;// 用户头像

    private TextView user_tv_Love;// 关注TextView
    private TextView user_tv_Fan;// 粉丝TextView
    private TextView user_tv_Visitor;// 访客TextView
    private LinearLayout user_lay_Love;// 关注布局
    private LinearLayout user_lay_Fan;// 粉丝布局
    private LinearLayout user_lay_Visitor;// 访客布局
    private LinearLayout user_lay_MeetList;// 举办的聚会布局
    private TextView user_tv_MeetNum;// 举办的聚会数量
    private SimpleDraweeView user_iv_MeetPic;// 举办的聚会图像背景
    private TextView user_tv_MeetTitle;// 举办的聚会标题
    private LinearLayout user_lay_TopicList;// 发布的话题布局
    private TextView user_tv_TopicNum;// 发布的话题数量
    private SimpleDraweeView user_iv_TopicPic;// 发布的话题图像背景
    private TextView user_tv_TopicTitle;// 发布的话题标题
    private TextView user_tv_Level;// 用户等级
    private TextView user_tv_ID;// 用户ID
    private TextView user_tv_LevelName;// 用户等级别名
    private TextView user_tv_Charm;// 用户魅力值
    private TextView user_tv_Feeling;// 用户情感状态
    private TextView user_tv_Address;// 用户地址
    private TextView user_tv_Bithday;// 用户年龄
    private TextView user_tv_Xz;// 用户星座
    private TextView user_tv_Job;// 用户职位
    private TextView user_tv_Loveing;// 用户爱好
    private TextView user_tv_Height;// 用户身高
    private TextView user_tv_Weight;// 用户体重

    private LinearLayout user_lay_Chat;// 聊天布局
    private TextView user_tv_Attention;// 关注TextView
    private LinearLayout user_lay_Attention;// 关注布局
    private LinearLayout user_lay_SendGift;// 赠送礼物布局
    private LinearLayout user_lay_Invitation;// 邀请布局
    private LinearLayout user_lay_Topic;// 话题布局
    private LinearLayout user_lay_Meet;// 活动布局
    
    private MyListView user_lv_Gift;//礼物列表布局
    
    private GiftAdapter adapter;
    
    private LinearLayout layout;//如果是自己的话 隐藏此布局

    /**
     * Compared with MyApplication.getMid() to tell your own profile from someone else's, and
     * passed to every request and list screen.
     */
    private String user_id; // 用户ID
    /**
     * Kept as a field so the "否" listener can dismiss it. It is only created when the profile is
     * not your own.
     */
    private Dialog alertDialog;
    
    /**
     * Set only by setUserInfoData from the GETUSERINFO reply. The follow replies, chat, gift and
     * update() all read it, so they need that reply to have arrived first.
     */
    private UserModel userModel;

    // 请求传递标签
    public static final int GETUSERINFO = 1; // 获取用户信息
    public static final int GETUSERMEETTOPIC = 2; // 获取用户的聚会话题
    public static final int ADDFOLLOW = 3; // 关注某人

    public static final int DELFOLLOW = 4; // 取消关注某人
    public static final int GETUSERGIFTSCOUNT = 5;//获取用户的礼物

    /**
     * Static; initData and onResume set it to this instance's handler.
     */
    public static Handler handler; // 消息句柄

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.activity_userinfo);
        // initView must run before initData, because initData and isCheckMyModel use views found
        // here, such as layout and user_lay_TransparentBg.
        initView();
        setTitle();
        initData();
    }

    @SuppressLint("WrongViewCast")
    @Override
    public void initView() {
        user_lay_TransparentBg = (LinearLayout) findViewById(R.id.user_lay_TransparentBg);
        user_iv_BgPic = (ImageView) findViewById(R.id.user_iv_BgPic); // 背景图片

        user_iv_BgPic.setOnClickListener(this);
        user_tv_name = (TextView) findViewById(R.id.user_tv_name); // 用户名称
        user_tv_sex = (TextView) findViewById(R.id.user_tv_sex); // 用户性别
        user_tv_distance = (TextView) findViewById(R.id.user_tv_distance); // 用户距离
        user_tv_Info = (TextView) findViewById(R.id.user_tv_Info); // 用户信息

        user_iv_HeadPic = (SimpleDraweeView) findViewById(R.id.user_iv_HeadPic);
        user_iv_HeadPic.setOnClickListener(this);

        user_tv_Love = (TextView) findViewById(R.id.user_tv_Love); // 关注数量
        user_tv_Fan = (TextView) findViewById(R.id.user_tv_Fan); // 粉丝数量
        user_tv_Visitor = (TextView) findViewById(R.id.user_tv_Visitor); // 访客数量
        user_tv_Bithday = (TextView) findViewById(R.id.user_tv_Bithday);
        user_tv_Xz = (TextView) findViewById(R.id.user_tv_Xz);
        user_tv_Height = (TextView) findViewById(R.id.user_tv_Height);
        user_tv_Weight = (TextView) findViewById(R.id.user_tv_Weight);

        user_lay_Love = (LinearLayout) findViewById(R.id.user_lay_Love); // 关注
        user_lay_Fan = (LinearLayout) findViewById(R.id.user_lay_Fan); // 粉丝
        user_lay_Visitor = (LinearLayout) findViewById(R.id.user_lay_Visitor); // 访客

        user_lay_Love.setOnClickListener(this);
        user_lay_Fan.setOnClickListener(this);
        user_lay_Visitor.setOnClickListener(this);

        user_lay_MeetList = (LinearLayout) findViewById(R.id.user_lay_MeetList);
        user_lay_MeetList.setOnClickListener(this);
        user_tv_MeetNum = (TextView) findViewById(R.id.user_tv_MeetNum); // 用户举办的聚会数量
        user_iv_MeetPic = (SimpleDraweeView) findViewById(R.id.user_iv_MeetPic); // 用户举办的聚会图片
        user_tv_MeetTitle = (TextView) findViewById(R.id.user_tv_MeetTitle); // 用户举办的聚会标题

        user_lay_TopicList = (LinearLayout) findViewById(R.id.user_lay_TopicList);
        user_lay_TopicList.setOnClickListener(this);
        user_tv_TopicNum = (TextView) findViewById(R.id.user_tv_TopicNum); // 用户发布的话题数量
        user_iv_TopicPic = (SimpleDraweeView) findViewById(R.id.user_iv_TopicPic); // 用户发布的话题图片
        user_tv_TopicTitle = (TextView) findViewById(R.id.user_tv_TopicTitle); // 用户发布的话题标题

        user_tv_ID = (TextView) findViewById(R.id.user_tv_ID);
        user_tv_Level = (TextView) findViewById(R.id.user_tv_Level); // 用户等级
        user_tv_LevelName = (TextView) findViewById(R.id.user_tv_LevelName);
        user_tv_Charm = (TextView) findViewById(R.id.user_tv_Charm);
        user_tv_Feeling = (TextView) findViewById(R.id.user_tv_Feeling);
        user_tv_Address = (TextView) findViewById(R.id.user_tv_Address);
        user_tv_Job = (TextView) findViewById(R.id.user_tv_Job);
        user_tv_Loveing = (TextView) findViewById(R.id.user_tv_Loveing);

        user_lay_Chat = (LinearLayout) findViewById(R.id.user_lay_Chat);
        user_lay_Chat.setOnClickListener(this);
        user_tv_Attention = (TextView) findViewById(R.id.user_tv_Attention); // 关注文本
        user_lay_Attention = (LinearLayout) findViewById(R.id.user_lay_Attention); // 关注
        user_lay_Attention.setOnClickListener(this);
        user_lay_SendGift = (LinearLayout) findViewById(R.id.user_lay_SendGift); // 赠送礼物
        user_lay_SendGift.setOnClickListener(this);
        user_lay_Invitation = (LinearLayout) findViewById(R.id.user_lay_Invitation); // 邀请
        user_lay_Invitation.setOnClickListener(this);
        user_lay_Topic = (LinearLayout) findViewById(R.id.user_lay_Topic); // 话题
        user_lay_Meet = (LinearLayout) findViewById(R.id.user_lay_Meet); // 聚会

        user_lv_Gift = (MyListView) findViewById(R.id.user_lv_Gift);
        
        layout = (LinearLayout) findViewById(R.id.layout);
    }

    public void setTitle() {
        // The right button (lay_right) that this sets up opens the blacklist dialog in onClick.
        setRightImg(R.drawable.more);
    }

    public void initData() {
        // The handler is bound to this activity so every protocol reply goes to handleMessage.
        handler = new Handler(this);
        user_id = getIntent().getStringExtra("user_id");
        // This runs before the profile request, so the action bar is hidden for your own id even
        // before any data loads.
        isCheckMyModel();
        showDialog(UserInfoAct.this, "获取个人信息中,请稍后...");
        UserStrutsProtocol.getUserInfo(this, handler, GETUSERINFO, user_id); // 获取个人信息

        // Drawable alpha runs from 0 to 255, so 100 gives about 39% opacity over the background
        // picture.
        user_lay_TransparentBg.getBackground().setAlpha(100);
        // Sets the background picture to a third of the phone height; for example, 1920 gives
        // 640.0, which is cast to 640.
        user_iv_BgPic.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, (int) (MyApplication
                        .getPhoneHeight() / 3.0)));
      
        // Subscribes under value 1 (follow-state changes) so update() is called; onDestroy removes
        // the same subscription.
        ObserverControl.addSubject(this, 1); // 添加订阅者
        
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Closes the dialog only for replies that open one; the meet, topic and gift replies sent
        // from onResume open none.
        if (msg.what != GETUSERMEETTOPIC && msg.what != GETUSERGIFTSCOUNT) {
            endDialog();
        }
        switch (msg.what) {
        case GETUSERINFO:// 获取用户信息
            if (JsonUtil.checkJsonCode(msg.obj.toString(), this)) {
                Gson gson = new Gson();
                // This local shadows the field; setUserInfoData copies it into this.userModel for
                // later actions.
                UserModel userModel = gson.fromJson(JsonUtil.getData(
                        msg.obj.toString(), "data"), UserModel.class);
                setUserInfoData(userModel);
            }
            break;
        case GETUSERMEETTOPIC:// 获取用户的话题跟聚会
            if (JsonUtil.checkJsonCode(msg.obj.toString(), this)) {
                MeetTopicInfoModel meetTopicInfoModel = (MeetTopicInfoModel) JsonUtil
                        .getJsonToData(msg.obj.toString(),
                                MeetTopicInfoModel.class);
                // Each part is shown only when it is non-null. For example, a meet with a null
                // topic calls showMeet alone, and a part that is null leaves its layout untouched.
                if (meetTopicInfoModel != null) {
                    if (meetTopicInfoModel.getMeet() != null
                            && meetTopicInfoModel.getTopic() != null) {
                        showTopic(meetTopicInfoModel);
                        showMeet(meetTopicInfoModel);
                    } else if (meetTopicInfoModel.getMeet() != null) {
                        showMeet(meetTopicInfoModel);
                    } else if (meetTopicInfoModel.getTopic() != null) {
                        showTopic(meetTopicInfoModel);
                    }
                }
            }
            break;
        case ADDFOLLOW:// 添加关注
            if (JsonUtil.checkJsonCode(msg.obj.toString(), this)) {
                showLongToast("关注成功!");
                // Passes the target's chat username, small avatar, nickname and uid, all taken
                // from the cached profile.
                EmactMessageControl.FocusUser(userModel.getUser_ease().getEase_username(),
                		userModel.getAvatar_small().getSrc(), userModel.getNickname(),
                		userModel.getUid(), mContext);
                // The cached follow state is updated in place so later reads match the server. The
                // button text set next is what onClick checks to choose between follow_create and
                // follow_destroy.
                userModel.getFollow_state().setFollowing("1");
                user_tv_Attention.setText("取消关注");
                // Broadcasts the new state with observer value 1 and the target's uid.
                // handleMessage never changes the fan count itself; that is left to update().
                ObserverControl.changeSubject(userModel.getFollow_state(), 1, userModel.getUid()); // 改变订阅者
            }
            break;
        case DELFOLLOW:// 取消关注
            if (JsonUtil.checkJsonCode(msg.obj.toString(), this)) {
                showLongToast("取消关注成功!");
                userModel.getFollow_state().setFollowing("0");
                user_tv_Attention.setText("关注");
                ObserverControl.changeSubject(userModel.getFollow_state(), 1, userModel.getUid()); // 改变订阅者
            }
            break;
        case GETUSERGIFTSCOUNT://获取用户礼物
            LogUtil.d("TAG", "SSS" + msg.obj.toString());
            if (JsonUtil.checkJsonCode(msg.obj.toString(), this)) {
                Gson gson = new Gson();
                // A TypeToken is needed because the List's element type is erased at runtime, and
                // a plain List.class would not yield GiftsInfoModel items.
                List<GiftsInfoModel> giftsModel = gson.fromJson(JsonUtil.getData(
                        msg.obj.toString(), "data"), new TypeToken<List<GiftsInfoModel>>() {}.getType());
                setGiftListData(giftsModel);
            }
            break;
        default:
            break;
        }
        return false;
    }
    
    
    /**
     * A new adapter replaces the old one on every reply, since onResume asks for the gift list
     * each time the screen resumes.
     */
    private void setGiftListData(List<GiftsInfoModel> giftsModel){
    	Log.d("TAG", "GIFT" + giftsModel.toString());
    	adapter = new GiftAdapter(UserInfoAct.this, giftsModel, R.layout.adapter_gift);
    	user_lv_Gift.setAdapter(adapter);
    }

    // 当用户聚会不为空的时候，显示聚会内容
    private void showMeet(MeetTopicInfoModel meetTopicInfoModel) {
        user_tv_MeetNum.setText(meetTopicInfoModel.getMeet().getCount());
        UserUtils.setImage(meetTopicInfoModel.getMeet().getImage(),
                user_iv_MeetPic);

        user_tv_MeetTitle.setText(meetTopicInfoModel.getMeet().getTitle());
        user_lay_MeetList.setVisibility(View.VISIBLE);
    }

    // 当用户的话题不为空的时候，显示话题内容
    private void showTopic(MeetTopicInfoModel meetTopicInfoModel) {
        user_tv_TopicNum.setText(meetTopicInfoModel.getTopic().getCount());
        UserUtils.setImage(meetTopicInfoModel.getTopic().getImage(),
                user_iv_TopicPic);

        user_tv_TopicTitle.setText(meetTopicInfoModel.getTopic().getTitle());
        user_lay_TopicList.setVisibility(View.VISIBLE);
    }

    // 设置用户的信息
    private void setUserInfoData(UserModel userModel) {
    	// Sets the screen title to the nickname. This is a different overload from the no-argument
    	// setTitle used in onCreate.
    	setTitle(userModel.getNickname());
    	this.userModel = userModel;
        user_iv_HeadPic.setImageURI(Uri.parse(userModel.getAvatar_small().getSrc()));
        user_tv_name.setText(userModel.getNickname());
        // Age and constellation are both worked out by CalendarUtil from the same birthday string.
        user_tv_Bithday.setText(CalendarUtil.getAge(userModel.getBirthday()));
        user_tv_Xz.setText(CalendarUtil.getConstellation(userModel.getBirthday()));
        user_tv_Height.setText(userModel.getHeight());
        user_tv_Weight.setText(userModel.getWeight());
        user_tv_sex.setText(userModel.getSex());
        // Parses the distance string, divides it by 1000 and rounds to two decimals with
        // NumUtil.roundNum, so "1534" shows about 1.53.
        user_tv_distance.setText(""
                + NumUtil.roundNum(Double.parseDouble(userModel.getJuli()) / 1000, 2));
        user_tv_Info.setText(userModel.getIntro());
        user_tv_Love.setText(userModel.getFollowing_count());
        user_tv_Fan.setText(userModel.getFuns_count());
        user_tv_Visitor.setText(userModel.getVisitors_count());
        user_tv_ID.setText(userModel.getUid());
        user_tv_LevelName.setText(userModel.getLevel_name());
        user_tv_Charm.setText(userModel.getCharm_total());
        user_tv_Feeling.setText(userModel.getEmotion());
        user_tv_Address.setText(userModel.getAddress());
        user_tv_Job.setText(userModel.getJob());
        user_tv_Loveing.setText(userModel.getHobby());
        setFollowStyle(userModel.getFollow_state());// 设置关注样式
        // Puts the level icon on the right side (the third of left, top, right, bottom). The level
        // string is parsed to an int, such as "3" to 3, and UIControl maps it to a drawable.
        user_tv_Level.setCompoundDrawablesWithIntrinsicBounds(
                0,0,
        		UIControl.getLevelImageVaule(Integer.parseInt(userModel
                        .getLevel())), 0);
    }

    // 设置关注样式
    private void setFollowStyle(FollowStateModel followStateModel) {
        // Only "0" counts as not following; any other value shows "取消关注".
        if (followStateModel.getFollowing().equals("0")) {
            user_tv_Attention.setText("关注");
        } else {
            user_tv_Attention.setText("取消关注");
        }
    }
    //判断是否为当前用户 更改显示
    private void isCheckMyModel() {
    	// This is the signed-in user's id, and the same value is checked again before each action
    	// in onClick.
    	String myUserID = MyApplication.getMid();
    	if (user_id.equals(myUserID)) {
			layout.setVisibility(View.GONE);
		}
    			
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
        // The dialog is built on every tap but shown only for someone else's profile. "是" opens
        // the report screen with user_id and "1".
        case R.id.lay_right:
        	AlertDialog.Builder builder = new AlertDialog.Builder(UserInfoAct.this)
            .setTitle("黑名单")
            .setMessage("是否将其放入黑名单?")
            .setNeutralButton("是", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    IntentControl.IntentToReportUser(UserInfoAct.this, user_id, "1");
                }
            })
            .setNegativeButton("否", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                   alertDialog.dismiss();
                }
            });
        
        	if (!user_id.equals(MyApplication.getMid())) {
        		alertDialog = builder.create();
            	alertDialog.show();
			}
        	else{
        		showLongToast("不能拉黑自己");
        	}
            break;
        case R.id.user_lay_MeetList:// 举办的聚会
            Intent intent = new Intent(UserInfoAct.this, ListAct.class);
            // Meets use type 3 and topics use type 4; both pass the profile's user_id so ListAct
            // lists that user's items.
            intent.putExtra("type", 3);
            intent.putExtra("user_id", user_id);
            startActivity(intent);
            break;
        case R.id.user_lay_TopicList:// 发布的话题
            Intent intent2 = new Intent(UserInfoAct.this, ListAct.class);
            intent2.putExtra("type", 4);
            intent2.putExtra("user_id", user_id);
            startActivity(intent2);
            break;
        case R.id.user_lay_Chat:// 聊天
        	// Chat needs userModel's ease username and avatar, so it uses the loaded profile
        	// rather than user_id alone.
        	if (!user_id.equals(MyApplication.getMid())) {
        		UserUtils.intentToChatAct(mContext, 
        				userModel.getUid(), 
        				userModel.getNickname(), 
        				userModel.getAvatar_small().getSrc(), 
        				userModel.getUser_ease().getEase_username());
			}
        	else{
        		showLongToast("不能和自己聊天");
        	}
            break;
        case R.id.user_lay_Attention:// 关注
        	if (!user_id.equals(MyApplication.getMid())) {
        		// Chooses between follow and unfollow from the current button text, which
        		// setFollowStyle and the follow replies keep in step with the following state.
        		if (user_tv_Attention.getText().toString().equals("关注")) {// 添加用户关注
                    showDialog(this, "添加关注中,请稍后...");
                    UserStrutsProtocol.follow_create(this, handler, ADDFOLLOW, user_id);
                } else {// 取消用户关注
                    showDialog(this, "取消关注中,请稍后...");
                    UserStrutsProtocol.follow_destroy(this, handler, DELFOLLOW, user_id);
                }
			}
        	else{
        		showLongToast("不能关注自己");
        	}
            break;

        case R.id.user_lay_SendGift:// 送礼物
        	if (!user_id.equals(MyApplication.getMid())) {
        		//赠送礼物 送给指定用户传参
        		Intent intent3 = new Intent(this, GiftListAct.class);
        		// Both "uid" and "UserID" carry the same userModel.getUid() value.
        		intent3.putExtra("uid", userModel.getUid());
        		intent3.putExtra("EMUsername", userModel.getUser_ease().getEase_username());
        		intent3.putExtra("UserAvatar", userModel.getAvatar_small().getSrc());
        		intent3.putExtra("UserName", userModel.getNickname());
        		intent3.putExtra("UserID", userModel.getUid());
        		startActivity(intent3);
			}
        	else{
				showLongToast("不能送给自己礼物");
			}
        
            break;
        case R.id.user_lay_Invitation:// 邀请
        	ToastUtil.showLongToast(this, "功能暂未开放，敬亲期待！");
            break;
        default:
            break;
        }
    }

    @Override
    protected void onResume() {
    	super.onResume();
    	// Each resume replaces the static handler with a new one bound to this activity. Replies
    	// still queued on the earlier handler reach handleMessage too, because both use this
    	// activity as their callback.
    	handler = new Handler(this);
    	// Both requests run again on every resume, so the meet/topic summary and gift list refresh
    	// when returning from another screen. No dialog is opened, which is why handleMessage
    	// skips endDialog for these tags.
    	UserStrutsProtocol.getUserMeetTopic(this, handler,
                GETUSERMEETTOPIC, user_id); // 获取聚会话题
        UserStrutsProtocol.getUserGiftsCount(this, handler, GETUSERGIFTSCOUNT, user_id);
    }
    
    @Override
    public void update(Object obj, int observerVaule, String uid) {
        switch (observerVaule) {
        case 1: // 当用户关注/取消关注时
            FollowStateModel followStateModel = (FollowStateModel) obj; // 取得对象
            // The broadcast carries the uid of whichever user changed, so only a change for the
            // profile shown here is applied.
            if (uid.equals(userModel.getUid())) {// 判断是否是当前的用户
                setFollowStyle(followStateModel);
                // Adjusts the displayed fan count by one from its current text; for example, "12"
                // becomes "11" on unfollow and "13" on follow.
                if (followStateModel.getFollowing().equals("0")) {// 如果等于0
                    user_tv_Fan.setText(""
                            + (Integer.parseInt(user_tv_Fan.getText().toString()) - 1));
                } else {// 等于1
                    user_tv_Fan.setText(""
                            + (Integer.parseInt(user_tv_Fan.getText().toString()) + 1));
                }
            }
            break;
        default:
            break;
        }
    }
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	// Matches the addSubject call in initData, so ObserverControl stops calling update() on
    	// this finished activity.
    	ObserverControl.removeSubject(this, 1); // 移除订阅者
    }
}
