/*
 * Shows the nearby page of the search as a three-column grid of users, fetched page by page from
 * the condition search endpoint. The first creation, a pull down, a tap on the empty view and a
 * new filter from setCondition all go through searchUserByClear. It resets to page 1 and
 * increments clear_seq; a pull up asks for the next page and appends it. Each request captures
 * clearData, seq and page at send time. A response from before the latest reset then stops the
 * spinner and is dropped, and the list is cleared only when the fresh first page arrives.
 */
package com.telvetro.tata.ui.msg.near.child;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import cn.zy.inject.inter.FindView;
import cn.zy.utils.OnChildViewClickListener;
import cn.zy.views.PullToRefreshView;
import com.android.volley.AuthFailureError;
import com.android.volley.Response;

import com.google.gson.reflect.TypeToken;
import com.telvetro.tata.R;
import com.telvetro.tata.TaTaApplication;
import com.telvetro.tata.constant.NetworkConstants;
import com.telvetro.tata.constant.TaTaConstants;
import com.telvetro.tata.entity.SearchUser;
import com.telvetro.tata.entity.base.Base;
import com.telvetro.tata.ui.msg.near.child.adapter.NearChildAd;
import com.telvetro.tata.ui.msg.near.child.base.NearChildBaseFG;
import com.telvetro.tata.utils.TaTaIntent;
import com.telvetro.tata.utils.TaTaUmengEvent;
import com.telvetro.tata.utils.network.TaTaStringRequest;
import com.telvetro.tata.utils.network.TaTaVolleyErrorListener;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 文件描述：搜索界面附近子界面
 */
public class NearDisFG extends NearChildBaseFG implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener, OnChildViewClickListener {

    @FindView
    private PullToRefreshView prv_child;
    @FindView
    private RecyclerView gv_child;
    /**
     * Shares the itemSearchUsers list with this fragment, so every change is followed by
     * notifyDataSetChanged.
     */
    private NearChildAd nearRankAd;
    /**
     * One-based page number sent with the next request.
     */
    private int pager_index = 1;
    /**
     * True while a reset request is outstanding; onResponse clears the list and resets it to false
     * once a first page succeeds.
     */
    private boolean isClearData;
    /**
     * Incremented on each reset; responses whose captured value differs are ignored.
     */
    private int clear_seq;
    private ArrayList<SearchUser.ItemSearchUser> itemSearchUsers = new ArrayList<>();

