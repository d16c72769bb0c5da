/*
 * Shows a four-column grid of radio guests, either those of one station given by an intent id or
 * all guests when the intent flag is set. In station mode a right title button opens the all-guest
 * view. Paging keeps two counters: pager_index is the page being requested, and loaded_index is
 * the last page that loaded successfully. A pull-up therefore always asks for the page after the
 * last good one, with no rollback needed. Responses fill guestInfos, which the adapter reads
 * directly, and a tap opens the tapped guest's profile by gid.
 */
package com.telvetro.tata.ui.radio.guest;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import cn.zy.inject.inter.FindView;
import cn.zy.inject.inter.SetContentView;
import cn.zy.utils.OnChildViewClickListener;
import cn.zy.views.PullToRefreshView;
import cn.zy.views.StatusBarTitleLayout;
import com.android.volley.AuthFailureError;
import com.android.volley.Response;

import com.google.gson.reflect.TypeToken;
import com.telvetro.tata.R;
import com.telvetro.tata.TaTaApplication;
import com.telvetro.tata.constant.NetworkConstants;
import com.telvetro.tata.constant.TaTaConstants;
import com.telvetro.tata.entity.GuestList;
import com.telvetro.tata.entity.base.Base;
import com.telvetro.tata.ui.base.TaTaAc;
import com.telvetro.tata.ui.radio.guest.adapter.RadioGuestListAd;
import com.telvetro.tata.utils.TaTaIntent;
import com.telvetro.tata.utils.network.TaTaStringRequest;
import com.telvetro.tata.utils.network.TaTaVolleyErrorListener;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 本台嘉宾列表
 */
@SetContentView(R.layout.ac_guest_list)
public class GuestListAc extends TaTaAc implements PullToRefreshView.OnHeaderRefreshListener,OnChildViewClickListener,PullToRefreshView.OnFooterRefreshListener {

    @FindView
    private RecyclerView gv_guest_list;
    @FindView
    private StatusBarTitleLayout in_layout_top;
    @FindView
    private PullToRefreshView prv_radio_user;
    private RadioGuestListAd radioGuestListAd;
    /**
     * Optional station id; when null or empty, getParams omits the "rid" parameter.
     */
    private String radioID;
    private int pager_index = 1;
    /**
     * Zero until the first success; for example, after pages 1 to 3 load, it is 3, and a pull-up
     * requests page 4.
     */
    private int loaded_index = 0;
    /**
     * Shared by reference with RadioGuestListAd, so in-place changes plus notifyDataSetChanged
     * update the grid.
     */
    private ArrayList<GuestList.GuestInfo> guestInfos = new ArrayList<>();
    /**
     * Drives the title, whether the right button exists, and the "guest" parameter (1 for all, 0
     * for station).
     */
    private boolean isAllGuest = false; //是否为全部嘉宾 默认false

    @Override
    protected void initViews() {
        radioID = intent.getStringExtra("intent_radio_id");
        isAllGuest = intent.getBooleanExtra("INTENT_RADIO_GUEST_TYPE", false);
        String title = isAllGuest ? getString(R.string.radio_all_guest_list) : getString(R.string.radio_guest_list);
        // The right button is created only in station mode, so the btn_title_right case in onClick
        // is reachable only there.
        setTitleBar(R.mipmap.icon_prev, title, isAllGuest ? null : getString(R.string.more));

        prv_radio_user.setOnHeaderRefreshListener(this);
        prv_radio_user.setOnFooterRefreshListener(this);
        gv_guest_list.setLayoutManager(new GridLayoutManager(activity, 4));
        // Image loading pauses while the grid is dragged or flung and resumes once scrolling goes
        // idle, so fast scrolls do not start loads for rows that fly past.
        gv_guest_list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {//停止滚动
                    ImageLoader.getInstance().resume();
                } else {
                    ImageLoader.getInstance().pause();
                }
            }
        });
        radioGuestListAd = new RadioGuestListAd(activity, this, guestInfos);
        gv_guest_list.setAdapter(radioGuestListAd);
        getGuestList();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_title_right:
                TaTaIntent.getInstance().go2GuestListAc(activity, null, true);
                break;
            default:
                super.onClick(view);
                break;
        }
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Nothing is cleared here; the old items stay visible until a successful page-1 response
        // clears them.
        pager_index = 1;
        getGuestList();
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // If page 4 fails, loaded_index stays 3, so the next pull-up requests page 4 again.
        pager_index = loaded_index + 1;
        getGuestList();
    }

    /**
     * 获取嘉宾列表
     */
    private void getGuestList() {
        network(new TaTaStringRequest(0, "https://app2.radio-host.example/radio/index/guest-list",
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        prv_radio_user.onRefreshComplete();
                        try {
                            Base<GuestList> base = getGson().fromJson(response,
                                    new TypeToken<Base<GuestList>>() {
                                    }.getType());
                            if (base.getCode() == NetworkConstants.SUCCESS_CODE) {
                                // Clearing happens only on a successful page-1 response, so a
                                // failed pull-down keeps the current grid.
                                if (pager_index == 1) {
                                    guestInfos.clear();
                                    radioGuestListAd.notifyDataSetChanged();
                                }
                                ArrayList<GuestList.GuestInfo> msgList = base.getData().getList();
                                // Recorded even when the page comes back empty, so the next
                                // pull-up moves past it.
                                loaded_index = pager_index;
                                if (msgList != null && !msgList.isEmpty()) {
                                    guestInfos.addAll(msgList);
                                    radioGuestListAd.notifyDataSetChanged();
                                }
                            } else {
                                showToast(base.getError());
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            showToast("network error");
                        }
                    }
                }, new TaTaVolleyErrorListener(activity, prv_radio_user)) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("uid", TaTaApplication.getInstance().getUserId_2());
                // The station filter is sent only when an id was supplied.
                if(!TextUtils.isEmpty(radioID)){
                    hashMap.put("rid", radioID);
                }
                // Tells the server whether to return all guests or only this station's guests.
                hashMap.put("guest", isAllGuest ? "1" : "0");
                hashMap.put("page", String.valueOf(pager_index));
                hashMap.put("size", String.valueOf(TaTaConstants.USER_LIST_SIZE_PER_PAGE));
                return encrypt(hashMap);
            }
        });
    }

    /**
     * action is the adapter position, which indexes guestInfos; the numeric gid is passed on as a
     * string.
     */
    @Override
    public void onChildViewClick(View childView, int action, String tag) {
        //跳转嘉宾资料页面
        TaTaIntent.getInstance().go2GuestInfoAc(activity,String.valueOf(guestInfos.get(action).getGid()));
    }


}
