/*
 * Binds the live-room screen's views from the host Activity and drives them from live messages,
 * both received and sent by the current user. Every message passes through receiveLiveMsg, which
 * dispatches by type to the text message list, the floating like animation, the gift views, or the
 * audience lists. sendLiveMsg first hands a message to the outer listener and then feeds a local
 * copy back through the same path. Audience state lives in a real-user list and a robot list
 * guarded by audienceLock, and these two lists are merged into the list the audience adapter
 * reads. Chainable setters configure the room, and setPushUserID must run before setLiveConfig
 * because setLiveConfig reads pushUserID.
 */
package com.telvetro.tata.ui.live.helper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.os.AsyncTask;
import android.os.CountDownTimer;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zy.utils.ZYDensity;
import cn.zy.utils.ZYSoftKeyboard;
import cn.zy.utils.ZYToast;

import com.telvetro.tata.R;
import com.telvetro.tata.entity.ItemLiveGift;
import com.telvetro.tata.entity.ItemLiveMsg;
import com.telvetro.tata.entity.LiveConfig;
import com.telvetro.tata.entity.UserInfo;
import com.telvetro.tata.ui.live.adapter.LiveAudienceAd;
import com.telvetro.tata.ui.live.adapter.LiveTextMsgAd;
import com.telvetro.tata.ui.live.child.LiveUserInfoDialog;
import com.telvetro.tata.ui.live.helper.view.ItemLiveSpecialGiftView;
import com.telvetro.tata.ui.live.helper.view.LiveGiftFirstUserView;
import com.telvetro.tata.ui.live.helper.view.LiveSimpleGiftView;
import com.telvetro.tata.ui.live.pull.child.LiveSendGiftDialog;
import com.telvetro.tata.utils.TaTaLocal;
import com.telvetro.tata.utils.TaTaTextWatcher;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Acts as the click listener for most live-room buttons, the editor action listener for the
 * message field, the click listener for rows of the text message list, and the receiver of count
 * changes from the simple gift view.
 */
