/*
 * Shows one user's personal space: a pull-to-zoom list whose header carries the visited user's
 * profile and whose rows are that user's topic joins, loaded page by page. initViews reads the
 * visited uid from the intent, sets up the list and sends two independent requests, one for the
 * profile detail and one for the first page of rows. Header buttons follow or love the user, open
 * chat or reporting, and each successful response updates the button image, its tag and the
 * counters in place. Row clicks arrive through onChildViewClick, which records clickItemIndex for
 * the later digg or delete request. Scrolling fades in a second title bar while the header is on
 * screen and asks for the next page once the last row shows.
 */
package com.telvetro.tata.ui.user.space;

import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zy.inject.inter.FindView;
import cn.zy.inject.inter.SetContentView;
import cn.zy.utils.OnChildViewClickListener;
import cn.zy.utils.ZYDate;
import cn.zy.utils.ZYDensity;
import cn.zy.utils.ZYDistance;
import cn.zy.views.pull2zoom.PullToZoomListView;
import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.google.gson.reflect.TypeToken;
import com.telvetro.tata.R;
import com.telvetro.tata.TaTaApplication;
import com.telvetro.tata.constant.NetworkConstants;
import com.telvetro.tata.constant.TaTaConstants;
import com.telvetro.tata.entity.IdentityInfo;
import com.telvetro.tata.entity.ItemTopicJoin;
import com.telvetro.tata.entity.TopicJoinList;
import com.telvetro.tata.entity.UserDetail;
import com.telvetro.tata.entity.UserInfo;
import com.telvetro.tata.entity.base.Base;
import com.telvetro.tata.ui.base.TaTaAc;
import com.telvetro.tata.ui.gm.inform.InformDialog;
import com.telvetro.tata.ui.msg.near.NearMainAc;
import com.telvetro.tata.ui.topic.detail.child.DeleteTopicJoinDialog;
import com.telvetro.tata.ui.user.topic.child.adapter.UserTopicTimeAd;
import com.telvetro.tata.utils.TaTaIntent;
import com.telvetro.tata.utils.TaTaSendIMMsg;
import com.telvetro.tata.utils.TaTaUmengEvent;
import com.telvetro.tata.utils.network.TaTaStringRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 用户个人空间
 */
@SetContentView(R.layout.ac_user_space)
public class UserSpaceAc extends TaTaAc implements OnChildViewClickListener, OnScrollListener {

    /**
     * Intent extra key whose string value is the uid of the user whose space is shown; initViews
     * calls equals on the value, so the extra must be present.
     */
    public static final String KEY_VISITED_UID = "visited_uid";
    private String visitedUID;
    /**
     * Null until the detail request succeeds; onClick runs its user actions only once this is set,
     * and setUserInfo2View assigns it after both header buttons already have their tags.
     */
    private UserInfo visitedUserInfo;
    private UserTopicTimeAd userTopicTimeAd;
    /**
     * Holds every page loaded so far; it is created on the first successful page response, so row
     * handlers rely on at least one page having arrived.
     */
    private ArrayList<ItemTopicJoin> itemTopicJoins;
    private InformDialog informDialog;
    private DeleteTopicJoinDialog deleteTopicJoinDialog;
    /**
     * One-based page number sent with each list request; onScroll raises it before a request, and
     * every failure path lowers it again, never below 1.
     */
    private int pager_index = 1;
    /**
     * True while a next-page request started by onScroll is outstanding.
     */
    private boolean isLoadingMore;
    /**
     * Row position from the last onChildViewClick, read later by delTopic and diggTopic.
     */
    private int clickItemIndex;
    private UserDetail userDetail;
    /**
     * Pixel heights computed once in initViews and used by onScroll to decide when and how
     * strongly to show the second title bar.
     */
    private int statusBarHeight;
    private int topNavigationHeight;
    /**
     * Screen width in pixels, used both as the header width and as the base of its height.
     */
    private int pzlvWidth;

