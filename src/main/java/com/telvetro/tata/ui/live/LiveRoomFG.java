/*
 * Shows a pull-to-refresh list of live rooms followed by forecast entries, and the buttons around
 * it, fetching every list and setting from HTTP endpoints with encrypted parameters. Each onResume
 * runs a header refresh that reloads live rooms from page one. A short or null live page sets
 * isBot, which starts the forecast list and sends later footer pulls to it. The live-list response
 * also decides whether the start-live button leads to streaming or to the anchor application page.
 * Adapter callbacks arrive in onLiveItemClickListener, which checks permissions, follows or
 * unfollows, or opens the share dialog.
 */
package com.telvetro.tata.ui.live;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zy.inject.inter.FindView;
import cn.zy.views.PullToRefreshView;
import com.android.volley.AuthFailureError;
import com.android.volley.Response;

import com.google.gson.reflect.TypeToken;
import com.telvetro.tata.R;
import com.telvetro.tata.TaTaApplication;
import com.telvetro.tata.constant.NetworkConstants;
import com.telvetro.tata.constant.TaTaConstants;
import com.telvetro.tata.entity.ForeShowList;
import com.telvetro.tata.entity.ItemLiveGift;
import com.telvetro.tata.entity.ItemLiveRoom;
import com.telvetro.tata.entity.LiveConfig;
import com.telvetro.tata.entity.LiveGiftList;
import com.telvetro.tata.entity.LiveRoomList;
import com.telvetro.tata.entity.base.Base;
import com.telvetro.tata.ui.base.TaTaFragment;
import com.telvetro.tata.ui.live.adapter.LiveRoomAd;
import com.telvetro.tata.ui.live.child.LiveForecastDialog;
import com.telvetro.tata.ui.live.child.LiveMoreDialog;
import com.telvetro.tata.ui.live.helper.LiveRoomViewHelper;
import com.telvetro.tata.utils.TaTaIntent;
import com.telvetro.tata.utils.TaTaLocal;
import com.telvetro.tata.utils.network.TaTaStringRequest;
import com.telvetro.tata.utils.network.TaTaVolleyErrorListener;
import com.telvetro.umeng.share.ShareDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LiveRoomFG extends TaTaFragment implements PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener, LiveRoomViewHelper, View.OnTouchListener {

    @FindView
    private ImageButton ibtn_newest_activity;
    @FindView
    private PullToRefreshView prv_listView;
    @FindView
    private RelativeLayout rl_list_live_room;
    @FindView
    private TextView tv_live, tv_live_text, tv_start_live_time, tv_enter_into_live_room;
    @FindView
    private TextView tv_live_empty;//没有数据
    @FindView
    private TextView tv_live_stop;//暂停直播
    @FindView
    private TextView tv_newest_activity;
    @FindView
    private RecyclerView rlv_live_room;
    private LiveRoomAd liveRoomAd;
    /**
     * Live rows accumulated across pages. A header refresh does not empty this at once: it is
     * cleared only when the next successful page-one response arrives, so the old rows stay
     * visible until then.
     */
    public List<ItemLiveRoom> itemLiveRooms = new ArrayList<>();
    public List<ForeShowList.ItemForeShow> itemForeShows = new ArrayList<>();
    /**
     * isClearData asks the next successful live-list response to drop the rows already held.
     * isPush comes from is_anchor == 1 in that response and picks the streaming screen over the
     * application page.
     */
    private boolean isClearData, isPush;
    /**
     * Page numbers sent in the next live and forecast requests. They are read in getParams, so
     * they must be set before the request is queued.
     */
    private int pager_index = 1;
    private int pager_index2 = 1;
    /**
     * Last page of each list that loaded successfully. Footer pulls ask for this plus one, so a
     * failed page is requested again: with loaded_index 2, a pull asks for 3, and if that fails
     * the next pull asks for 3 again.
     */
    private int loaded_index, loaded_index2;
    private ObjectAnimator slideAnimator;
    /**
     * Y of the previous touch event, compared with the current one to find the swipe direction.
     */
    private float moveY;

    public LiveConfig.NewActivity newActivity;
    public LiveConfig liveConfig;

    private ShareDialog shareDialog;
    /**
     * Room tapped last, kept so the single-permission branch of onRequestPermissionsResult can
     * open it once READ_PHONE_STATE is granted.
     */
    private ItemLiveRoom curItemRoom;

    /**
     * Direction of the last slide animation; a new animation starts only when the direction
     * changes.
     */
    private LiveRoomViewHelper.SlideType previousSlideType;

    /**
     * Screen Y of tv_live when the last animation started, with 0 meaning not yet measured. height
     * is the distance from tv_live's first measured top to the screen bottom, which is how far it
     * slides to go off screen.
     */
    private int tvLiveHeight = 0;
    private int height = 0;

    /**
     * True once the live list has reached its last page (a null or short page), so footer pulls
     * load forecast pages instead.
     */
    private boolean isBot = false;

    private LiveForecastDialog liveForecastDialog;

    /**
     * Petition URL from the live-list response, opened in a web view for users who are not
     * anchors.
     */
    private String ask4Push;

    @Override
    protected int getRootViewID() {
        return R.layout.fg_live_main;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are set up only after the superclass has handled the created activity.
        initView();
    }

    private void initView() {
        setTitleBar(null, getString(R.string.live_room), null);
        setViewsClick(tv_live, tv_live_empty, ibtn_newest_activity);
        prv_listView.setOnFooterRefreshListener(this);
        prv_listView.setOnHeaderRefreshListener(this);
        rlv_live_room.setHasFixedSize(true);
        rlv_live_room.setLayoutManager(new LinearLayoutManager(activity));
        // Image loading is paused while the list scrolls and resumed when it settles.
        rlv_live_room.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    ImageLoader.getInstance().resume();
                } else {
                    ImageLoader.getInstance().pause();
                }
            }
        });
        // The adapter gets this fragment as its LiveRoomViewHelper and reports item clicks through
        // onLiveItemClickListener.
        liveRoomAd = new LiveRoomAd(activity, this);
        rlv_live_room.setAdapter(liveRoomAd);

        // Gifts and config are fetched once per view creation. The room list is not fetched here
        // because onResume runs a header refresh.
        getLiveGifts();
        getLiveConfig();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The view stays locked until the live-list response arrives and calls setLock(false).
        prv_listView.setLock(true);
        onHeaderRefresh(null);
    }

    private void getLiveConfig() {
        network(new TaTaStringRequest(0, "https://app.example/live/setting/config",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Base<LiveConfig> base = getGson().fromJson(response, new TypeToken<Base<LiveConfig>>() {
                        }.getType());
                        // The config is read only when checkData accepts the response.
                        if (base.checkData(base, activity)) {
                            liveConfig = base.getData();
                            newActivity = liveConfig.getNewest_activity();
                            // "image" shows the image button with a clipped picture, "text" shows
                            // the text view, and any other type hides both. A null activity or an
                            // empty type leaves both views as they were.
                            if (newActivity != null && !TextUtils.isEmpty(newActivity.getType())) {
                                switch (newActivity.getType()) {
                                    case "image":
                                        ibtn_newest_activity.setVisibility(View.VISIBLE);
                                        tv_newest_activity.setVisibility(View.GONE);
                                        displayClipImage(newActivity.getImage_url(), ibtn_newest_activity,
                                                R.dimen.dim75, R.dimen.dim44);
                                        break;
                                    case "text":
                                        tv_newest_activity.setVisibility(View.VISIBLE);
                                        ibtn_newest_activity.setVisibility(View.GONE);
                                        break;
                                    default:
                                        ibtn_newest_activity.setVisibility(View.GONE);
                                        tv_newest_activity.setVisibility(View.GONE);
                                        break;
                                }
                            }
                        }
                    }
                }, errorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("uid", TaTaApplication.getInstance().getUserId_2());
                // The parameters are passed through encrypt before sending; every request here
                // does the same.
                return encrypt(params);
            }
        });
    }

    private void getLiveList() {
        // Footer pulls are unlocked again, since an earlier short forecast page may have locked
        // them.
        prv_listView.setLockFooter(false);
        network(new TaTaStringRequest(0, "https://app.example/live/room/list", tv_live_empty,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Unlocks the view and ends the refresh spinner on any response, whether
                        // or not it succeeded.
                        prv_listView.setLock(false);
                        prv_listView.onRefreshComplete();
                        Base<LiveRoomList> base = getGson().fromJson(response, new TypeToken<Base<LiveRoomList>>() {
                        }.getType());
                        if (base.getCode() == NetworkConstants.SUCCESS_CODE) {
                            if (isClearData) {
                                itemLiveRooms.clear();
                                isClearData = false;
                            }
                            // Records the page that actually loaded, for the next footer pull.
                            loaded_index = pager_index;

                            LiveRoomList liveRoomList = base.getData();
                            isPush = liveRoomList.getIs_anchor() == 1;
                            ask4Push = liveRoomList.getPetition_url();

                            // The start-live button appears after the first successful response.
                            // onTouch does nothing while it is hidden.
                            tv_live.setVisibility(View.VISIBLE);
                            List<ItemLiveRoom> new_list = liveRoomList.getList();
                            // A null list counts as the last page. The adapter and touch listener
                            // are left untouched, and the forecast list starts loading.
                            if (new_list == null) {
                                isBot = true;
                                getForeShowList();
                            } else {
                                // A page shorter than DEFAULT_SIZE_PER_PAGE is the last one. A
                                // full page keeps isBot false, so the next footer pull asks for
                                // another live page.
                                if (new_list.size() < TaTaConstants.DEFAULT_SIZE_PER_PAGE) {
                                    isBot = true;
                                    getForeShowList();
                                } else {
                                    isBot = false;
                                }

                                // The whole accumulated list is given to the adapter each time,
                                // not just the new page.
                                itemLiveRooms.addAll(new_list);
                                liveRoomAd.setLiveRoomList(itemLiveRooms);
                                // Swipe-to-slide tracking is attached only when more than one row
                                // exists.
                                if (itemLiveRooms.size() > 1) {
                                    rlv_live_room.setOnTouchListener(LiveRoomFG.this);
                                } else {
                                    rlv_live_room.setOnTouchListener(null);
                                }
                            }

                            // With no rooms the empty view shows. A forecast response that follows
                            // can switch back to the list.
                            if (itemLiveRooms.size() == 0) {
                                showCurrentView(CurrentView.empty);
                            } else {
                                showCurrentView(CurrentView.list);
                            }

                        } else {
                            showToast(base.getError());
                        }
                    }
                }, new TaTaVolleyErrorListener(activity, prv_listView)) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("uid", TaTaApplication.getInstance().getUserId_2());
                // page and size give server-side paging. size matches the threshold used above to
                // detect the last page.
                params.put("page", String.valueOf(pager_index));
                params.put("size", String.valueOf(TaTaConstants.DEFAULT_SIZE_PER_PAGE));
                return encrypt(params);
            }
        });
    }

    // 预播列表
    private void getForeShowList() {
        prv_listView.setLockFooter(false);
        network(new TaTaStringRequest(0, "https://app.example/live/room/foreshow-list", tv_live_empty,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Ends the refresh spinner but does not change the lock; the live-list
                        // response is what unlocks it.
                        prv_listView.onRefreshComplete();
                        Base<ForeShowList> base = getGson().fromJson(response, new TypeToken<Base<ForeShowList>>() {
                        }.getType());
                        if (base.getCode() == NetworkConstants.SUCCESS_CODE) {
                            // Not changed when the response fails, so the same forecast page is
                            // asked for again.
                            loaded_index2 = pager_index2;
                            ForeShowList foreShowList = base.getData();
                            // The list is used without a null check, unlike the live-list branch.
                            List<ForeShowList.ItemForeShow> new_list = foreShowList.getList();
                            if (new_list.size() > 0) {
                                // A short page means no more forecasts, so footer pulls are
                                // locked. An empty page locks them as well.
                                if (new_list.size() < TaTaConstants.DEFAULT_SIZE_PER_PAGE) {
                                    prv_listView.setLockFooter(true);
                                }
                                itemForeShows.addAll(new_list);
                                liveRoomAd.setForeShowList(itemForeShows);
                            } else {
                                prv_listView.setLockFooter(true);
                            }

                            // This replaces the touch-listener choice made for live rooms, and
                            // counts only forecast rows.
                            if (itemForeShows.size() > 1) {
                                rlv_live_room.setOnTouchListener(LiveRoomFG.this);
                            } else {
                                rlv_live_room.setOnTouchListener(null);
                            }

                            // The empty view shows only when both lists are empty; a failed
                            // response leaves the views unchanged.
                            if (itemForeShows.size() == 0 && itemLiveRooms.size() == 0) {
                                showCurrentView(CurrentView.empty);
                            } else {
                                showCurrentView(CurrentView.list);
                            }
                        }
                    }
                }, new TaTaVolleyErrorListener(activity, prv_listView)) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("uid", TaTaApplication.getInstance().getUserId_2());
                params.put("page", String.valueOf(pager_index2));
                params.put("size", String.valueOf(TaTaConstants.DEFAULT_SIZE_PER_PAGE));
                return encrypt(params);
            }
        });
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Swipe tracking runs only after the button has been shown by a successful live-list
        // response.
        if (tv_live.getVisibility() == View.VISIBLE) {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    moveY = motionEvent.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // A falling Y means the finger moves up. For example, moveY 500 followed by an
                    // event at 480 gives UP.
                    SlideType slideType = moveY > motionEvent.getY() ? SlideType.UP : SlideType.DOWN;
                    startSlideAnimation(slideType);
                    moveY = motionEvent.getY();
                    break;
            }
        }

        // Returning false leaves the event unconsumed, so the RecyclerView still scrolls.
        return false;
    }

    private void startSlideAnimation(SlideType slideType) {
        int[] position = new int[2];
        // getLocationOnScreen includes the current translation, so position[1] is where the button
        // is now drawn, even mid-animation.
        tv_live.getLocationOnScreen(position);

        int screenHeight = activity.getResources().getDisplayMetrics().heightPixels;
        // height is measured only before the first animation, while the button is still at rest.
        if (tvLiveHeight == 0) {
            height = screenHeight - position[1];
        }

        // Repeated move events in the same direction are ignored, so only a direction change
        // restarts the animation.
        if (tvLiveHeight == 0 || previousSlideType != slideType) {
            tvLiveHeight = position[1];
            int botHeight = screenHeight - tvLiveHeight;
            // topHeight equals the button's current translation. Example: screen 1920, resting top
            // 1700, so height = 220. The first UP gives botHeight 220, topHeight 0, and animates 0
            // to 220, off screen. A later DOWN sees a top of 1920, botHeight 0, topHeight 220, and
            // animates 220 back to 0.
            int topHeight = height - botHeight;
            if (slideType == SlideType.UP) {
                slideAnimator = ObjectAnimator.ofFloat(tv_live, "TranslationY", topHeight, height);
            } else if (slideType == SlideType.DOWN) {
                slideAnimator = ObjectAnimator.ofFloat(tv_live, "TranslationY", topHeight, 0);
            }
            slideAnimator.setDuration(300);
            slideAnimator.start();

            previousSlideType = slideType;
        }
    }

    private void getLiveGifts() {
        network(new TaTaStringRequest(0, "https://app.example/live/gift/list", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Base<LiveGiftList> base = getGson().fromJson(response, new TypeToken<Base<LiveGiftList>>() {
                }.getType());
                // The gift list is saved to the local database only when it has entries; failures
                // and empty lists keep what is already stored.
                if (base != null && base.getCode() == NetworkConstants.SUCCESS_CODE) {
                    ArrayList<ItemLiveGift> list = base.getData().getList();
                    if (list != null && list.size() > 0) {
                        TaTaLocal.getInstance().saveLiveGift2DB(list);
                    }
                }
            }
        }, errorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("uid", TaTaApplication.getInstance().getUserId_2());
                return encrypt(params);
            }
        });
    }

    /**
     * is_follow picks the follow or unfollow endpoint. isLive picks which list holds the row at
     * position, the index captured when the row was clicked.
     */
    private void follow(boolean is_follow, final String vid, final boolean isLive, final int position) {

        String url = "https://app.example/user/center/do-follow";//关注
        if (!is_follow) {//取消关注
            url = "https://app.example/user/center/do-unfollow";
        }

        network(new TaTaStringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Base<Map<String, Object>> base = getGson().fromJson(response, new TypeToken<Base<Map<String, Object>>>() {
                }.getType());
                if (base.getCode() == NetworkConstants.SUCCESS_CODE) {

                    Map<String, Object> map = base.getData();
                    // Gson reads JSON numbers in an Object map as Double, so 1.0 becomes "1"
                    // through the int cast.
                    String followState = String.valueOf((int) (Double.parseDouble("" + map.get("follow_state"))));

                    if (isLive) {
                        itemLiveRooms.get(position).setFollow_state(followState);
                    } else {
                        itemForeShows.get(position).setFollow_state(followState);
                    }

                    // States "0" and "2" count as not following. The same check in
                    // onLiveItemClickListener decides which request to send.
                    if (followState.equals("0") || followState.equals("2")) {
                        showToast("取消关注成功");
                    } else {
                        showToast("关注成功");
                    }

                    // Redraws every row so the changed follow state shows.
                    liveRoomAd.notifyDataSetChanged();
                } else {
                    showToast(base.getError());
                }
            }
        }, errorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("uid", TaTaApplication.getInstance().getUserId_2());
                // fid is the uid of the user being followed or unfollowed.
                params.put("fid", vid);

                return encrypt(params);
            }
        });
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Both lists restart at page one. Forecasts are cleared at once and live rooms only when
        // the page-one response succeeds. isBot is set again by that response.
        pager_index = 1;
        isClearData = true;
        getLiveList();
        pager_index2 = 1;
        loaded_index2 = 0;
        itemForeShows.clear();
        liveRoomAd.setForeShowList(itemForeShows);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // pager_index is set even when isBot sends this pull to the forecast list, which pages
        // with pager_index2. Each asks for the page after the last one that loaded.
        pager_index = loaded_index + 1;
        isClearData = false;
        prv_listView.setLockFooter(false);
        // isBot picks the list. Both branches ask for the page after the last one that loaded.
        if (isBot) {
            pager_index2 = loaded_index2 + 1;
            getForeShowList();
        } else {
            getLiveList();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_newest_activity:
                // Only an APP skip to the recharge target does anything. newActivity is non-null
                // here because the button is shown only after the config set it.
                if (newActivity.getSkip_type().equals("APP") && newActivity.getTarget().equals("recharge")) {
                    TaTaIntent.getInstance().go2UserTaTaBeansAc(activity);
                }
                break;

            case R.id.tv_live_empty:
                // Retries from the current pager_index without resetting paging or clearing rows.
                getLiveList();
                break;

            case R.id.tv_live:
                checkPermissions();
                break;

            case R.id.tv_enter_into_live_room:
                showLiveRoom();
                break;
        }
    }

    /**
     * On API 23 and later all four runtime permissions must be granted before going on; otherwise
     * all four are requested, and the result comes back through onRequestPermissionsResult. Below
     * API 23 they are granted at install, so navigation happens at once. With permissions granted,
     * anchors open the streaming screen, and others open the petition page only if its URL is
     * non-empty.
     */
    private void checkPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int is_camera = activity.checkSelfPermission(Manifest.permission.CAMERA);
            int is_audio = activity.checkSelfPermission(Manifest.permission.RECORD_AUDIO);
            int is_phone = activity.checkSelfPermission(Manifest.permission.READ_PHONE_STATE);
            int is_storage = activity.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
            if (is_camera == PackageManager.PERMISSION_GRANTED && is_audio == PackageManager.PERMISSION_GRANTED && is_phone == PackageManager.PERMISSION_GRANTED && is_storage == PackageManager.PERMISSION_GRANTED) {
                if (isPush) {
                    TaTaIntent.getInstance().go2PushLiveAcActivity(activity, liveConfig);
                } else if (!TextUtils.isEmpty(ask4Push)) {
                    TaTaIntent.getInstance().go2WebViewAc(activity, ask4Push, "申请主播", null, null, false, true, null);
                }
            } else {
                String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE};
                requestPermissions(permissions, TaTaConstants.REQUEST_CODE_PERMISSION);
            }
        } else {
            if (isPush) {
                TaTaIntent.getInstance().go2PushLiveAcActivity(activity, liveConfig);
            } else if (!TextUtils.isEmpty(ask4Push)) {
                TaTaIntent.getInstance().go2WebViewAc(activity, ask4Push, "申请主播", null, null, false, true, null);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Both requests share this code and are told apart by the length of the results: four from
        // checkPermissions, one from a room click. An empty result array does nothing.
        if (requestCode == TaTaConstants.REQUEST_CODE_PERMISSION) {
            if (grantResults.length > 1) {
                // Reads indices 0 to 3 in the order the four permissions were requested in
                // checkPermissions.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED && grantResults[2] == PackageManager.PERMISSION_GRANTED && grantResults[3] == PackageManager.PERMISSION_GRANTED) {
                    if (isPush) {
                        TaTaIntent.getInstance().go2PushLiveAcActivity(activity, liveConfig);
                    } else if (!TextUtils.isEmpty(ask4Push)) {
                        TaTaIntent.getInstance().go2WebViewAc(activity, ask4Push, "申请主播", null, null, false, true, null);
                    }
                } else {
                    showToast("直播需要调用摄像头、麦克风、闪光灯权限,请授予相关权限!");
                }
            } else if (grantResults.length == 1) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // The single permission was READ_PHONE_STATE, requested on a room click, so
                    // the saved curItemRoom is opened.
                    TaTaIntent.getInstance().go2PullLiveAcActivity(activity, curItemRoom, liveConfig);
                } else {
                    showToast("直播需要调用摄像头、麦克风、闪光灯权限,请授予相关权限!");
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Activity results go to the share SDK so its share callbacks complete.
        UMShareAPI.get(activity).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onLiveItemClickListener(final int position, ClickType clickType) {
        // ItemClick and More index the live-room list; Attention and Cancel_Attention index the
        // forecast list.
        if (clickType == ClickType.ItemClick) {//列表点击
            final ItemLiveRoom itemRoom = itemLiveRooms.get(position);
            curItemRoom = itemRoom;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                int res_state = activity.checkSelfPermission(Manifest.permission.READ_PHONE_STATE);
                if (res_state != PackageManager.PERMISSION_GRANTED) {
                    String[] permissions = {Manifest.permission.READ_PHONE_STATE};
                    // The room opens only after the grant, from onRequestPermissionsResult, using
                    // curItemRoom.
                    requestPermissions(permissions, TaTaConstants.REQUEST_CODE_PERMISSION);
                } else {
                    if (itemRoom != null) {
                        TaTaIntent.getInstance().go2PullLiveAcActivity(activity, itemRoom, liveConfig);
                    }
                }
            } else {
                if (itemRoom != null) {
                    TaTaIntent.getInstance().go2PullLiveAcActivity(activity, itemRoom, liveConfig);
                }
            }
        } else if (clickType == ClickType.More) {//点击更多
            final ItemLiveRoom itemRoom = itemLiveRooms.get(position);
            new LiveMoreDialog(activity).show(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.btn_share:
                            showShareDialog(itemRoom.getRoom_name(), itemRoom.getAvatar(), "http://share.example/index.php?app=api&mod=Share&act=anchor&room_id=" + itemRoom.getRoom_id());
                            break;
                        case R.id.btn_attention:
                            // Sends a follow when the current state is "0" or "2", and an unfollow
                            // otherwise.
                            follow(itemRoom.getFollow_state().equals("0") || itemRoom.getFollow_state().equals("2"), itemRoom.getUid(), true, position);
                            break;
                        case R.id.btn_look_space:
                            TaTaIntent.getInstance().go2UserSpaceAc(activity, itemRoom.getUid());
                            break;
                    }
                }
            }, itemRoom.getFollow_state());
        } else if (clickType == ClickType.Attention) {//关注
            ForeShowList.ItemForeShow itemForeShow = itemForeShows.get(position);
            follow(true, itemForeShow.getUid(), false, position);
        } else if (clickType == ClickType.Cancel_Attention) {//取消关注
            ForeShowList.ItemForeShow itemForeShow = itemForeShows.get(position);
            follow(false, itemForeShow.getUid(), false, position);
        }
    }

    private void showLiveRoom() {
        // Created on first use and reused after that.
        if (liveForecastDialog == null) {
            liveForecastDialog = new LiveForecastDialog(activity, this);
        }
        liveForecastDialog.showDialog();
    }

    private void showCurrentView(CurrentView currentView) {
        // Exactly one of the empty text, the stopped text and the list is visible afterwards.
        if (currentView == CurrentView.list) {
            tv_live_empty.setVisibility(View.GONE);
            tv_live_stop.setVisibility(View.GONE);
            prv_listView.setVisibility(View.VISIBLE);
        } else if (currentView == CurrentView.empty) {
            tv_live_empty.setVisibility(View.VISIBLE);
            tv_live_stop.setVisibility(View.GONE);
            prv_listView.setVisibility(View.GONE);
        } else if (currentView == CurrentView.stopLive) {
            tv_live_empty.setVisibility(View.GONE);
            tv_live_stop.setVisibility(View.VISIBLE);
            prv_listView.setVisibility(View.GONE);
        }
    }

    private void showShareDialog(String content, String image_url, String web_url) {
        // No dialog is shown unless content, image and link are all non-empty. The dialog is
        // created once and reused.
        if (!TextUtils.isEmpty(content) && !TextUtils.isEmpty(image_url) && !TextUtils.isEmpty(web_url)) {
            if (shareDialog == null) {
                shareDialog = new ShareDialog(activity, false);
            }
            shareDialog.show("你丑你先睡，我美我直播！", content, image_url, web_url);
        }
    }
}
