/*
 * Runs the viewer side of a live room: it takes the room passed in the launching intent, asks the
 * server for room details, and then either shows the end screen or builds the chat and view
 * helpers and starts pulling the stream. Startup is a chain of callbacks: getRoomInfo feeds
 * setDate2View, which creates liveViewsHolder and liveChatAction once and calls getRoomExtendInfo,
 * whose reply or error calls getRoomViewer once to join the chat room and load viewers. Player
 * errors, stream completion and the anchor's exit message all call getRoomInfo again, so the same
 * logic decides between resuming playback and ending. Chat traffic in both directions is counted
 * to refresh extended room info periodically. Leaving goes through doOutRoom or onDestroy, which
 * release the player and chat through doLiveEnd.
 */
package com.telvetro.tata.ui.live.pull;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.greenrobot.event.EventBus;
import cn.zy.inject.inter.FindView;
import cn.zy.inject.inter.SetContentView;
import cn.zy.utils.ZYDate;
import cn.zy.views.RoundImageView;
import cn.zy.views.fastblur.FastBlurImageView;
import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.google.gson.reflect.TypeToken;
import com.telvetro.tata.R;
import com.telvetro.tata.TaTaApplication;
import com.telvetro.tata.constant.NetworkConstants;
import com.telvetro.tata.constant.TaTaConstants;
import com.telvetro.tata.entity.Follow;
import com.telvetro.tata.entity.ItemLiveMsg;
import com.telvetro.tata.entity.ItemLiveRoom;
import com.telvetro.tata.entity.LiveConfig;
import com.telvetro.tata.entity.LiveRoomDetail;
import com.telvetro.tata.entity.LiveRoomExtendInfo;
import com.telvetro.tata.entity.LiveViewList;
import com.telvetro.tata.entity.SendGift;
import com.telvetro.tata.entity.UserAccount;
import com.telvetro.tata.entity.base.Base;
import com.telvetro.tata.ui.base.TaTaAc;
import com.telvetro.tata.ui.live.helper.LiveChatAction;
import com.telvetro.tata.ui.live.helper.LiveMsgListener;
import com.telvetro.tata.ui.live.helper.LiveViewsHolder;
import com.telvetro.tata.utils.TaTaIntent;
import com.telvetro.tata.utils.network.TaTaStringRequest;
import com.telvetro.umeng.share.ShareDialog;
import com.netease.neliveplayer.NELivePlayer;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.solvano.live.view.LivePullView;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

/**
 * 观众页面
 *
 */
@SetContentView(R.layout.ac_live_pull)
public class PullLiveAc extends TaTaAc implements LiveMsgListener {