    @FindView
    private PullToZoomListView pzlv_user_space;
    @FindView
    private RelativeLayout rl_title, rl_title_other, rl_user_space_base_info;
    @FindView
    private ImageButton ibtn_attention, ibtn_heart;
    @FindView
    private TextView tv_name, tv_mark, tv_infos, tv_attention_count, tv_fans_count, tv_official;
    @FindView
    private TextView tv_title_center;
    @FindView
    private ImageView iv_head;

    @Override
    protected void initViews() {
        // Clicks on these ids go to onClick; the dialogs receive this activity as their listener
        // when built, and the shielded layout wires its own two buttons in getUserDetailInfo.
        setViewsClickByID(R.id.ibtn_title_left, R.id.ibtn_title_left_other,
                R.id.ibtn_title_right, R.id.ibtn_title_right_other,
                R.id.ll_person_info, R.id.btn_chat, R.id.ibtn_attention,
                R.id.ibtn_heart);
        statusBarHeight = ZYDensity.getStatusBarHeight(activity);
        topNavigationHeight = ZYDensity.dp2px(activity, R.dimen.dim48);
        // From API 19 on, the status bar height is subtracted from the dim48 bar height; for
        // example a 144 px bar with a 72 px status bar leaves a threshold of 72 px for onScroll.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            topNavigationHeight -= statusBarHeight;
        }

        pzlvWidth = getResources().getDisplayMetrics().widthPixels;
        // The header is as wide as the screen and that width plus the dim130 offset tall: a 1080
        // px screen with a 390 px offset gives a 1080 by 1470 header.
        pzlv_user_space.setHeaderViewSize(pzlvWidth, pzlvWidth + ZYDensity.dp2px(activity, R.dimen.dim130));

        pzlv_user_space.getPullRootView().setDividerHeight(0);
        pzlv_user_space.getPullRootView().setSelector(R.drawable.bg_trans);
        // Scroll events drive image-loader pausing, the title fade and paging, all handled in this
        // activity.
        pzlv_user_space.getPullRootView().setOnScrollListener(this);

        visitedUID = intent.getStringExtra(KEY_VISITED_UID);
        //如果访问自己的个人空间，隐藏用户操作
        if (visitedUID.equals(TaTaApplication.getInstance().getUserId_2())) {
            findViewById(R.id.ibtn_attention).setVisibility(View.GONE);
            findViewById(R.id.ibtn_heart).setVisibility(View.GONE);
            findViewById(R.id.btn_chat).setVisibility(View.GONE);
            findViewById(R.id.ibtn_title_right).setVisibility(View.GONE);
            findViewById(R.id.ibtn_title_right_other).setVisibility(View.GONE);
            // The adapter's second argument is false only on one's own space and true for anyone
            // else.
            userTopicTimeAd = new UserTopicTimeAd(activity, false, this);
        } else {
            userTopicTimeAd = new UserTopicTimeAd(activity, true, this);
        }
        //是塔鱼的用户中心，隐藏举报按钮
        if(TaTaApplication.getInstance().isTaFishUserID(visitedUID)){
            findViewById(R.id.ibtn_title_right).setVisibility(View.GONE);
            findViewById(R.id.ibtn_title_right_other).setVisibility(View.GONE);
        }
        pzlv_user_space.setAdapter(userTopicTimeAd);