    @Override
    protected int getRootViewID() {
        return R.layout.fg_near_child;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        prv_child.setOnHeaderRefreshListener(this);
        prv_child.setOnFooterRefreshListener(this);
        // A tap on the empty view goes to this fragment's onClick.
        prv_child.setEmptyTextView(R.mipmap.img_fish_search, getString(R.string.cue_words_around_no_filter), this);
        gv_child.setLayoutManager(new GridLayoutManager(activity, 3));
        //滚动时暂停图片加载
        gv_child.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {    //停止滚动，恢复加载
                    // Image loading is paused while scrolling and resumed only when the grid is
                    // idle.
                    ImageLoader.getInstance().resume();
                } else {    //滚动中，暂停加载
                    ImageLoader.getInstance().pause();
                }
            }
        });
        // Passes true, where the new-users page passes false.
        nearRankAd = new NearChildAd(activity, this, true, itemSearchUsers);
        gv_child.setAdapter(nearRankAd);

        // The first load runs here, once the injected views exist.
        searchUserByClear();
    }
    @Override
    public void setCondition(String sex, String age) {
        // The base class stores sex and age, which getParams reads; the page list then restarts
        // from page 1.
        super.setCondition(sex, age);
        searchUserByClear();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_empty_view:
                // A progress dialog is shown for a retry from the empty view; onResponse dismisses
                // it.
                showPD();
                searchUserByClear();
                break;
        }
    }

    /**
     * 从第一页重新搜索
     */
    private void searchUserByClear() {
        // Unlocks the footer, which a previous short or empty page may have locked, so loading
        // more works again.
        prv_child.setLockFooter(false);
        prv_child.hideEmptyView();
        pager_index = 1;
        isClearData = true;
        // For example, two quick filter changes set clear_seq to 1 and then 2; the reply to
        // request 1 ends its spinner and returns without touching the list.
        clear_seq++;
        searchUser();
    }

    /**
     * 条件搜索接口
     */
    private void searchUser() {
        // Captured because the fields may change before the response arrives.
        final boolean clearData = isClearData;
        final int seq = clear_seq;
        final int page = pager_index;
        network(new TaTaStringRequest("https://app2.chatapp.example/user/search/by-condition", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The spinners end before the stale check, so an outdated reply still stops its
                // refresh animation.
                dismissPD();
                if (clearData) {
                    prv_child.onHeaderRefreshComplete();
                } else {
                    prv_child.onFooterRefreshComplete();
                }
                if (seq != clear_seq) {
                    return;
                }

                // Assumes a successful reply carries a non-null data object.
                Base<SearchUser> base = getGson().fromJson(response, new TypeToken<Base<SearchUser>>() {
                }.getType());
                if (base.getCode() == NetworkConstants.SUCCESS_CODE) {
                    //清空列表
                    if (clearData) {
                        // Cleared only now, so old rows stay visible until the new first page is
                        // in.
                        itemSearchUsers.clear();
                        isClearData = false;
                    }

                    final ArrayList<SearchUser.ItemSearchUser> list = base.getData().getList();
                    if (list != null) {
                        itemSearchUsers.addAll(list);
                        nearRankAd.notifyDataSetChanged();

                        // A page shorter than the requested size is treated as the last, and
                        // pulling up is locked.
                        if (list.size() < TaTaConstants.DEFAULT_SIZE_PER_PAGE) {
                            prv_child.setLockFooter(true);
                        }
                    } else {
                        // A null list also ends paging.
                        prv_child.setLockFooter(true);
                    }
                } else {
                    // On a failure code only the server's error is shown, and the list is left as
                    // it was.
                    showToast(base.getError());
                }
            }
        }, new TaTaVolleyErrorListener(activity, prv_child)) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Built when the request body is made, so sex and age are read then, while page
                // uses the value captured at send.
                Map<String, String> params = new HashMap<>();
                String uid = TaTaApplication.getInstance().getUserId_2();
                params.put("uid", uid);
                //条件为空时不传
                if (!TextUtils.isEmpty(sex)) {
                    params.put("sex", sex);
                }
                if (!TextUtils.isEmpty(age)) {
                    params.put("age", age);
                }
                params.put("page", String.valueOf(page));
                // The same size as the check in onResponse; 42 fills 14 full rows of the 3-column
                // grid.
                params.put("size", String.valueOf(TaTaConstants.DEFAULT_SIZE_PER_PAGE));
                // Parameters go through the base class's encrypt before being sent.
                return encrypt(params);
            }
        });
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // A pull down is a full reset, the same path as a new filter.
        searchUserByClear();
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Loads the page after the rows already loaded and appends it to the current list.
        pager_index = itemSearchUsers.size() / 42 + 1;
        // Marks the request as an append, so onResponse keeps the rows and ends the footer
        // spinner; with 84 rows loaded, the line above asks for page 84/42+1 = 3.
        isClearData = false;
        searchUser();
    }

    @Override
    public void onChildViewClick(View childView, int position, String action) {
        // position must lie within the list, or get throws; a null entry only redraws the grid.
        final SearchUser.ItemSearchUser searchUser = itemSearchUsers.get(position);
        if (searchUser != null) {
            TaTaIntent.getInstance().go2UserSpaceAc(activity, searchUser.getUid());
            // Logs the user's name and sex, with the page type "距离".
            TaTaUmengEvent.getInstance().onEvent(activity, "PlaygroundPhotoClick", "userName", "sex",
                    "place_type", itemSearchUsers.get(position).getUname(),itemSearchUsers.get(position).getSex() ,"距离");
        } else {
            nearRankAd.notifyDataSetChanged();
        }
    }
}