    /**
     * Frame of the pulled stream; initViews sizes it to the screen, startPull attaches its
     * listeners and URL, and doLiveEnd destroys it.
     */
    @FindView
    // 直播
    private LivePullView live_pull_view; // 直播拉流的View
    // 观众数
    @FindView
    private TextView tv_watch_count; // 观众人数
    /**
     * Full-screen loading cover; it is hidden 300 ms after the player reports that rendering has
     * begun, and nothing here shows it again.
     */
    @FindView
    private RelativeLayout rl_buffer_bg; // 加载直播间的动画
    // 主播
    @FindView
    // 布局
    private LinearLayout ll_presenter; // 主播信息布局
    @FindView
    private TextView tv_presenter_name; // 主播昵称
    @FindView
    private RoundImageView riv_presenter; // 主播头像
    /**
     * Both buttons toggle following through doChangeFollow; setFollowStyle hides btn_attention and
     * restyles btn_follow once the viewer follows the anchor.
     */
    @FindView
    private Button btn_attention, btn_follow; // 关注按钮
    @FindView
    private TextView tv_follow_text; // 关注
    // 关闭直播
    @FindView
    private LinearLayout ll_live_end; // 直播结束界面
    @FindView
    private TextView tv_fans_count; // 粉丝数
    @FindView
    private TextView tv_love_count; // 被赞数
    @FindView
    // 观众
    private LinearLayout ll_audience; // 观众信息布局
    @FindView
    private TextView tv_name; // 昵称
    @FindView
    private RoundImageView riv_head; // 头像
    /**
     * Blurred loading backdrop, loaded only when the avatar URL from the intent is non-empty.
     */
    @FindView
    private FastBlurImageView fbiv_buffer; // 用于直播加载模糊的图片
    @FindView
    private TextView tv_live_time; // 直播时长
    @FindView
    private TextView tv_tata_coin; // TATA币
    /**
     * Buffering indicator that player info events show and hide while the stream plays.
     */
    @FindView
    private RelativeLayout rl_buffer; // 缓冲提示布局
    /**
     * Created in setDate2View on the first live response and null before that, which is why
     * doLiveEnd checks it.
     */
    private LiveChatAction liveChatAction; // 消息处理器
    private AudioManager audioManager;
    /**
     * Built once in setDate2View; several callbacks check it for null because their responses can
     * arrive before it exists.
     */
    private LiveViewsHolder liveViewsHolder;
    private ShareDialog shareDialog;
    /**
     * Count of chat messages sent plus received, reset by getRoomExtendInfoBY100 each time it
     * fires.
     */
    private int imMsgCount;
    /**
     * Created with the activity on the main thread; it runs the delayed account refresh and the
     * buffer-hide step, and onDestroy clears it.
     */
    private Handler liveHandler = new Handler();
    /**
     * Set once by doOutRoom; it blocks duplicate out-room requests and tells onDestroy that
     * teardown is already handled.
     */
    private boolean isExiting;
    private String roomID;
    private String roomName;
    private String pushUserID;
    private String pushUserAvatar;
    /**
     * Set only when the room is reported live, so it stays null on the ended-room path and the
     * name click is guarded against that.
     */
    private LiveRoomDetail.AnchorInfo anchorInfo;
    /**
     * Ensures getRoomViewer, which joins the chat room, runs once, whichever extend-info callback
     * arrives first.
     */
    private boolean isGetViewer = false;

    /**
     * Requires the key_live_room extra and copies room and anchor identity from it before any
     * request, because later requests read roomID and pushUserID from these fields.
     */
    @SuppressWarnings("deprecation")
    @Override
    protected void initViews() {
        // 保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // 设置点击事件
        setViewsClickByID(R.id.ibtn_activity_close, R.id.iv_close,
                R.id.ll_name);
        setViewsClick(btn_attention, btn_follow);

        // The preview takes the full display size in pixels; for example, a 1080×1920 screen gives
        // setPreviewSize(1080, 1920).
        live_pull_view.setPreviewSize((getResources().getDisplayMetrics().widthPixels),
                getResources().getDisplayMetrics().heightPixels);
        // 从前一个界面获取对应需要的数据
        ItemLiveRoom itemRoom = (ItemLiveRoom) getIntent().getSerializableExtra("key_live_room");
        roomID = itemRoom.getRoom_id();
        roomName = itemRoom.getRoom_name();
        pushUserID = itemRoom.getUid();
        pushUserAvatar = itemRoom.getAvatar();

        // 头像都使用从前一个界面传来的主播头像 URL
        ImageLoader.getInstance().displayImage(pushUserAvatar, riv_head, TaTaConstants.DISPLAY_IMAGE_OPTIONS);
        ImageLoader.getInstance().displayImage(pushUserAvatar, riv_presenter, TaTaConstants.DISPLAY_IMAGE_OPTIONS);
        tv_name.setText(itemRoom.getUname());
        tv_presenter_name.setText(itemRoom.getUname());

        if (!TextUtils.isEmpty(pushUserAvatar)) {
            // setUrl():加载网络图片并高斯模糊
            fbiv_buffer.setUrl(pushUserAvatar);
        }

        // Registration lets onEventMainThread receive gift IDs posted as String events; onDestroy
        // unregisters.
        EventBus.getDefault().register(this);

        // Audio focus on the music stream is requested with no listener, so focus changes are not
        // reacted to here; onDestroy abandons it.
        if (audioManager == null) {
            audioManager = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        }
        audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);