        // The two requests are sent back to back and handled independently; whichever returns
        // first updates its part of the screen.
        getUserDetailInfo();
        getUserTopic();
    }

    @Override
    public void onClick(View v) {
        // Profile actions need visitedUserInfo, so until the detail has loaded, taps on these
        // buttons do nothing.
        if (visitedUserInfo != null) {
            switch (v.getId()) {
                // 个人空间右边按钮,举报
                case R.id.ibtn_title_right:
                case R.id.ibtn_title_right_other:
                    showReportDialog(null, visitedUID);
                    break;
                // 点击聊天
                case R.id.btn_chat:
                    TaTaIntent.getInstance().go2MsgChatAc(activity, visitedUserInfo);
                    TaTaUmengEvent.getInstance().onEventCarryUserInfo(activity, "ChatFromZone",
                            "chat_uid", "chat_sex",
                            "chat_username", visitedUserInfo.getUid(),
                            visitedUserInfo.getSex(), visitedUserInfo.getUname());
                    break;
                // 操作框, 删除用户动态图钉
                case R.id.tv_left:
                    // This id is the confirm button of the delete dialog, which is built with this
                    // activity as its listener, so the dialog already exists when it fires.
                    deleteTopicJoinDialog.dismiss();
                    delTopic();
                    break;
                // 点击个人信息，跳转到详情
                case R.id.ll_person_info:
                    TaTaIntent.getInstance().go2UserInfoAc(activity,
                            visitedUserInfo);
                    break;
                // 点击关注
                case R.id.ibtn_attention:
                    // The tag holds the current icon id: the add icon means not yet following, so
                    // true sends a follow and false an unfollow.
                    follow(getResID(ibtn_attention) == R.mipmap.icon_friend_add);
                    break;
                // 点击点赞
                case R.id.ibtn_heart:
                    // Same scheme as follow: the plain heart icon means not yet loved, so true
                    // sends a love and false cancels it.
                    love(getResID(ibtn_heart) == R.mipmap.icon_zan_l);
                    break;
            }
        }
        // This second switch runs whatever the state of visitedUserInfo, so back and the tv_more
        // link still work on the shielded layout, where the profile never loads.
        switch (v.getId()) {
            case R.id.ibtn_title_left:
            case R.id.ibtn_title_left_other:
                super.onClick(v);
                break;
            case R.id.tv_more:
                // 附近
                startAc(NearMainAc.class, false);
            break;
        }
    }

    /**
     * 显示举报
     */
    private void showReportDialog(String topic_join_id, String user_id) {
        // Built once and reused; a null topic id is passed when the whole user is reported rather
        // than a single row.
        if (informDialog == null)
            informDialog = new InformDialog(activity, this);
        informDialog.show(topic_join_id, user_id);
    }

    /**
     * 显示删除动态图钉
     */
    private void showDeleteTopicJoinDialog() {
        // Built on first use and reused for every later delete.
        if (deleteTopicJoinDialog == null)
            deleteTopicJoinDialog = new DeleteTopicJoinDialog(activity, this);
        deleteTopicJoinDialog.show();
    }

    /**
     * 获得按钮的资源
     */
    private int getResID(View view) {
        // Returns 0 when no tag is set; tags written by setFollowBtn and setLoveBtn are Integers,
        // so their string form parses back to the same resource id.
        int res_id = 0;
        Object cur_res_id = view.getTag();
        if (cur_res_id != null)
            res_id = Integer.parseInt(cur_res_id.toString());
        return res_id;
    }

    /**
     * 获取用户详情
     */
    private void getUserDetailInfo() {
        network(new TaTaStringRequest(0, "https://app2.social-app.example/user/center/detail",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Base<UserDetail> base = getGson().fromJson(response,
                                new TypeToken<Base<UserDetail>>() {}
                                        .getType());
                        // Three outcomes: success stores and shows the detail, FAILURE_CODE_400
                        // replaces the whole screen with the shielded layout, and anything else
                        // only shows the server's error text.
                        if (base.getCode() == NetworkConstants.SUCCESS_CODE) {
                            userDetail = base.getData();
                            setUserInfo2View();
                        } else if(base.getCode() == NetworkConstants.FAILURE_CODE_400){
                            // setContentView inflates fresh views, so the two clickable ids of
                            // that layout are wired here; the list and header set up in initViews
                            // are no longer on screen.
                            setContentView(R.layout.layout_shielding_user_space);
                            findViewById(R.id.tv_more).setOnClickListener(UserSpaceAc.this);
                            findViewById(R.id.ibtn_title_left_other).setOnClickListener(UserSpaceAc.this);
                        } else {
                            showToast(base.getError());
                        }
                    }
                }, errorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Sends the viewer's uid and the visited uid; the map is returned through encrypt.
                Map<String, String> params = new HashMap<>();
                params.put("uid", TaTaApplication.getInstance().getUserId_2());
                params.put("visit_uid", visitedUID);
                return encrypt(params);
            }
        });
    }

    /**
     * 设置用户的信息到界面上
     */
    private void setUserInfo2View() {
        // Does nothing when the detail is null.
        if (userDetail != null) {
            tv_attention_count.setText(getString(R.string.user_space_attention, userDetail.getFollowing_count()));
            tv_fans_count.setText(getString(R.string.user_space_fans, userDetail.getFollower_count()));
            int follow_state = userDetail.getFollow_state();
            // Either of the two follow states counts as followed; any other value shows the add
            // icon.
            setFollowBtn(follow_state == TaTaConstants.IS_FOLLOW_NO_FANS
                    || follow_state == TaTaConstants.IS_FOLLOW_IS_FANS);
            // A love_state of 1 means the viewer already loved this user; any other value shows
            // the unloved icon.
            setLoveBtn(userDetail.getLove_state() == 1);
            visitedUserInfo = userDetail.getUser_info();
            tv_title_center.setText(visitedUserInfo.getUname());
            displayImage(visitedUserInfo.getAvatar(), iv_head);
            tv_name.setText(visitedUserInfo.getUname());
            // 用户的资料:性别,距离,星座,年龄
            String birthday = visitedUserInfo.getBirthday();
            // Expects yyyy-MM-dd: with 1995-08-23 the substrings give month 8 and day 23 for the
            // constellation. Empty or shorter birthdays leave tv_infos unchanged.
            if (!TextUtils.isEmpty(birthday) && birthday.length() > 9) {
                // 出生日期转成对应的星座
                int month = Integer.parseInt(birthday.substring(5, 7));
                int day = Integer.parseInt(birthday.substring(8, 10));
                // The distance part is left empty when the visited user is the viewer; otherwise
                // the km distance is followed by a comma separator.
                tv_infos.setText(getString(R.string.user_base_info,
                        visitedUserInfo.getSex(),
                        visitedUserInfo.getUid().equals(TaTaApplication.getInstance().getUserId_2()) ? "" : (ZYDistance.getKmDistance(userDetail.getTwo_point_distance()) + " , "),
                        ZYDate.getInstance().getConstellation(month, day),
                        ZYDate.getInstance().getAge(birthday, "yyyy-MM-dd"),
                        userDetail.getUser_info().getUid()));
            }
            // An empty intro falls back to the no-signature text.
            tv_mark.setText(TextUtils.isEmpty(visitedUserInfo.getIntro()) ? activity.getString(R.string.cue_words_no_signature) : visitedUserInfo.getIntro());

            // tv_official shows only when identity info exists and its alias is non-empty; both
            // other cases hide it.
            IdentityInfo identityInfo = userDetail.getUser_info().getIdentity_info();
            if (identityInfo != null) {
                if (TextUtils.isEmpty(identityInfo.getUser_identity_alias())) {
                    tv_official.setVisibility(View.GONE);
                } else {
                    tv_official.setVisibility(View.VISIBLE);
                    tv_official.setText(identityInfo.getUser_identity_alias());
                }
            } else {
                tv_official.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 设置是否关注
     */
    private void setFollowBtn(boolean isFollowed) {
        // The tag mirrors the image id so getResID can read the current state back; both are set
        // together to keep them in step.
        ibtn_attention.setImageResource(isFollowed ? R.mipmap.icon_friend_ed : R.mipmap.icon_friend_add);
        ibtn_attention.setTag(!isFollowed ? R.mipmap.icon_friend_add : R.mipmap.icon_friend_ed);
    }

    /**
     * 设置是否点赞
     */
    private void setLoveBtn(boolean isLoved) {
        // Same pairing of image and tag as the follow button, read back by onClick.
        ibtn_heart.setImageResource(isLoved ? R.mipmap.icon_zan_blue_l : R.mipmap.icon_zan_l);
        ibtn_heart.setTag(!isLoved ? R.mipmap.icon_zan_l : R.mipmap.icon_zan_blue_l);
    }

    /**
     * 关注
     * @param is_follow
     */
    private void follow(final boolean is_follow) {
        String url = "https://app2.social-app.example/user/center/do-follow";
        // is_follow picks the endpoint: true follows, false unfollows; both send the same
        // parameters.
        if (!is_follow)
            url = "https://app2.social-app.example/user/center/do-unfollow";

        network(new TaTaStringRequest(url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Base base = getGson().fromJson(response,
                                new TypeToken<Base>() {
                                }.getType());
                        if (base.getCode() == NetworkConstants.SUCCESS_CODE) {
                            showToast(is_follow ? R.string.follow_success : R.string.un_follow_success);
                            setFollowBtn(is_follow);

                            // The fan count is adjusted locally instead of reloading the detail: 5
                            // becomes 6 after a follow, and an unfollow at 0 stays 0.
                            int curFansCount = userDetail.getFollower_count();
                            // Only a follow sends an IM notice to the visited user; both branches
                            // log the FollowClick event, each with its own state string.
                            if (is_follow) {
                                TaTaSendIMMsg.getInstance().sendFocusUserMsg(visitedUserInfo.getUid(),
                                        visitedUserInfo.getUname(), visitedUserInfo.getAvatar());
                                curFansCount++;
                                TaTaUmengEvent.getInstance().onEventCarryUserInfo(activity, "FollowClick",
                                        "chat_uid", "chat_sex",
                                        "chat_username", "focus_state",
                                        visitedUserInfo.getUid(), visitedUserInfo.getSex(),
                                        visitedUserInfo.getUname(), "\u5173\u6ce8");
                            } else {
                                if (curFansCount > 0)
                                    curFansCount--;
                                TaTaUmengEvent.getInstance().onEventCarryUserInfo(activity, "FollowClick",
                                        "chat_uid", "chat_sex",
                                        "chat_username", "focus_state",
                                        visitedUserInfo.getUid(), visitedUserInfo.getSex(),
                                        visitedUserInfo.getUname(), "\u53d6\u6d88\u5173\u6ce8");
                            }

                            // The stored detail and the label are updated together so a later
                            // toggle starts from the new count.
                            userDetail.setFollower_count(curFansCount);
                            tv_fans_count.setText(getString(R.string.user_space_fans, curFansCount));
                        } else {
                            showToast(base.getError());
                        }
                    }
                }, errorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("uid", TaTaApplication.getInstance().getUserId_2());
                params.put("fid", visitedUID);
                return encrypt(params);
            }
        });
    }

    /**
     * 点赞
     */
    private void love(final boolean is_love) {
        String url = "https://app2.social-app.example/user/center/do-love";
        // is_love picks the endpoint: true loves, false cancels; the parameters are the same.
        if (!is_love)
            url = "https://app2.social-app.example/user/center/cancel-love";

        network(new TaTaStringRequest(url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Base base = getGson().fromJson(response,
                                new TypeToken<Base>() {
                                }.getType());
                        if (base.getCode() == NetworkConstants.SUCCESS_CODE) {
                            showToast(is_love ? R.string.love_success : R.string.un_love_success);
                            setLoveBtn(is_love);
                            // Only a new love sends an IM notice; cancelling sends none.
                            if (is_love)
                                TaTaSendIMMsg.getInstance().sendDoLoveUserMsg(visitedUserInfo.getUid(),
                                        visitedUserInfo.getUname(),
                                        visitedUserInfo.getAvatar());
                        } else {
                            showToast(base.getError());
                        }
                    }
                }, errorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("uid", TaTaApplication.getInstance().getUserId_2());
                params.put("love_uid", visitedUID);
                return encrypt(params);
            }
        });
    }

    /**
     * 获取用户动态
     */
    private void getUserTopic() {
        // Requests page pager_index of the visited user's topic joins, DEFAULT_SIZE_PER_PAGE rows
        // at a time.
        network(new TaTaStringRequest(0, "https://app2.social-app.example/user/mine/topic-join-list", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Base<TopicJoinList> base = getGson().fromJson(response, new TypeToken<Base<TopicJoinList>>() {}.getType());
                if (base.getCode() == NetworkConstants.SUCCESS_CODE) {
                    // Created on the first successful page so later pages append to the same list.
                    if (itemTopicJoins == null)
                        itemTopicJoins = new ArrayList<>();
                    ArrayList<ItemTopicJoin> new_items =
                            base.getData().getList();
                    // A non-empty page is appended and the whole list handed to the adapter; an
                    // empty page rolls pager_index back, so page 4 coming back empty returns the
                    // index to 3.
                    if(new_items != null && new_items.size() > 0){
                        isLoadingMore = false;
                        itemTopicJoins.addAll(new_items);
                        userTopicTimeAd.setArrayList(itemTopicJoins);
                    } else {
                        if (pager_index > 1)
                            pager_index--;
                    }
                }else{
                    // Server error: the page number is rolled back so the next scroll retries it;
                    // failing page 3 leaves pager_index at 2 and the next scroll asks for 3 again.
                    isLoadingMore = false;
                    if (pager_index > 1)
                        pager_index--;
                    showToast(base.getError());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors roll back the same way, then pass on to the shared errorListener.
                isLoadingMore = false;
                if (pager_index > 1)
                    pager_index--;
                errorListener.onErrorResponse(error);
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("uid", TaTaApplication.getInstance().getUserId_2());
                params.put("other_uid", visitedUID);
                params.put("page", String.valueOf(pager_index));
                params.put("size", String.valueOf(TaTaConstants.DEFAULT_SIZE_PER_PAGE));
                return encrypt(params);
            }
        });
    }

    @Override
    public void onChildViewClick(View view, int position, String tag) {
        // Stored first so the delete dialog's confirm and diggTopic act on this row.
        clickItemIndex = position;
        ItemTopicJoin itemTopicJoin = itemTopicJoins.get(position);
        if (itemTopicJoin != null) {
            // 动态鱼赞
            if (view.getId() == R.id.ibtn_heart) {
                // An is_digg of 0 means the viewer has not dug this row yet, so true sends a digg
                // and false cancels it.
                diggTopic(itemTopicJoin.getIs_digg() == 0);
            }
            // 动态鱼评论或者删除动态图钉
            else if (view.getId() == R.id.ibtn_comment) {
                // On one's own space the comment button offers deletion; elsewhere it opens chat
                // with the visited user, carrying this row.
                if (visitedUID.equals(TaTaApplication.getInstance().getUserId_2())) {
                    showDeleteTopicJoinDialog();
                } else {
                    TaTaIntent.getInstance().go2MsgChatAc(activity, visitedUserInfo, itemTopicJoin);
                }
            } else {
                // Any other child view reports this row, passing its id with the visited uid.
                showReportDialog(itemTopicJoin.getId(), visitedUID);
            }
        } else {
            // A null row only triggers a redraw.
            userTopicTimeAd.notifyDataSetChanged();
        }
    }

    /**
     * 删除动态图钉
     */
    private void delTopic() {
        // The row is taken by clickItemIndex at the moment the delete is confirmed.
        final ItemTopicJoin targetItem = itemTopicJoins.get(clickItemIndex);
        network(new TaTaStringRequest("https://app2.social-app.example/topic/join/do-del", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Base base = getGson().fromJson(response,
                        new TypeToken<Base>() {
                        }.getType());
                // On success the row is removed by object, not by index, so rows appended by
                // paging in the meantime do not change which one goes.
                if (base.getCode() == NetworkConstants.SUCCESS_CODE) {
                    showToast(R.string.delete_success);
                    // The item is removed, then the list is handed to the adapter
                    // again to redraw.
                    itemTopicJoins.remove(targetItem);
                    userTopicTimeAd.setArrayList(itemTopicJoins);
                } else {
                    showToast(base.getError());
                }
            }
        }, errorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("uid", TaTaApplication.getInstance().getUserId_2());
                // The item is taken when the request is built, so a later row click does not
                // change it.
                params.put("topic_join_id", targetItem.getId());
                return encrypt(params);
            }
        });
    }

    /**
     * 动态鱼赞
     * @param is_digg
     */
    private void diggTopic(final boolean is_digg) {
        // The index is copied so a later row click that changes clickItemIndex does not redirect
        // this request or its response.
        final int itemIndex = clickItemIndex;
        // is_digg picks the endpoint: true digs, false cancels.
        String url = "https://app2.social-app.example/topic/join/do-digg";
        if (!is_digg)
            url = "https://app2.social-app.example/topic/join/cancel-digg";

        network(new TaTaStringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Base base = getGson().fromJson(response,
                        new TypeToken<Base>() {
                        }.getType());
                if (base.getCode() == NetworkConstants.SUCCESS_CODE) {
                    // The item is looked up by the index captured when the request was sent.
                    ItemTopicJoin itemTopicJoin = itemTopicJoins.get(itemIndex);
                    // The love count moves by one to match the server: 3 becomes 4 on a digg, and
                    // a cancel at 0 stays 0; is_digg is then stored as 1 or 0.
                    if (is_digg)
                        itemTopicJoin.setLove_count(itemTopicJoin.getLove_count() + 1);
                    else {
                        if(itemTopicJoin.getLove_count() > 0)
                            itemTopicJoin.setLove_count(itemTopicJoin.getLove_count() - 1);
                    }
                    itemTopicJoin.setIs_digg(is_digg ? 1 : 0);
                    itemTopicJoins.set(itemIndex, itemTopicJoin);
                    // notifyDataSetChanged redraws the edited row in place without handing the
                    // list to the adapter again.
                    userTopicTimeAd.notifyDataSetChanged();
                } else {
                    showToast(base.getError());
                }
            }
        }, errorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("uid", TaTaApplication.getInstance().getUserId_2());
                params.put("topic_join_id", itemTopicJoins.get(itemIndex).getId());
                return encrypt(params);
            }
        });
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Image loading through the shared ImageLoader pauses while the list moves and resumes
        // once it stops.
        if (scrollState == OnScrollListener.SCROLL_STATE_IDLE)
            ImageLoader.getInstance().resume();
        else
            ImageLoader.getInstance().pause();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The header's position is checked only while the header row is the first visible item.
        if (firstVisibleItem == 0) {
            int[] location = new int[2];
            rl_user_space_base_info.getLocationInWindow(location);
            // location_y is the top of the base info block measured from below the status bar.
            int location_y = location[1] - statusBarHeight;
            // 基本信息区域滑到标题栏下时，按滑过的比例显示标题栏
            if (topNavigationHeight >= location_y) {
                if (!rl_title_other.isShown())
                    rl_title_other.setVisibility(View.VISIBLE);
                // rate grows as the block slides under the bar: with a threshold of 72 px and a
                // location_y of 18, rate is 54/72 = 0.75.
                float rate = ((topNavigationHeight - location_y) * 1.0f)
                        / topNavigationHeight;
                rl_title_other.setAlpha(rate * 1.0f);
            } else {
                // Once the block is below the threshold, the second title bar is hidden again; the
                // isShown checks skip visibility changes that would change nothing.
                if (rl_title_other.isShown())
                    rl_title_other.setVisibility(View.GONE);
            }
        } else {
            // Paging runs only when the header is scrolled off and the last row is visible.
            // isLoadingMore stops repeat requests while a page is in flight. It is cleared when a
            // page comes back non-empty or the request fails.
            if (firstVisibleItem + visibleItemCount == totalItemCount) {
                if (!isLoadingMore) {
                    isLoadingMore = true;
                    pager_index++;
                    getUserTopic();
                }
            }
        }
    }
}
