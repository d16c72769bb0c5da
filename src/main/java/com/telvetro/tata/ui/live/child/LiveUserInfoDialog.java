/*
 * Bottom dialog with a live-room user's card: avatar, name, intro, constellation and age, plus a
 * follow button and a gag button shown only to the streaming user. show(target) fills the card
 * from the ItemLiveMsg. Unless the target is the current user, getUserCard then fetches the follow
 * and gag state that enable the buttons. doFollow uses room endpoints when the target is the
 * pushing user, keeping liveViewsHolder's follow flag and push tags in step, and user endpoints
 * otherwise. followState carries the last known state between getUserCard, doFollow and
 * changeFollowBtn, and doLiveRoomGAG gags the target and announces it to the room.
 */
package com.telvetro.tata.ui.live.child;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.zy.base.widget.ZYDialog;
import cn.zy.utils.ZYDate;
import cn.zy.views.RoundImageView;
import com.android.volley.AuthFailureError;
import com.android.volley.Request.Method;
import com.android.volley.Response;

import com.google.gson.reflect.TypeToken;
import com.telvetro.tata.R;
import com.telvetro.tata.TaTaApplication;
import com.telvetro.tata.constant.NetworkConstants;
import com.telvetro.tata.constant.TaTaConstants;
import com.telvetro.tata.entity.FollowStatus;
import com.telvetro.tata.entity.ItemLiveMsg;
import com.telvetro.tata.entity.LiveUserCard;
import com.telvetro.tata.entity.UserInfo;
import com.telvetro.tata.entity.base.Base;
import com.telvetro.tata.ui.gm.inform.InformAc;
import com.telvetro.tata.ui.live.helper.LiveMsgListener;
import com.telvetro.tata.ui.live.helper.LiveViewsHolder;
import com.telvetro.tata.utils.TaTaIntent;
import com.telvetro.tata.utils.TaTaLocal;
import com.telvetro.tata.utils.network.TaTaStringRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.message.PushAgent;
import com.umeng.message.tag.TagManager;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class LiveUserInfoDialog extends ZYDialog {

    private RoundImageView riv_head;
    private TextView tv_name, tv_infos, tv_mark;
    private Button btn_follow, btn_banned;

    /**
     * Anchor id used only to build the "anchor_" push tag when the pushing user is followed or
     * unfollowed.
     */
    private String pushAnchorID;//主播id

    /**
     * User whose card is shown; null until the first show(), and compared with the next target to
     * decide whether to reload.
     */
    private ItemLiveMsg targetUserInfo;//目标对象
    /**
     * Id of the user streaming in this room; a target with this id is followed through the room
     * endpoints and mirrored in liveViewsHolder.
     */
    private String pushUserID;//推流用户id
    private String currentUserID;//当前用户id

    /**
     * Last follow state from getUserCard or a follow response; for targets other than the pushing
     * user, doFollow picks follow or unfollow from it.
     */
    private int followState;//关注状态
    /**
     * Shared with the live screen: it holds the follow flag for the pushing user and sends room
     * messages such as the gag notice.
     */
    private LiveViewsHolder liveViewsHolder;
    private String roomID;

    public LiveUserInfoDialog(Activity activity, LiveViewsHolder liveViewsHolder, String roomID, String pushUserID,
                              String pushAnchorID, String currentUserID) {
        super(activity, R.style.dialog_style_live);
        this.liveViewsHolder = liveViewsHolder;
        this.roomID = roomID;
        this.pushUserID = pushUserID;
        this.pushAnchorID = pushAnchorID;
        this.currentUserID = currentUserID;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_live_user_info);
        setGravityBottom();

        riv_head = (RoundImageView) findViewById(R.id.riv_head);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_infos = (TextView) findViewById(R.id.tv_infos);
        tv_mark = (TextView) findViewById(R.id.tv_mark);

        btn_follow = (Button) findViewById(R.id.btn_follow);
        btn_banned = (Button) findViewById(R.id.btn_banned);

        setViewsClickByID(R.id.ibtn_warning, R.id.btn_follow, R.id.btn_banned);

        // The divider and gag button are shown only when the current user is the one streaming;
        // viewers never see the gag control.
        if (pushUserID.equals(currentUserID)) {
            findViewById(R.id.v_line).setVisibility(View.VISIBLE);
            btn_banned.setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.v_line).setVisibility(View.GONE);
            btn_banned.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View v) {
        int v_id = v.getId();
        if (v_id == R.id.btn_follow) {
            doFollow();
        } else if (v_id == R.id.btn_banned) {
            doLiveRoomGAG();
        } else if (v_id == R.id.ibtn_warning) {
            // Reporting opens only after a target has been shown, and never for the current user's
            // own card.
            if (targetUserInfo != null && !targetUserInfo.getUid().equals(currentUserID)) {
                TaTaIntent.getInstance().go2InformAc(activity, InformAc.InformType.USER, null, null, targetUserInfo.getUid());
            }

        }
    }


    /**
     * 展示
     */
    public void show(ItemLiveMsg targetUserInfo) {
        // super.show() runs first so onCreate has built the views that setUserInfo and the
        // follow-button updates write to.
        super.show();
        // When the target is the same as last time, the card is kept and no request is sent.
        if (this.targetUserInfo != null && this.targetUserInfo.getUid().equals(targetUserInfo.getUid())) {
            // When the current user is streaming, nothing is refreshed for a repeated target.
            if (!pushUserID.equals(currentUserID)) {//当不是主播的时候才有用
                if (!pushUserID.equals(targetUserInfo.getUid()))//不是大kv的
                    return;
                else {//是大kv的
                    // For the pushing user, the follow button is redrawn from liveViewsHolder's
                    // flag so that it matches the state the live screen holds.
                    if (liveViewsHolder.isFollow()) {
                        liveViewsHolder.setFollow(true);
                        btn_follow.setTextColor(activity.getResources().getColor(R.color.txt_subhead));
                        btn_follow.setText(R.string.following);
                    } else {
                        liveViewsHolder.setFollow(false);
                        btn_follow.setTextColor(activity.getResources().getColor(R.color.bg_top));
                        btn_follow.setText(R.string.follow_her);
                    }

                }
            }
        } else {
            // The new target is stored before setUserInfo and getUserCard, both of which read it.
            this.targetUserInfo = targetUserInfo;
            setUserInfo();
            // For the user's own card no card request is made, so the follow and gag buttons stay
            // disabled and blank from setUserInfo.
            if (!currentUserID.equals(targetUserInfo.getUid())) {
                getUserCard();
            }
        }
    }

    private void setUserInfo() {
        // Both buttons are disabled and blanked so no action runs on stale state until
        // getUserCard's response re-enables them.
        btn_follow.setEnabled(false);
        btn_follow.setText(null);
        btn_banned.setEnabled(false);
        btn_banned.setText(null);

        ImageLoader.getInstance().displayImage(targetUserInfo.getAvatar(), riv_head, TaTaConstants.USER_DISPLAY_IMAGE_OPTIONS);
        tv_name.setText(targetUserInfo.getUname());
        tv_infos.setText(targetUserInfo.getIntro());
        String birthday = targetUserInfo.getBirthday();
        // birthday is read as "yyyy-MM-dd", and a length over 9 keeps substring(8, 10) in range.
        // For "1995-03-21", month is 3 and day is 21 for getConstellation, and the full string
        // goes to getAge. Non-digits at those positions make parseInt throw.
        if (!TextUtils.isEmpty(birthday) && birthday.length() > 9) {
            int month = Integer.parseInt(birthday.substring(5, 7));
            int day = Integer.parseInt(birthday.substring(8, 10));
            tv_mark.setText(activity.getString(R.string.live_user_info
                    ,ZYDate.getInstance().getConstellation(month,day)
                    ,ZYDate.getInstance().getAge(birthday, "yyyy-MM-dd")));
        }
    }

    /**
     * 获得用户卡(包括关注、关注状态)
     */
    @SuppressWarnings({"unchecked"})
    private void getUserCard() {
        network(new TaTaStringRequest(Method.GET, "https://api.live-app.example/live/user/viewer-card", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Type type = new TypeToken<Base<LiveUserCard>>() {
                }.getType();
                Base<LiveUserCard> base = getGson().fromJson(response, type);
                // A null or non-success response leaves both buttons disabled and blank.
                if (base != null && base.getCode() == NetworkConstants.SUCCESS_CODE) {
                    LiveUserCard liveUserCard = base.getData();
                    followState = liveUserCard.getFollow_state();
                    changeFollowBtn(followState);
                    // gag_state 0 means the target is not gagged, so the gag button is enabled;
                    // any other value shows the gagging label, disabled.
                    if (liveUserCard.getGag_state() == 0) {
                        btn_banned.setEnabled(true);
                        btn_banned.setTextColor(activity.getResources().getColor(R.color.bg_top));
                        btn_banned.setText(activity.getString(R.string.chat_room_silent));
                    } else {
                        btn_banned.setEnabled(false);
                        btn_banned.setTextColor(activity.getResources().getColor(R.color.txt_subhead));
                        btn_banned.setText(activity.getString(R.string.chat_room_silenting));
                    }

                }
            }

        }, errorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("uid", TaTaApplication.getInstance().getUserId_2());
                // viewer_uid is the shown target, room_id is this room, and the map goes through
                // encrypt.
                params.put("viewer_uid", targetUserInfo.getUid());
                params.put("room_id", roomID);
                return encrypt(params);
            }
        });

    }

    /**
     * 关注服务(已关注取关)
     */
    private void doFollow() {
        String url;
        // For the pushing user, room follow or unfollow is chosen from liveViewsHolder's flag. For
        // anyone else, followState NO_FOLLOW_NO_FANS or NO_FOLLOW_IS_FANS means not followed, so
        // the follow endpoint is used; any other state unfollows.
        if (pushUserID.equals(targetUserInfo.getUid())) {
            if (liveViewsHolder.isFollow()) {
                url = "https://api.live-app.example/live/room/un-follow";
            } else {
                url = "https://api.live-app.example/live/room/follow";
            }
        } else {
            if (followState == TaTaConstants.NO_FOLLOW_NO_FANS || followState == TaTaConstants.NO_FOLLOW_IS_FANS) {//未关注
                url = "https://api.live-app.example/live/user/follow";
            } else {//已关注
                url = "https://api.live-app.example/live/user/un-follow";
            }
        }
        // Final copy so the anonymous listener can tell which endpoint was called.
        final String followUrl = url;

        network(new TaTaStringRequest(url, new Response.Listener<String>() {

            @SuppressWarnings("unchecked")
            @Override
            public void onResponse(String response) {
                Type type = new TypeToken<Base<FollowStatus>>() {
                }.getType();
                Base<FollowStatus> base = getGson().fromJson(response, type);
                if (base != null && base.getCode() == NetworkConstants.SUCCESS_CODE) {
                    // The returned state redraws the button and becomes the basis for the next
                    // doFollow.
                    followState = base.getData().getFollow_info().getFollow_state();
                    changeFollowBtn(followState);
                    // Only the room endpoints also set liveViewsHolder's flag and push tags.
                    // has_follow_anchor from the unfollow reply tells setUMengTag whether other
                    // anchors are still followed.
                    if (followUrl.equals("https://api.live-app.example/live/room/follow")) {//主播则刷新
                        liveViewsHolder.setFollow(true);
                        setUMengTag(true, 0, pushAnchorID);
                    } else if (followUrl.equals("https://api.live-app.example/live/room/un-follow")) {
                        liveViewsHolder.setFollow(false);
                        setUMengTag(false, base.getData().getFollow_info().getHas_follow_anchor(), pushAnchorID);
                    }

                }
            }

        }, errorListener) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("uid", TaTaApplication.getInstance().getUserId_2());

                // The pushing user is identified by room_id plus anchor_uid; anyone else by fid.
                if (pushUserID.equals(targetUserInfo.getUid())) {
                    params.put("room_id", roomID);
                    params.put("anchor_uid", targetUserInfo.getUid());
                } else {
                    params.put("fid", targetUserInfo.getUid());
                }
                return encrypt(params);
            }
        });
    }

    /**
     * 改变关注的按钮
     */
    private void changeFollowBtn(int follow_state) {
        // Any reply re-enables the button, whatever state it carries.
        btn_follow.setEnabled(true);
        if (follow_state == TaTaConstants.NO_FOLLOW_NO_FANS || follow_state == TaTaConstants.NO_FOLLOW_IS_FANS) {//未关注

            // liveViewsHolder's flag tracks only the pushing user, so other targets leave it
            // untouched.
            if (pushUserID.equals(targetUserInfo.getUid()))
                liveViewsHolder.setFollow(false);
            btn_follow.setTextColor(activity.getResources().getColor(R.color.bg_top));
            btn_follow.setText(R.string.follow_her);

        } else {
            if (pushUserID.equals(targetUserInfo.getUid()))
                liveViewsHolder.setFollow(true);
            btn_follow.setTextColor(activity.getResources().getColor(R.color.txt_subhead));
            btn_follow.setText(R.string.following);
        }
    }

    //禁言
    private void doLiveRoomGAG() {
        network(new TaTaStringRequest("https://api.live-app.example/live/room/gag", new Response.Listener<String>() {

            @SuppressWarnings("unchecked")
            @Override
            public void onResponse(String response) {
                Type type = new TypeToken<Base<LiveUserCard>>() {
                }.getType();
                Base<LiveUserCard> base = getGson().fromJson(response, type);
                if (base != null && base.getCode() == NetworkConstants.SUCCESS_CODE) {

                    // On success a banned message carrying "uid,uname", such as "42,name", goes to
                    // the room. The button is then locked in its gagging state so the gag cannot
                    // be sent again from this card.
                    if (liveViewsHolder != null)
                        liveViewsHolder.sendLiveMsg(LiveMsgListener.MSG_TYPE_BANNED,
                                targetUserInfo.getUid()+","+targetUserInfo.getUname());
                    btn_banned.setEnabled(false);
                    btn_banned.setTextColor(activity.getResources().getColor(R.color.txt_subhead));
                    btn_banned.setText(activity.getString(R.string.chat_room_silenting));
                }
            }

        }, errorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("uid", TaTaApplication.getInstance().getUserId_2());
                params.put("room_id", roomID);
                params.put("gag_uid", targetUserInfo.getUid());
                return encrypt(params);
            }
        });
    }

    /**
     * Push tags change only when the current user's info is in the local database. The work runs
     * on a new thread, and any exception from the tag manager is printed and dropped.
     */
    private void setUMengTag(final boolean is_follow, final int is_have_follow, final String anchor_id) {

        UserInfo userInfo = TaTaLocal.getInstance().getCurrentUserInfoFromDB();
        if (userInfo != null) {
            Thread t = new Thread(new Runnable() {

                @Override
                public void run() {
                    try {
                        TagManager tm = PushAgent.getInstance(activity).getTagManager();
                        // Following adds "follow_anchor" and "anchor_<id>". Unfollowing always
                        // deletes "anchor_<id>" and deletes "follow_anchor" only when
                        // is_have_follow is 0; for example, unfollowing anchor 7 with
                        // is_have_follow 1 removes just "anchor_7".
                        if (is_follow) {//关注
                            tm.add("follow_anchor", "anchor_" + anchor_id);
                        } else {//取消关注
                            if (is_have_follow == 0) {//没有关注其他主播那就删除那个标签先
                                tm.delete("follow_anchor");
                            }
                            tm.delete("anchor_" + anchor_id);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            t.start();
        }
    }
}
