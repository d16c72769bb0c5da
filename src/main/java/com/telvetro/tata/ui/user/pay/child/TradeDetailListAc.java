/*
 * Pages through a user's transaction history for one of two kinds. The kind comes from an int
 * extra holding a TradeDetailType ordinal, which picks both the endpoint and the title. Pulling
 * down reloads page 1 and replaces the list; pulling up asks for the page after the last one that
 * loaded and appends to the list. Every response stops the refresh indicator, updates the shared
 * list held by the adapter and shows or hides the empty view. Tapping a row opens the
 * single-record detail screen.
 */
package com.telvetro.tata.ui.user.pay.child;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.zy.inject.inter.FindView;
import cn.zy.inject.inter.SetContentView;
import cn.zy.views.PullToRefreshView;
import com.android.volley.AuthFailureError;
import com.android.volley.Response;

import com.google.gson.reflect.TypeToken;
import com.telvetro.tata.R;
import com.telvetro.tata.TaTaApplication;
import com.telvetro.tata.constant.NetworkConstants;
import com.telvetro.tata.constant.TaTaConstants;
import com.telvetro.tata.entity.UserCurrencyDetailList;
import com.telvetro.tata.entity.base.Base;
import com.telvetro.tata.ui.base.TaTaAc;
import com.telvetro.tata.ui.user.pay.child.adapter.TradeDetailAd;
import com.telvetro.tata.utils.TaTaIntent;
import com.telvetro.tata.utils.network.TaTaStringRequest;
import com.telvetro.tata.utils.network.TaTaVolleyErrorListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SetContentView(R.layout.ac_trade_detail_list)
public class TradeDetailListAc extends TaTaAc implements PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener, TradeDetailAd.OnItemClickListener {
    @FindView
    private PullToRefreshView prv_listView;
    @FindView
    private RecyclerView rlv_trade;

    /**
     * 1-based page number, read by getParams when the request is sent.
     */
    private int pager_index = 1;
    /**
     * Last page that came back with the success code. It is 0 before any success, so a first
     * pull-up asks for page 1.
     */
    private int loaded_index = 0;
    private List<UserCurrencyDetailList.UserCurrencyDetail> listUserDetail = new ArrayList<>();
    private TradeDetailAd tradeDetailAd;
    /**
     * Default endpoint; checkAnchor replaces it before the first request.
     */
    private String url = "https://app2.liveshow.example/live/user/beans-list";
    private String title;
    /**
     * Set by a header refresh so that the next successful response empties the list before
     * appending to it, then reset. The first load leaves it false because the list starts empty.
     */
    private boolean isClearData;

    @Override
    protected void initViews() {
        rlv_trade.setHasFixedSize(true);
        rlv_trade.setLayoutManager(new LinearLayoutManager(this));
        rlv_trade.setItemAnimator(new DefaultItemAnimator());
        prv_listView.setOnFooterRefreshListener(this);
        prv_listView.setOnHeaderRefreshListener(this);
        tradeDetailAd = new TradeDetailAd(this, this);
        rlv_trade.setAdapter(tradeDetailAd);

        // Must run before getUserDetailList, because the request captures url when it is built.
        checkAnchor();

        getUserDetailList();
    }

    private void checkAnchor() {
        // A missing extra means the beans list. An ordinal matching neither constant keeps the
        // default url and leaves title null.
        int isBeansDetail = intent.getIntExtra("key_type_detail", TradeDetailType.BEANS_DETAIL.ordinal());
        if (isBeansDetail == TradeDetailType.BEANS_DETAIL.ordinal()) {
            url = "https://app2.liveshow.example/live/user/beans-list";
            title = getString(R.string.tata_beans_trade_detail);
        } else if (isBeansDetail == TradeDetailType.COIN_DETAIL.ordinal()) {
            url = "https://app2.liveshow.example/live/user/currency-list";
            title = getString(R.string.tata_coin_trade_detail);
        }

        setTitleBar(R.mipmap.icon_prev, title, null);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // For example, after pages 1 to 3 have loaded, pulling down sends page=1; on success the
        // list holds only that page and loaded_index becomes 1.
        pager_index = 1;
        isClearData = true;
        getUserDetailList();
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // The page is advanced from the last page that loaded successfully, so a failed page is
        // requested again.
        pager_index = loaded_index + 1;
        isClearData = false;
        getUserDetailList();

    }

    @Override
    public void onItemClick(UserCurrencyDetailList.UserCurrencyDetail userCurrencyDetail) {
        TaTaIntent.getInstance().go2TradeDetailAc(activity, userCurrencyDetail);
    }

    /**
     * Callers pass the ordinal, so reordering these constants changes which list opens.
     */
    public enum TradeDetailType {
        BEANS_DETAIL,
        COIN_DETAIL
    }

    private void getUserDetailList() {
        TaTaStringRequest taTaRequest = new TaTaStringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Base<UserCurrencyDetailList> userDetailListBase = getGson().fromJson(s, new TypeToken<Base<UserCurrencyDetailList>>() {
                }.getType());

                // Stopped before the code check, so a server error also ends the indicator.
                // Network failures go to the error listener instead.
                prv_listView.onRefreshComplete();

                if (userDetailListBase.getCode() == NetworkConstants.SUCCESS_CODE) {
                    UserCurrencyDetailList userCurrencyDetailList = userDetailListBase.getData();
                    // For example, pages 1 and 2 load and then page 3 fails: loaded_index stays 2,
                    // so the next pull-up sends page=3 again.
                    loaded_index = pager_index;
                    if (isClearData) {
                        listUserDetail.clear();
                        isClearData = false;
                    }
                    // getList must not return null, because addAll would throw.
                    listUserDetail.addAll(userCurrencyDetailList.getList());
                    tradeDetailAd.setListUserDetail(listUserDetail);

                } else {
                    showToast(userDetailListBase.getError());
                }

                // Checked after both success and error, so the empty view appears whenever nothing
                // has loaded yet. Its retry click reuses the current pager_index and isClearData.
                if (listUserDetail.size() <= 0) {
                    prv_listView.setEmptyTextView(R.mipmap.fish_sleep, getString(R.string.no_trade_detail), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            getUserDetailList();
                        }
                    });
                    prv_listView.showEmptyView();
                } else {
                    prv_listView.hideEmptyView();
                }
            }
        }, new TaTaVolleyErrorListener(activity)) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("uid", TaTaApplication.getInstance().getUserId_2());
                params.put("page", String.valueOf(pager_index));
                params.put("size", String.valueOf(TaTaConstants.DEFAULT_SIZE_PER_PAGE));
                // The parameters go through the base class's encrypt before the request sends
                // them.
                return encrypt(params);
            }
        };
        network(taTaRequest);
    }
}