public class LiveViewsHolder implements View.OnClickListener,
        TextView.OnEditorActionListener, LiveTextMsgAd.OnTextMsgClickListener,
        LiveSimpleGiftView.GiftCountChangeListener {
    private Activity activity;

    private View.OnClickListener onClickListener;
    private LiveMsgListener liveMsgListener;
    private UserInfo currentUserInfo;
    private LiveSendGiftDialog liveSendGiftDialog;
    private LiveUserInfoDialog liveUserInfoDialog;

    /**
     * Set by a join message whose content is "1" or by the caller; getGiftFirstUserID returns "-1"
     * while it is null or empty, so callers always get a non-empty value.
     */
    private String giftFirstUserID;

    /**
     * Checked only when the send-message button is tapped; it does not close an input box that is
     * already open.
     */
    private boolean isBanned;

    private int screenWidth; //屏幕宽度
    private int screenHeight; //屏幕高度
    private float likeViewX; //点赞发散动画x距离
    private float likeViewY; //点赞发散动画y距离
    private RelativeLayout.LayoutParams likeViewLayoutParams;//点赞实例放置参数

    private RelativeLayout rl_live_view; //直播界面主RelativeLayout
    private RelativeLayout rl_top; //直播界面顶部信息layout

    /**
     * Guards userAudiences, robotAudiences and the merging of both into itemAudiences, because
     * refreshAudiences fills the source lists on a background thread while joins and exits edit
     * them on the UI thread.
     */
    private final Object audienceLock = new Object();
    /**
     * The adapter holds this exact list object, so the list is rebuilt in place with clear and
     * addAll and is never replaced.
     */
    private ArrayList<ItemLiveMsg> itemAudiences = new ArrayList<>(); //观众列表
    private ArrayList<ItemLiveMsg> userAudiences = new ArrayList<>(); //真实用户观众
    private ArrayList<ItemLiveMsg> robotAudiences = new ArrayList<>(); //机器人观众


    /**
     * Special gifts that arrive while another is playing wait here and are taken out one at a time
     * when the current animation ends.
     */
    private LinkedBlockingQueue<ItemLiveMsg> specialGiftQueue = new LinkedBlockingQueue<>();

    private LinearLayout ll_bottom; //直播界面下方上部分信息大的LinearLayout
    private TextView tv_member_count; //当前房间用户
    /**
     * Running total changed by deltas in setMemberCount and never allowed below zero.
     */
    private int memberCount; //当前房间用户
    private TextView tv_total_count; //当前总用户
    private ImageButton ibtn_new_activity; //最新活动
    private ImageView iv_new_gift_hint; //礼物徽标
    private ImageButton ibtn_show_send_msg_view; //显示底部发送消息框按钮
    private RecyclerView rv_audience; //观众列表
    private LiveAudienceAd liveAudienceAd;
    private LiveGiftFirstUserView fl_live_gift_first_user; //最顶级用户的view
    private FrameLayout fl_special_gifts; //特殊礼物容器
    private LiveSimpleGiftView ll_simple_gift; //普通礼物view


    private LinearLayout ll_bottom_et; //底部发送消息类容layout
    private EditText et_text_msg;
    private Button btn_send_text_msg;
    private RecyclerView rv_text_msg; //消息列表
    /**
     * Grows by appending only; each append is reported to the adapter as one inserted row.
     */
    private ArrayList<ItemLiveMsg> itemLiveMsgs = new ArrayList<>(); //消息列表
    private LiveTextMsgAd liveTextMsgAd;

    private String roomID;
    private String pushUserID; //推流用户
    private String pushAnchorID; //当前主播
    /**
     * Limits outgoing like messages to one every 500 ms, while every tap still draws a float.
     */
    private long preLikeTime; //上次点赞时间
    private Random random = new Random();
    private int[] liveImgResId = {R.mipmap.like_blue, R.mipmap.like_pink, R.mipmap.like_yellow,
            R.mipmap.star_blue, R.mipmap.star_pink, R.mipmap.star_yellow}; //点赞升起图片

    private int beanCount; //当前豆豆总数
    /**
     * Counts every floating like drawn on this screen, including remote and robot likes, and not
     * only the user's own taps.
     */
    private long likeCount; //当前点赞总数
    private boolean isFollowAnchor; //是否关注了该主播

    public LiveViewsHolder(Activity activity) {
        this.activity = activity;

        currentUserInfo = TaTaLocal.getInstance().getCurrentUserInfoFromDB();

        screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        screenHeight = activity.getResources().getDisplayMetrics().heightPixels;
        // Integer division happens before widening to float, so a 1080 x 1920 screen gives drift
        // limits of 216 and 640 pixels.
        likeViewX = screenWidth / 5;
        likeViewY = screenHeight / 3;
        // One layout params object is shared by every like image, so all of them start at the
        // bottom-right corner, inset by the dim30 margin.
        likeViewLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        likeViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        likeViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        //set margin
        int margin = (int) activity.getResources().getDimension(R.dimen.dim30);
        likeViewLayoutParams.bottomMargin = likeViewLayoutParams.rightMargin = margin;

        rl_live_view = (RelativeLayout) activity.findViewById(R.id.rl_live_view);
        rl_live_view.setOnClickListener(this);
        rl_top = (RelativeLayout) activity.findViewById(R.id.rl_top);
        ll_bottom = (LinearLayout) activity.findViewById(R.id.ll_bottom);
        tv_member_count = (TextView) activity.findViewById(R.id.tv_member_count);
        tv_total_count = (TextView) activity.findViewById(R.id.tv_total_count);
        ibtn_new_activity = (ImageButton) activity.findViewById(R.id.ibtn_new_activity);
        iv_new_gift_hint = (ImageView) activity.findViewById(R.id.iv_new_gift_hint);
        rv_audience = (RecyclerView) activity.findViewById(R.id.rv_audience);
        rv_audience.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        liveAudienceAd = new LiveAudienceAd(activity, itemAudiences, this);
        rv_audience.setAdapter(liveAudienceAd);
        fl_live_gift_first_user = (LiveGiftFirstUserView) activity.findViewById(R.id.fl_live_gift_first_user);
        fl_live_gift_first_user.setVisibility(View.GONE);
        fl_special_gifts = (FrameLayout) activity.findViewById(R.id.fl_special_gifts);
        ll_simple_gift = (LiveSimpleGiftView) activity.findViewById(R.id.ll_simple_gift);
        ll_simple_gift.setGiftCountChangeListener(this);

        ll_bottom_et = (LinearLayout) activity.findViewById(R.id.ll_bottom_et);
        et_text_msg = (EditText) activity.findViewById(R.id.et_text_msg);
        et_text_msg.setOnEditorActionListener(this);
        // The send button is enabled only while the field holds text. The button field is assigned
        // a few lines below, and the watcher reads it only when the text later changes.
        et_text_msg.addTextChangedListener(new TaTaTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    btn_send_text_msg.setEnabled(true);
                } else {
                    btn_send_text_msg.setEnabled(false);
                }
            }
        });
        btn_send_text_msg = (Button) activity.findViewById(R.id.btn_send_text_msg);
        btn_send_text_msg.setOnClickListener(this);
        rv_text_msg = (RecyclerView) activity.findViewById(R.id.rv_text_msg);
        rv_text_msg.setLayoutManager(new LinearLayoutManager(activity));
        liveTextMsgAd = new LiveTextMsgAd(activity, itemLiveMsgs, this);
        rv_text_msg.setAdapter(liveTextMsgAd);

        ibtn_show_send_msg_view = (ImageButton) activity.findViewById(R.id.ibtn_show_send_msg_view);
        ibtn_show_send_msg_view.setOnClickListener(this);

        // These buttons reach onClick, which passes every click to the outer listener before any
        // local handling.
        activity.findViewById(R.id.ibtn_rank).setOnClickListener(this);
        activity.findViewById(R.id.tv_total_count).setOnClickListener(this);
        activity.findViewById(R.id.ibtn_share).setOnClickListener(this);
        activity.findViewById(R.id.ibtn_new_activity).setOnClickListener(this);
    }

    /**
     * msg_content may be null, as with likes and attention. The local copy is built from the
     * stored current user and goes through receiveLiveMsg, so the sender sees their own message
     * through the same dispatch as received ones.
     */
    public void sendLiveMsg(int msg_type, String msg_content) {
        if (liveMsgListener != null)
            liveMsgListener.onSend(msg_type, msg_content);
        ItemLiveMsg local_live_msg = getLocalLiveMsg();
        local_live_msg.setMsg_type(msg_type);
        local_live_msg.setMsg_content(msg_content);
        receiveLiveMsg(local_live_msg);
    }

    public void receiveLiveMsg(ItemLiveMsg a_live_msg) {
        //当前直播页面没有隐藏
        if (rl_top.getAlpha() != 0f) {
            // Message types not listed here are ignored.
            switch (a_live_msg.getMsg_type()) {
                //0:文本消息 3:关注消息 7:欢迎消息
                case LiveMsgListener.MSG_TYPE_TEXT:
                case LiveMsgListener.MSG_TYPE_ATTENTION:
                case LiveMsgListener.MSG_TYPE_SHARE:
                case LiveMsgListener.MSG_TYPE_SYSTEM:
                    refreshTextMsg(a_live_msg);
                    break;
                // A like with identity "0" carries "count,rate" and replays several floats; any
                // other like draws exactly one.
                case LiveMsgListener.MSG_TYPE_LIKE:
                    //identity为"0"表示机器人
                    if (!TextUtils.isEmpty(a_live_msg.getIdentity())
                            && a_live_msg.getIdentity().equals("0")) {
                        showRobotLikeView(a_live_msg);
                    } else {
                        showLikeView();
                    }
                    break;
                case LiveMsgListener.MSG_TYPE_GIFT:
                    showGiftView(a_live_msg);
                    break;
                // A join adds one to the member count, and an exit below subtracts one.
                case LiveMsgListener.MSG_TYPE_JOIN:
                    setMemberCount(1);
                    userJoin(a_live_msg);
                    break;
                //禁言消息
                case LiveMsgListener.MSG_TYPE_BANNED:
                    // The user is banned only if the first comma-separated field is the current
                    // uid. A ban of another user leaves the flag as it is, and every ban message
                    // is still shown in the text list.
                    if (a_live_msg.getMsg_content().split(",")[0].equals(currentUserInfo.getUid()))
                        setBanned(true);
                    refreshTextMsg(a_live_msg);
                    break;
                case LiveMsgListener.MSG_TYPE_EXIT:
                    setMemberCount(-1);
                    userExit(a_live_msg);
                    break;
            }
        }
    }

    /**
     * The dialogs are nulled so that a later show builds new instances instead of reusing
     * dismissed ones.
     */
    public void doLiveEnd() {
        //释放礼物dialog资源
        if (liveSendGiftDialog != null) {
            liveSendGiftDialog.dismiss();
            liveSendGiftDialog = null;
        }
        //释放用户信息dialog资源
        if (liveUserInfoDialog != null) {
            liveUserInfoDialog.dismiss();
            liveUserInfoDialog = null;
        }

        //释放资源
        ll_simple_gift.stopTimer();
    }

    /**
     * Builds a new object on every call, so callers can set the type and content without affecting
     * any other message.
     */
    public ItemLiveMsg getLocalLiveMsg() {
        return new ItemLiveMsg(currentUserInfo.getUid(), currentUserInfo.getUname(),
                currentUserInfo.getAvatar(), currentUserInfo.getBirthday(),
                currentUserInfo.getSex(), currentUserInfo.getIntro(),
                currentUserInfo.getEase_username());
    }

    public UserInfo getCurrentUserInfo() {
        return currentUserInfo;
    }


    /**
     * As a system-type message it goes only to the text list and is never passed to the outer
     * listener; it is also dropped if the top bar is hidden at that moment.
     */
    public void showWelcomeTextMsg() {
        ItemLiveMsg local_live_msg = getLocalLiveMsg();
        local_live_msg.setMsg_type(LiveMsgListener.MSG_TYPE_SYSTEM);
        local_live_msg.setMsg_content(activity.getString(R.string.live_text_welcome));
        receiveLiveMsg(local_live_msg);
    }

    public LiveViewsHolder setGiftFirstUserID(String giftFirstUserID) {
        this.giftFirstUserID = giftFirstUserID;
        return this;
    }

    public String getGiftFirstUserID() {
        return TextUtils.isEmpty(giftFirstUserID) ? "-1" : giftFirstUserID;
    }

    /**
     * Shows the value as an absolute total, unlike setMemberCount, which adds a delta.
     */
    public LiveViewsHolder setTotalCount(int total_count) {
        tv_total_count.setText(activity.getString(R.string.live_total_count,
                total_count));
        return this;
    }

    /**
     * Adds the argument to the running count instead of replacing it. For example, a count of 0
     * plus an exit of -1 is clamped back to 0, and a join of +1 then makes it 1. To set an initial
     * count, pass it as a delta from 0.
     */
    public LiveViewsHolder setMemberCount(int member_count) {
        memberCount += member_count;
        if (memberCount < 0)
            memberCount = 0;
        tv_member_count.setText(activity.getString(R.string.chat_room_member_count,
                memberCount));
        return this;
    }

    public LiveViewsHolder setRoomID(String roomID) {
        this.roomID = roomID;
        return this;
    }


    /**
     * pushUserID must be non-null. When the current user is the pusher, the viewer controls are
     * hidden and only the camera switch is wired. Otherwise the viewer controls are wired, the
     * camera button is hidden, and tapping the special gift area counts as a like.
     */
    public LiveViewsHolder setPushUserID(String pushUserID) {
        this.pushUserID = pushUserID;
        if (pushUserID.equals(currentUserInfo.getUid())) {
            activity.findViewById(R.id.btn_attention).setVisibility(View.GONE);
            activity.findViewById(R.id.ibtn_ui_close).setVisibility(View.GONE);
            activity.findViewById(R.id.ibtn_like).setVisibility(View.GONE);
            activity.findViewById(R.id.ibtn_give_gift).setVisibility(View.GONE);
            activity.findViewById(R.id.ibtn_change_camera).setOnClickListener(this);
            fl_special_gifts.setOnClickListener(null);
        } else {
            activity.findViewById(R.id.btn_attention).setOnClickListener(this);
            activity.findViewById(R.id.ibtn_ui_close).setOnClickListener(this);
            activity.findViewById(R.id.ibtn_like).setOnClickListener(this);
            activity.findViewById(R.id.ibtn_give_gift).setOnClickListener(this);
            activity.findViewById(R.id.ibtn_change_camera).setVisibility(View.GONE);
            fl_special_gifts.setOnClickListener(this);
        }
        return this;
    }

    public LiveViewsHolder setPushAnchorID(String anchorID) {
        pushAnchorID = anchorID;
        return this;
    }

    /**
     * Both listeners may be null; each call site checks them before use.
     */
    public LiveViewsHolder setOnListener(View.OnClickListener onClickListener,
                                         LiveMsgListener liveMsgListener) {
        this.onClickListener = onClickListener;
        this.liveMsgListener = liveMsgListener;
        return this;
    }

    /**
     * The input layout is always closed and its text cleared, for a ban and an unban alike.
     */
    public LiveViewsHolder setBanned(boolean is_banned) {
        this.isBanned = is_banned;
        hideTextEditLayout();
        return this;
    }

    public boolean isFollow() {
        return isFollowAnchor;
    }

    /**
     * The follow button is shown only while the anchor is not followed.
     */
    public LiveViewsHolder setFollow(boolean isFollow) {
        this.isFollowAnchor = isFollow;
        activity.findViewById(R.id.btn_attention).setVisibility(isFollow ? View.GONE : View.VISIBLE);
        return this;
    }

    /**
     * An open send-gift dialog is asked to refresh so that it shows the new count.
     */
    public LiveViewsHolder setBeanCount(int beanCount) {
        this.beanCount = beanCount;
        if (liveSendGiftDialog != null)
            liveSendGiftDialog.refreshBeanCount();
        return this;
    }

    public int getBeanCount() {
        return beanCount;
    }

    /**
     * A null config changes nothing. The new-gift badge stays hidden for the pusher or when
     * have_new_gift is 0.
     */
    public LiveViewsHolder setLiveConfig(LiveConfig liveConfig) {
        if (null != liveConfig) {
            //set new gift hint
            if (pushUserID.equals(currentUserInfo.getUid()) || liveConfig.getHave_new_gift() == 0) {
                iv_new_gift_hint.setVisibility(View.GONE);
            } else {
                iv_new_gift_hint.setVisibility(View.VISIBLE);
            }
            //set newest_activity
            ibtn_new_activity.setVisibility(View.GONE);
            LiveConfig.NewActivity new_activity = liveConfig.getNewest_activity();
            if (new_activity != null && !TextUtils.isEmpty(new_activity.getType()) &&
                    new_activity.getType().equals("image")) {
                ibtn_new_activity.setVisibility(View.VISIBLE);
                displayClipImage(new_activity.getImage_url(), ibtn_new_activity);
            }
        }
        return this;
    }

    public long getLikeCount() {
        return likeCount;
    }

    /**
     * The outer listener sees every click before the local handling; ids not listed below are
     * handled only by that listener.
     */
    @Override
    public void onClick(View v) {
        if (null != onClickListener) onClickListener.onClick(v);
        switch (v.getId()) {
            case R.id.ibtn_give_gift:
                showSendGiftDialog();
                break;
            case R.id.ibtn_show_send_msg_view:
                if (isBanned)
                    ZYToast.show(activity, "你已被主播禁言");
                else
                    showTextEditLayout();
                break;
            case R.id.ibtn_ui_close:
                showLiveUI();
                break;
            case R.id.fl_special_gifts:
            case R.id.ibtn_like:
                // Taps at t, t+300 and t+600 ms send likes only at t and t+600, because only gaps
                // over 500 ms pass. A tap that passes also goes through receiveLiveMsg, which
                // draws its own float, as well as the one drawn below.
                long current_time = System.currentTimeMillis();
                if (current_time - preLikeTime > 500) {
                    preLikeTime = current_time;
                    sendLiveMsg(LiveMsgListener.MSG_TYPE_LIKE, null);
                }
                showLikeView();
                break;
            case R.id.btn_attention:
                sendLiveMsg(LiveMsgListener.MSG_TYPE_ATTENTION, null);
                break;
            case R.id.rl_live_view:
                hideTextEditLayout();
                break;
            case R.id.btn_send_text_msg:
                // The button is enabled only while the field has text, so the content sent here is
                // non-empty.
                sendLiveMsg(LiveMsgListener.MSG_TYPE_TEXT, et_text_msg.getText().toString());
                hideTextEditLayout();
                break;
        }
    }

    /**
     * Horizontal slide distance for the bottom bar. It is computed on first use, once ll_bottom
     * has a width, and cached. For example, a width of 900 and a dim20 of 40 pixels give 900*2/3 +
     * 40 = 640.
     */
    private int llBottomXDis;

    private void showLiveUI() {
        if (llBottomXDis == 0)
            llBottomXDis = ll_bottom.getWidth() * 2 / 3 + activity.getResources().getDimensionPixelSize(R.dimen.dim20);
        // Only an exact alpha of 1 fades the UI out. Any other value, including one partway
        // through a fade, takes the branch that animates from 0 back to 1.
        if (rl_top.getAlpha() == 1f) {
            ObjectAnimator.ofFloat(rl_top, "Alpha", 1f, 0f).setDuration(300).start();
            ObjectAnimator.ofFloat(ll_bottom, "TranslationX", 0, llBottomXDis).setDuration(300).start();
        } else {
            ObjectAnimator.ofFloat(rl_top, "Alpha", 0f, 1f).setDuration(300).start();
            ObjectAnimator.ofFloat(ll_bottom, "TranslationX", llBottomXDis, 0).setDuration(300).start();
        }
    }

    /**
     * Changes visibility only, leaving the alpha and translation set by showLiveUI as they are.
     */
    public void showLiveUINoAnim() {
        rl_top.setVisibility(View.VISIBLE);
        ll_bottom.setVisibility(View.VISIBLE);
    }

    public void hideLiveUINoAnim() {
        rl_top.setVisibility(View.GONE);
        ll_bottom.setVisibility(View.GONE);
    }

    public boolean isTextEditLayoutShow() {
        return ll_bottom_et.getVisibility() == View.VISIBLE;
    }

    /**
     * ll_bottom becomes INVISIBLE rather than GONE, so it keeps its space in the layout while the
     * input bar is shown.
     */
    private void showTextEditLayout() {
        ll_bottom.setVisibility(View.INVISIBLE);
        ibtn_show_send_msg_view.setVisibility(View.INVISIBLE);
        ll_bottom_et.setVisibility(View.VISIBLE);
        et_text_msg.requestFocus();
        ZYSoftKeyboard.show(activity, et_text_msg);
    }

    /**
     * Clearing the text also disables the send button through the text watcher.
     */
    public void hideTextEditLayout() {
        ZYSoftKeyboard.hide(activity, et_text_msg);
        ll_bottom.setVisibility(View.VISIBLE);
        ibtn_show_send_msg_view.setVisibility(View.VISIBLE);
        ll_bottom_et.setVisibility(View.GONE);
        et_text_msg.setText(null);
    }

    /**
     * A null argument skips the new entry and only rebuilds the displayed list from the two source
     * lists, which is how userExit uses it. A non-null join message must have non-null content.
     */
    private void userJoin(ItemLiveMsg itemLiveMsg) {
        if (itemLiveMsg != null) {
            refreshTextMsg(itemLiveMsg);
            //msg_content为"1"表示礼物最顶级用户
            if (itemLiveMsg.getMsg_content().equals("1")) {
                fl_live_gift_first_user.setData(itemLiveMsg.getUid(), itemLiveMsg.getUname(),
                        itemLiveMsg.getAvatar());
                setGiftFirstUserID(itemLiveMsg.getUid());
            }
        }

        // Re-entered from userExit while that method already holds this lock; Java monitors are
        // reentrant, so this does not block.
        synchronized (audienceLock) {
            if (userAudiences != null && robotAudiences != null) {
                if (itemLiveMsg != null) {
                    if (!TextUtils.isEmpty(itemLiveMsg.getIdentity())
                            && itemLiveMsg.getIdentity().equals("0")) {
                        removeSameUser(itemLiveMsg.getUid(), robotAudiences);
                        // Newest first, removing any earlier entry with the same uid. The list
                        // reaches at most 31 entries before remove(30) trims the oldest back to
                        // 30.
                        robotAudiences.add(0, itemLiveMsg);
                        if (robotAudiences.size() > 30)
                            robotAudiences.remove(30);
                    } else {
                        removeSameUser(itemLiveMsg.getUid(), userAudiences);
                        // A pinned top gift user at index 0 stays first, and the new real user is
                        // placed right after them.
                        if (userAudiences.size() > 0 && userAudiences.get(0).getMsg_content().equals("1"))
                            userAudiences.add(1, itemLiveMsg);
                        else
                            userAudiences.add(0, itemLiveMsg);
                        if (userAudiences.size() > 30)
                            userAudiences.remove(30);
                    }
                }
                // All real users are shown, and robots fill the rest only up to 20 entries. For
                // example, 5 users and 40 robots show 5 + 15 = 20 entries, while 25 users show 25
                // entries and no robots.
                itemAudiences.clear();
                itemAudiences.addAll(userAudiences);
                if (itemAudiences.size() < 20) {
                    for (int i = 0; robotAudiences.size() > i && itemAudiences.size() < 20; i++) {
                        itemAudiences.add(robotAudiences.get(i));
                    }
                }
                liveAudienceAd.notifyDataSetChanged();
            }
        }
    }

    /**
     * Removes the leaving uid from the list that matches its identity, then calls userJoin(null)
     * to rebuild the displayed list and refresh the adapter.
     */
    private void userExit(ItemLiveMsg itemLiveMsg) {
        synchronized (audienceLock) {
            if (userAudiences != null && robotAudiences != null) {

                if (!TextUtils.isEmpty(itemLiveMsg.getIdentity())
                        && itemLiveMsg.getIdentity().equals("0")) {
                    removeSameUser(itemLiveMsg.getUid(), robotAudiences);
                } else {
                    removeSameUser(itemLiveMsg.getUid(), userAudiences);
                }
                userJoin(null);
            }
        }
    }

    /**
     * Removes at most the first entry whose uid matches. Breaking right after the removal keeps
     * the cached size from indexing past the shortened list.
     */
    private void removeSameUser(String user_id, ArrayList<ItemLiveMsg> users) {
        int size = users.size();
        for (int i = 0; i < size; i++) {
            if (user_id.equals(users.get(i).getUid())) {
                users.remove(i);
                break;
            }
        }
    }

    /**
     * Null or empty input does nothing. The batch is appended without de-duplication or the
     * 30-entry cap, and the top gift user among real users gets content "1" and moves to index 0,
     * so later joins are placed behind them.
     */
    public void refreshAudiences(final List<ItemLiveMsg> user_info_s) {
        if (user_info_s != null && user_info_s.size() != 0) {
            // The source lists are edited under the audience lock, as userJoin and userExit edit
            // them on the UI thread. The displayed list is filled on the UI thread.
            AsyncTask asyncTask = new AsyncTask() {
                @Override
                protected Object doInBackground(Object[] params) {
                    synchronized (audienceLock) {
                        for (ItemLiveMsg a_user_info : user_info_s) {
                            if (!TextUtils.isEmpty(a_user_info.getIdentity())
                                    && a_user_info.getIdentity().equals("0")) {
                                robotAudiences.add(a_user_info);
                            } else {
                                userAudiences.add(a_user_info);
                            }
                        }
                        int size = userAudiences.size();
                        for (int i = 0; i < size; i++) {
                            ItemLiveMsg itemLiveMsg = userAudiences.get(i);
                            if (itemLiveMsg.getUid().equals(getGiftFirstUserID())) {
                                itemLiveMsg.setMsg_content("1");
                                userAudiences.remove(i);
                                userAudiences.add(0, itemLiveMsg);
                                break;
                            }
                        }
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Object result) {
                    synchronized (audienceLock) {
                        itemAudiences.addAll(userAudiences);
                        itemAudiences.addAll(robotAudiences);
                    }
                    liveAudienceAd.notifyDataSetChanged();
                }
            };
            asyncTask.execute();
        }
    }

    /**
     * Synchronized on the holder. The first comma-separated field of the content is a gift id
     * looked up in the local database, and an unknown id is ignored. A gift with an empty type
     * goes to the simple gift view, and any other type plays alone in fl_special_gifts.
     */
    private synchronized void showGiftView(ItemLiveMsg a_live_msg) {
        String[] msg_contents = a_live_msg.getMsg_content().split(",");
        final ItemLiveGift a_live_gift = TaTaLocal.getInstance()
                .getLiveGiftFromDBByID(msg_contents[0]);
        if (a_live_gift != null) {
            //普通礼物
            if (TextUtils.isEmpty(a_live_gift.getType())) {
                ll_simple_gift.showGiftView(a_live_msg, a_live_gift);
            }
            //特殊礼物
            else {
                //已有特殊礼物在播放时排队
                if (fl_special_gifts.getChildCount() > 0) {
                    // Queued messages are added to the text list only when they actually start
                    // playing, not when they arrive.
                    specialGiftQueue.add(a_live_msg);
                    return;
                }
                refreshTextMsg(a_live_msg);
                final ItemLiveSpecialGiftView view = new ItemLiveSpecialGiftView(activity);
                view.setData(fl_special_gifts, a_live_gift, a_live_msg, new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The finished view is removed before the next message is taken from the
                        // queue, so the child count is zero and the replayed message starts
                        // instead of being queued again.
                        fl_special_gifts.removeView(view);
                        ItemLiveMsg a_live_msg = specialGiftQueue.poll();
                        if (a_live_msg != null) {
                            showGiftView(a_live_msg);
                        }
                    }
                });
                fl_special_gifts.addView(view);
            }
        }
    }

    //msg_content=count,rate
    private void showRobotLikeView(ItemLiveMsg itemLiveMsg) {
        // Content that is empty, not exactly two fields, not numeric, or not positive is ignored.
        String msg_content = itemLiveMsg.getMsg_content();
        if (!TextUtils.isEmpty(msg_content)) {
            String[] msg_contents = msg_content.split(",");
            if (msg_contents.length == 2) {
                int count;
                int rate;
                try {
                    count = Integer.parseInt(msg_contents[0]);
                    rate = Integer.parseInt(msg_contents[1]);
                } catch (NumberFormatException e) {
                    return;
                }
                if (count <= 0 || rate <= 0)
                    return;
                // Runs for count*rate ms, ticking every rate ms; the long cast keeps the product
                // from overflowing int. For example, "5,200" runs 1000 ms and draws a float on
                // each tick, about five in all.
                CountDownTimer countDownTimer = new CountDownTimer((long) count * rate, rate) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        showLikeView();
                    }

                    @Override
                    public void onFinish() {

                    }
                };
                countDownTimer.start();
            }
        }
    }

    /**
     * when user click the like button, a animation of a image floating will be called
     */
    private void showLikeView() {
        // Every float adds to likeCount, whatever its source.
        likeCount++;
        final ImageView imageView = new ImageView(activity);
        imageView.setImageResource(liveImgResId[random.nextInt(liveImgResId.length)]);
        rl_live_view.addView(imageView, likeViewLayoutParams);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                rl_live_view.removeView(imageView);
            }
        });
        // The float drifts left by up to likeViewX and rises by between likeViewY-100 and
        // likeViewY. With likeViewY = 640, the Y offset lies in [-640, -540).
        float _distanceX = (float) (-likeViewX * Math.random());
        float _distanceY = (float) (-likeViewY + 100 * Math.random());
        // The float fades in over 0 to 800 ms, stays opaque, and fades out from 1400 to 2000 ms.
        // The set ends at 2000 ms, and the end listener then removes the view from its parent.
        ObjectAnimator alpha_0 = ObjectAnimator.ofFloat(imageView, "Alpha", 0f, 1f).setDuration(800);
        ObjectAnimator alpha_1 = ObjectAnimator.ofFloat(imageView, "Alpha", 1f, 0f).setDuration(600);
        alpha_1.setStartDelay(1400);

        animatorSet.playTogether(alpha_0,
                alpha_1,
                ObjectAnimator.ofFloat(imageView, "ScaleX", 0.5f, 1f).setDuration(800),
                ObjectAnimator.ofFloat(imageView, "ScaleY", 0.5f, 1f).setDuration(800),
                ObjectAnimator.ofFloat(imageView, "TranslationX", 0, _distanceX).setDuration(2000),
                ObjectAnimator.ofFloat(imageView, "TranslationY", 0, _distanceY).setDuration(2000));

        animatorSet.start();
    }

    /**
     * Built on first use and reused until doLiveEnd dismisses it and clears the field.
     */
    private void showSendGiftDialog() {
        if (liveSendGiftDialog == null)
            liveSendGiftDialog = new LiveSendGiftDialog(activity, this);
        liveSendGiftDialog.show();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The Done key only closes and clears the input; it does not send the text.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            hideTextEditLayout();
            return true;
        }
        return false;
    }

    @Override
    public void onTextMsgClick(ItemLiveMsg itemLiveMsg) {
        // Built once with the room and user ids current at the first click; later calls to
        // setRoomID, setPushUserID or setPushAnchorID do not reach the dialog already built.
        if (liveUserInfoDialog == null)
            liveUserInfoDialog = new LiveUserInfoDialog(activity, this,
                    roomID, pushUserID, pushAnchorID, currentUserInfo.getUid());
        liveUserInfoDialog.show(itemLiveMsg);
    }

    @Override
    public void onGiftCountChange(ItemLiveMsg newLiveMsg) {
        refreshTextMsg(newLiveMsg);
    }

    /**
     * Appends the message, reports a single inserted row, and scrolls the list to the new last
     * row.
     */
    private void refreshTextMsg(ItemLiveMsg itemLiveMsg) {
        itemLiveMsgs.add(itemLiveMsg);
        liveTextMsgAd.notifyItemInserted(itemLiveMsgs.size() - 1);
        rv_text_msg.smoothScrollToPosition(itemLiveMsgs.size() - 1);
    }

    /**
     * Appends a suffix to the URL with the target width and height in pixels, taken from dim75 and
     * dim44, and then loads the resulting URL into the view.
     */
    private void displayClipImage(String origin_url, ImageView iv) {
        String new_url = String.format(Locale.getDefault(),
                "%1$s@%2$dw_%3$dh_1e_1c.webp", origin_url,
                ZYDensity.dp2px(activity, R.dimen.dim75),
                ZYDensity.dp2px(activity, R.dimen.dim44));
        ImageLoader.getInstance().displayImage(new_url, iv);
    }
}