        // Starts the startup chain; everything else that needs room data is created in its
        // response.
        getRoomInfo();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_attention:
            case R.id.btn_follow:
                doChangeFollow();
                break;
            case R.id.iv_close:
                finish();
                break;
            case R.id.ll_name:
                // anchorInfo is set only after room info says the room is live, so taps before
                // that, or on an ended room, do nothing.
                if (liveViewsHolder == null || anchorInfo == null) {
                    break;
                }
                // 显示用户信息
                liveViewsHolder.onTextMsgClick(new ItemLiveMsg(anchorInfo.getUid(), anchorInfo
                        .getUname(), anchorInfo.getAvatar(), anchorInfo.getBirthday(), anchorInfo
                        .getSex(), anchorInfo.getIntro(), null));
                break;
            case R.id.ibtn_activity_close:
                // Unlike iv_close, which only finishes, this path tells the server the viewer left
                // and finishes from the request callbacks.
                doOutRoom();
                break;
            case R.id.ibtn_new_activity:
                TaTaIntent.getInstance().go2UserTaTaBeansAc(activity);
                break;
            case R.id.ibtn_rank:
            case R.id.tv_total_count:
                // The rich list opens for this room's ID.
                TaTaIntent.getInstance().go2RichListAc(activity, roomID);
                break;
            case R.id.ibtn_share:
                doCheckShare();
                break;
            default:
                break;
        }
    }

    /**
     * 获取帐户信息
     */
    private void getUserAccount() {
        // Fetches the viewer's balance and pushes the beans count into liveViewsHolder; a response
        // that arrives before the holder exists is dropped.
        network(new TaTaStringRequest("https://app2.live.example/live/user/monetary", new Response.Listener<String>() {
            @Override
            public void onResponse(String arg0) {
                Base<UserAccount> baseData = getGson().fromJson(arg0, new TypeToken<Base<UserAccount>>() {
                }.getType());
                // Data is read only on the success code; any other code shows the server's error
                // text.
                if (baseData.getCode() == NetworkConstants.SUCCESS_CODE) {
                    UserAccount userAccount = baseData.getData();
                    if (userAccount != null && userAccount.getMonetary_info() != null) {
                        if (liveViewsHolder != null) {
                            liveViewsHolder.setBeanCount(userAccount.getMonetary_info().getTa_beans());
                        }
                    }
                } else {
                    showToast(baseData.getError());
                }
            }
        }, errorListener) {
            // The viewer's uid is put into the map, which goes through encrypt before the request
            // uses it.
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("uid", TaTaApplication.getInstance().getUserId_2());
                return encrypt(map);
            }
        });
    }

    /**
     * 检查分享
     */
    private void doCheckShare() {
        // The share dialog opens only after a successful check, and the is_first_share value from
        // the reply decides whether a share is reported to the server.
        network(new TaTaStringRequest(0, "https://app2.live.example/live/room/check-share",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String arg0) {
                        Base<HashMap<String, Integer>> baseData = getGson().fromJson(
                                arg0, new TypeToken<Base<HashMap<String, Integer>>>() {
                                }.getType());
                        if (baseData != null && baseData.getCode() == NetworkConstants.SUCCESS_CODE) {
                            showShareDialog(
                                    roomName,
                                    pushUserAvatar,
                                    "http://share.live.example/index.php?app=api&mod=Share&act=anchor&room_id=" + roomID,
                                    baseData.getData().get("is_first_share"));
                        }
                    }
                }, errorListener) {
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("uid", TaTaApplication.getInstance().getUserId_2());
                map.put("room_id", roomID);
                return encrypt(map);
            }
        });
    }

    /**
     * 显示分享的面板
     */
    private void showShareDialog(String share_title, String share_img_url,
                                 String share_web_url, final int is_first_share) {
        // The dialog is created once and reused; the success listener is reset on every call so
        // that it captures the current is_first_share.
        if (shareDialog == null) {
            shareDialog = new ShareDialog(this, false);
        }
        shareDialog.setOnShareSuccessListener(new ShareDialog.OnShareSuccessListener() {
            @Override
            public void onSuccess(SHARE_MEDIA share_media) {
                // Only shares to WEIXIN or WEIXIN_CIRCLE with is_first_share equal to 1 are
                // reported through doLiveShare, but every successful share still broadcasts a
                // share message whose content is is_first_share, for example "1".
                if ((share_media == SHARE_MEDIA.WEIXIN || share_media == SHARE_MEDIA.WEIXIN_CIRCLE)
                        && is_first_share == 1) {
                    doLiveShare();
                }
                // 5：分享消息
                liveViewsHolder.sendLiveMsg(LiveMsgListener.MSG_TYPE_SHARE,
                        String.valueOf(is_first_share));
            }
        });
        shareDialog.show(share_title, getString(R.string.live_user_share_msg),
                share_img_url, share_web_url, is_first_share);
    }

    /**
     * 分享
     */
    private void doLiveShare() { // 只在微信分享才调用
        // Null listeners are passed, so the outcome of this report is ignored.
        network(new TaTaStringRequest("https://app2.live.example/live/room/share", null, null) {
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("uid", TaTaApplication.getInstance().getUserId_2());
                map.put("room_id", roomID);
                return encrypt(map);
            }
        });
    }

    /**
     * 获取房间信息
     */
    private void getRoomInfo() {
        // Called at startup and again after player errors, stream completion and the anchor's exit
        // message; setDate2View turns each answer into either the end screen or a started or
        // restarted pull.
        network(new TaTaStringRequest(0, "https://app2.live.example/live/room/in-room",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Base<LiveRoomDetail> baseData = getGson().fromJson(response,
                                new TypeToken<Base<LiveRoomDetail>>() {
                                }.getType());
                        if (baseData.getCode() == NetworkConstants.SUCCESS_CODE) {
                            setDate2View(baseData.getData());
                        } else {
                            showToast(baseData.getError());
                        }
                    }
                }, errorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("uid", TaTaApplication.getInstance().getUserId_2());
                map.put("room_id", roomID);
                return encrypt(map);
            }
        });
    }

    /**
     * 每收发一百条消息请求一次房间扩展信息
     */
    private void getRoomExtendInfoBY100() {
        // The refresh fires on the 101st call: after 100 calls imMsgCount is 100, and the next
        // call makes it 101, which exceeds 100, resets it to 0 and requests extend info.
        imMsgCount++;
        if (imMsgCount > 100) {
            imMsgCount = 0;
            getRoomExtendInfo();
        }
    }

    /**
     * 获取房间扩展信息（更新Tata币总数与首位送礼用户）
     */
    private void getRoomExtendInfo() {
        network(new TaTaStringRequest(0, "https://app2.live.example/live/room/extend-info",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String arg0) {
                        // Parsing is wrapped so that a reply that fails to parse leaves baseData
                        // null and skips only the UI update, not the join step below.
                        Base<LiveRoomExtendInfo> baseData = null;
                        try {
                            baseData = getGson().fromJson(arg0,
                                    new TypeToken<Base<LiveRoomExtendInfo>>() {
                                    }.getType());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (baseData != null) {
                            if (baseData.getCode() == NetworkConstants.SUCCESS_CODE) {
                                if (liveViewsHolder != null) {
                                    liveViewsHolder.setTotalCount(
                                            baseData.getData().getAnchor_info()
                                                    .getTa_beans_amount());
                                    LiveRoomExtendInfo.GiftFirstUser gift_first_user = baseData
                                            .getData().getGift_first_user();
                                    if (gift_first_user != null) {
                                        liveViewsHolder
                                                .setGiftFirstUserID(gift_first_user.getUid());
                                    }
                                }
                            } else {
                                showToast(baseData.getError());
                           }
                        }
                        // This runs whether or not the data parsed, so the chat join in
                        // getRoomViewer happens once after the first extend-info reply, and later
                        // periodic refreshes skip it.
                        if (!isGetViewer) {
                            getRoomViewer();
                            isGetViewer = true;
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                // An error also triggers the one-time join, so a failed extend-info request does
                // not keep the viewer out of the chat room.
                if (!isGetViewer) {
                    getRoomViewer();
                    isGetViewer = true;
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("uid", TaTaApplication.getInstance().getUserId_2());
                map.put("room_id", roomID);
                return encrypt(map);
            }
        });
    }

    /**
     * 加入聊天室并获取观众列表
     */
    private void getRoomViewer() {
        // Joins the chat with a flag telling whether this viewer is the current first gift giver,
        // which is why the join waits until getRoomExtendInfo has set that ID.
        liveChatAction.join(false, TaTaApplication.getInstance().getUserId_2()
                .equals(liveViewsHolder.getGiftFirstUserID()));
        network(new TaTaStringRequest(0, "https://app2.live.example/live/room/viewer-list",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String arg0) {
                        Base<LiveViewList> baseData = getGson().fromJson(arg0,
                                new TypeToken<Base<LiveViewList>>() {
                                }.getType());
                        if (baseData != null && baseData.getCode() == NetworkConstants.SUCCESS_CODE) {
                            if (liveViewsHolder != null) {
                                liveViewsHolder.refreshAudiences(baseData
                                        .getData().getList());
                            }
                        }
                    }
                }, errorListener) {
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("uid", TaTaApplication.getInstance().getUserId_2());
                map.put("room_id", roomID);
                // Only the first page, of up to 30 viewers, is requested.
                map.put("page", String.valueOf(1));
                map.put("size", String.valueOf(30));
                return encrypt(map);
            }
        });
    }

    /**
     * 将获得的房间信息赋值到UI上
     */
    private void setDate2View(LiveRoomDetail liveRoomDetail) {
        LiveRoomDetail.RoomInfo roomInfo = liveRoomDetail.getRoom_info();
        long start_time = roomInfo.getStart_time();
        long end_time = roomInfo.getEnd_time();
        // Either logic code means the room is over: the player and chat are released, and the end
        // screen shows duration, real viewer count, likes and follows.
        if (liveRoomDetail.getLogic_code().equals("live_room_is_close")
                || liveRoomDetail.getLogic_code().equals("live_room_is_end")) {
            doLiveEnd();
            ll_live_end.setVisibility(View.VISIBLE);
            // 时长
            ZYDate zyDate = ZYDate.getInstance();
            // The time difference is cast to int and formatted by ZYDate.getTime for the live_time
            // string.
            String live_time = zyDate.getTime((int) (end_time - start_time));
            tv_live_time.setText(getString(R.string.live_time, live_time));
            // 人数
            tv_watch_count.setText(String.valueOf(roomInfo.getViewer_real_count()));
            tv_love_count.setText(roomInfo.getSum_digg());
            tv_fans_count.setText(roomInfo.getSum_follow());

            setFollowStyle(liveRoomDetail.getAnchor_relation_info() == null ? 0
                    : liveRoomDetail.getAnchor_relation_info().getFollow_state());
        } else {
            anchorInfo = liveRoomDetail.getAnchor_info();

            // The holder, the chat and the extend-info fetch are set up only on the first live
            // response; later calls from player errors or completion skip this block and just
            // restart the pull.
            if (liveViewsHolder == null) {
                liveViewsHolder = new LiveViewsHolder(this);
                liveViewsHolder.setRoomID(roomID).setPushUserID(pushUserID)
                        .setPushAnchorID(anchorInfo.getAnchor_id()).setOnListener(this, this)
                        .setMemberCount(roomInfo.getViewer_real_count()).setTotalCount(anchorInfo.getTa_beans_amount())
                        .setLiveConfig((LiveConfig) getIntent().getSerializableExtra("key_live_config"))
                        .setBanned(liveRoomDetail.getGag_info() != null
                                && liveRoomDetail.getGag_info().getGag_state() == 1);
                liveViewsHolder.showWelcomeTextMsg();
                setFollowStyle(liveRoomDetail.getAnchor_relation_info() == null ? 0 :
                        liveRoomDetail.getAnchor_relation_info().getFollow_state());
                // The chat action is created after the holder, and getRoomExtendInfo follows so
                // that its reply can trigger the chat join.
                liveChatAction = new LiveChatAction(roomInfo.getChat_room_id(), this);
                getRoomExtendInfo();
            }
            // Runs on every live response, using the anchor's current pull URL.
            startPull(anchorInfo.getRtmpPullUrl());
        }
    }

    /**
     * 切换关注按钮的状态（点击后）
     */
    private void doChangeFollow() {
        // The endpoint depends on the holder's current state: when already following it sends
        // un-follow, otherwise follow; nothing happens before the holder exists.
        if (liveViewsHolder != null) {
            String url = "https://app2.live.example/live/room/follow";
            if (liveViewsHolder.isFollow()) {
                url = "https://app2.live.example/live/room/un-follow";
            }

            network(new TaTaStringRequest(url, btn_follow,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String arg0) {
                            Base<Follow> baseData = getGson().fromJson(arg0,
                                    new TypeToken<Base<Follow>>() {
                                    }.getType());
                            if (baseData.getCode() == NetworkConstants.SUCCESS_CODE) {
                                Follow.ItemFollow follow_info = baseData
                                        .getData().getFollow_info();
                                int follow_state = follow_info
                                        .getFollow_state();
                                // The state returned by the server sets the button and the
                                // holder's follow flag; the two not-following states mean the
                                // toggle was an unfollow.
                                setFollowStyle(follow_state);
                                if (follow_state == TaTaConstants.NO_FOLLOW_IS_FANS
                                        || follow_state == TaTaConstants.NO_FOLLOW_NO_FANS)
                                    showToast("取消关注成功！");
                                else
                                    showToast("关注成功！");
                            } else {
                                showToast(baseData.getError());
                            }
                        }
                    }, errorListener) {
                @Override
                protected Map<String, String> getParams()
                        throws AuthFailureError {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("uid", TaTaApplication.getInstance().getUserId_2());
                    map.put("room_id", roomID);
                    map.put("anchor_uid", pushUserID);
                    return encrypt(map);
                }
            });
        }
    }

    /**
     * 根据是否关注切换关注按钮的样式
     */
    @SuppressWarnings("deprecation")
    private void setFollowStyle(int follow_state) {
        // Both NO_FOLLOW constants count as not following, and every other value counts as
        // following; when relation info is absent, callers pass 0, and its branch depends on
        // whether 0 equals one of those constants.
        if (follow_state == TaTaConstants.NO_FOLLOW_IS_FANS || follow_state == TaTaConstants.NO_FOLLOW_NO_FANS) {// 未关注
            // The holder can be null on the ended-room path, where only the buttons are updated.
            if (liveViewsHolder != null) {
                liveViewsHolder.setFollow(false);
            }

            btn_attention.setVisibility(View.VISIBLE);
            btn_follow.setText(getString(R.string.follow_presenter));
            btn_follow.setBackground(getResources().getDrawable(
                    R.drawable.btn_follow_normal_shape));
            tv_follow_text.setVisibility(View.VISIBLE);
        } else {// 已关注
            if (liveViewsHolder != null) {
                liveViewsHolder.setFollow(true);
            }

            btn_attention.setVisibility(View.GONE);
            btn_follow.setText(getString(R.string.following));
            btn_follow.setBackground(getResources().getDrawable(
                    R.drawable.btn_follow_pressed_shape));
            tv_follow_text.setVisibility(View.GONE);
        }
    }

    /**
     * 开始拉流
     */
    private void startPull(String pull_url) {
        // 设置回调
        live_pull_view.setOnInfoListener(new NELivePlayer.OnInfoListener() {
            @Override
            public boolean onInfo(NELivePlayer neLivePlayer, int what, int extra) {
                if (what == 701) { // 开始缓冲
                    // 在控件上启动缓冲界面
                    rl_buffer.setVisibility(View.VISIBLE);
                } else if (what == 702) { // 缓冲结束
                    rl_buffer.setVisibility(View.GONE);
                } else if (what == 3) { // 开始渲染界面
                    // The covers stay for 300 ms after rendering begins before both are hidden;
                    // onDestroy's removeCallbacksAndMessages drops this runnable if the activity
                    // is destroyed first.
                    liveHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            rl_buffer_bg.setVisibility(View.GONE);
                            rl_buffer.setVisibility(View.GONE);
                        }
                    }, 300);
                }
                return true;
            }
        });
        live_pull_view.setOnErrorListener(new NELivePlayer.OnErrorListener() {
            @Override
            // 出错后调用
            public boolean onError(NELivePlayer neLivePlayer, int what, int extra) {
                // Re-querying the room means a closed room shows the end screen and a live one is
                // pulled again.
                getRoomInfo();
                return false;
            }
        });
        live_pull_view.setOnCompletionListener(new NELivePlayer.OnCompletionListener() {
            @Override
            public void onCompletion(NELivePlayer neLivePlayer) {// 播放完毕信息。
                getRoomInfo();
            }
        });
        live_pull_view.setOnPreparedListener(new NELivePlayer.OnPreparedListener() {
            @Override
            public void onPrepared(NELivePlayer neLivePlayer) {
                // 视频直播的准备情况
                live_pull_view.start();
            }
        });
        // All listeners are attached before the URL is set, and onPrepared then starts playback.
        live_pull_view.setPullUrl(pull_url);
    }

    @Override
    public void onReceive(ItemLiveMsg a_live_msg) {
        // An exit message from the anchor's uid re-queries the room instead of being shown; all
        // other messages are displayed and counted toward the periodic refresh.
        if (a_live_msg.getMsg_type() == LiveMsgListener.MSG_TYPE_EXIT
                && a_live_msg.getUid().equals(pushUserID)) {
            getRoomInfo();
        } else {
            liveViewsHolder.receiveLiveMsg(a_live_msg);

            getRoomExtendInfoBY100();
        }
    }

    @Override
    public void onSend(int msg_type, String content) {
        liveChatAction.sendMessage(msg_type, content);
        // The viewer's own messages count too, so the refresh cadence covers traffic in both
        // directions.
        getRoomExtendInfoBY100();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The balance refresh is delayed by 1000 ms on each resume, so it also updates after the
        // viewer returns from another screen.
        liveHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getUserAccount();
            }
        }, 1000);
    }

    @Override
    protected void onDestroy() {
        // Clears pending refresh and buffer-hide runnables so that none of them runs after
        // destruction.
        liveHandler.removeCallbacksAndMessages(null);
        // The end screen has already torn the room down.
        if (!isExiting && ll_live_end.getVisibility() != View.VISIBLE) {
            // When isExiting is set, doOutRoom's callbacks run doLiveEnd themselves, so it is
            // skipped here.
            doLiveEnd();
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Releases the focus requested in initViews.
        audioManager.abandonAudioFocus(null);
    }

    @Override
    public void onBackPressed() {
        // Back first closes the text input; otherwise it leaves through doOutRoom, whose callbacks
        // finish the activity, instead of finishing at once.
        if (liveViewsHolder != null) {
            if (liveViewsHolder.isTextEditLayoutShow()) {
                liveViewsHolder.hideTextEditLayout();
            } else {
                doOutRoom();
            }
        }
    }


    /**
     * 送礼
     */
    public void onEventMainThread(final String gift_id) {
        // EventBus delivers posted String events to this method on the main thread; each call
        // sends one gift with the given ID, and on success it broadcasts "<id>,1" (gift "12" gives
        // "12,1") and sets the beans balance from the reply.
        network(new TaTaStringRequest("https://app2.live.example/live/room/gift",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String arg0) {
                        Base<SendGift> sendGift = getGson().fromJson(arg0,
                                new TypeToken<Base<SendGift>>() {
                                }.getType());
                        if (sendGift != null && sendGift.getCode() == NetworkConstants.SUCCESS_CODE) {
                            // 1：礼物消息
                            liveViewsHolder
                                    .sendLiveMsg(LiveMsgListener.MSG_TYPE_GIFT,
                                            gift_id + ",1");
                            liveViewsHolder.setBeanCount(sendGift.getData()
                                    .getUser_monetary_info().getTa_beans());
                        } else if (sendGift != null) {
                            showToast(sendGift.getError());
                        }
                    }
                }, errorListener) {
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("uid", TaTaApplication.getInstance().getUserId_2());
                map.put("room_id", roomID);
                map.put("gift_id", gift_id);
                map.put("num", 1 + "");
                return encrypt(map);
            }
        });
    }

    private void doOutRoom() {
        // The guard makes repeated close or back presses send only one out-room request.
        if (!isExiting) {
            isExiting = true;
            network(new TaTaStringRequest("https://app2.live.example/live/room/out-room",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String arg0) {
                            // Success and failure both release the room and finish, so leaving
                            // completes whatever the server answers.
                            doLiveEnd();
                            finish();
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError arg0) {
                    doLiveEnd();
                    finish();
                }
            }) {
                protected Map<String, String> getParams()
                        throws AuthFailureError {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("uid", TaTaApplication.getInstance().getUserId_2());
                    map.put("room_id", roomID);
                    return encrypt(map);
                }
            });
        }
    }

    /**
     * 直播结束
     */
    private void doLiveEnd() {
        // The null checks let this run at any stage, including before room info has created the
        // chat and holder, as on the ended-room path.
        if (live_pull_view != null) {
            live_pull_view.destroy();
        }
        if (liveChatAction != null) {
            liveChatAction.exit(false);
        }
        if (liveViewsHolder != null) {
            liveViewsHolder.doLiveEnd();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Activity results are forwarded to UMShareAPI so the share SDK can complete its
        // callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
