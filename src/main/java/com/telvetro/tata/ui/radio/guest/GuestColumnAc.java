/*
 * Shows a paged list of one guest's radio columns and opens a column's detail when a row is
 * tapped. initViews reads the guest name and id from the launching intent, binds the shared list
 * to a vertical RecyclerView adapter, then requests page 1. Pull-down resets to page 1, and
 * pull-up moves to the next page. Each response replaces the list for page 1 or appends for later
 * pages. Every failure path steps pager_index back by one, so the next pull-up asks for the same
 * page again.
 */
package com.telvetro.tata.ui.radio.guest;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.zy.inject.inter.FindView;
import cn.zy.inject.inter.SetContentView;
import cn.zy.utils.OnChildViewClickListener;
import cn.zy.views.PullToRefreshView;
import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.google.gson.reflect.TypeToken;
import com.telvetro.tata.R;
import com.telvetro.tata.TaTaApplication;
import com.telvetro.tata.constant.NetworkConstants;
import com.telvetro.tata.constant.TaTaConstants;
import com.telvetro.tata.entity.Column;
import com.telvetro.tata.entity.base.Base;
import com.telvetro.tata.ui.base.TaTaAc;
import com.telvetro.tata.ui.radio.user.adapter.GuestColumnAd;
import com.telvetro.tata.utils.TaTaIntent;
import com.telvetro.tata.utils.network.TaTaStringRequest;
import com.telvetro.tata.utils.network.TaTaVolleyErrorListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 电台嘉宾栏目列表
 */
@SetContentView(R.layout.ac_guest_column)
public class GuestColumnAc extends TaTaAc implements PullToRefreshView.OnHeaderRefreshListener,PullToRefreshView.OnFooterRefreshListener,OnChildViewClickListener {

    /**
     * Intent extra keys a launcher must set; setTitle reads both, and the name falls back to a
     * generic title when missing or empty.
     */
    public static final String INTENT_NAME = "intent_title";// 嘉宾名称
    public static final String INTENT_GUEST_ID = "intent_guest_id"; // 嘉宾id

    @FindView
    private PullToRefreshView prv_child;
    @FindView
    private RecyclerView rlv_column;
    /**
     * Built in initViews with the same list instance and the guest name, so this class mutates
     * list and then calls notifyDataSetChanged to refresh it.
     */
    private GuestColumnAd guestColumnAd;
    /**
     * Shared with the adapter; it must be cleared and appended in place, never reassigned, or the
     * adapter would keep showing the old instance.
     */
    private ArrayList<Column.ColumnIntro> list = new ArrayList<>();

    private String name; // 嘉宾名称
    private String gid; // 嘉宾id
    /**
     * One-based page sent as "page"; incremented before a pull-up request and decremented on
     * failure, never below 1.
     */
    private int pager_index = 1;

    @Override
    protected void initViews() {
        // Must run before the adapter is built and before the first request, since the adapter
        // takes name and getParams sends gid.
        setTitle();

        rlv_column.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));//除了普通布局之外还有网格布局管理器和瀑布布局管理器
        guestColumnAd = new GuestColumnAd(activity,list,name,this);
        rlv_column.setAdapter(guestColumnAd);

        prv_child.setOnHeaderRefreshListener(this);
        prv_child.setOnFooterRefreshListener(this);
        // The empty view is shown only after a successful response leaves the list empty.
        prv_child.setEmptyTextView(R.mipmap.fish_sleep, getString(R.string.no_column));

        getGuestColumnList();
    }

    /**
     * 获取嘉宾栏目列表
     */
    private void getGuestColumnList() {
        network(new TaTaStringRequest(0, "https://app2.radio-host.example/radio/index/column-list",
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        // Stops the refresh indicator on every parsed response, whether or not the
                        // server code reports success.
                        prv_child.onRefreshComplete();
                        try {
                            Base<Column> base = getGson().fromJson(response,
                                    new TypeToken<Base<Column>>() {
                                    }.getType());
                            if (base.getCode() == NetworkConstants.SUCCESS_CODE) {
                                ArrayList<Column.ColumnIntro> msgList = base.getData().getList();
                                // A page-1 success replaces everything, so a pull-down never
                                // duplicates rows.
                                if (pager_index == 1) {
                                    list.clear();
                                }
                                if (msgList != null && !msgList.isEmpty()) {
                                    list.addAll(msgList);
                                    guestColumnAd.notifyDataSetChanged();
                                }
                                // A short page means no more data; for example, with a page size
                                // of 20 and 13 rows returned, the footer stays locked until
                                // onHeaderRefresh unlocks it.
                                if (msgList == null || msgList.size() < TaTaConstants.USER_LIST_SIZE_PER_PAGE) {
                                    prv_child.setLockFooter(true);
                                }
                                if (list.size() <= 0) {
                                    prv_child.showEmptyView();
                                }else{
                                    prv_child.hideEmptyView();
                                }
                            } else {
                                // Rollback example: if page 3 fails, pager_index returns to 2, so
                                // the next pull-up requests page 3 again.
                                if (pager_index > 1) pager_index--;
                                showToast(base.getError());
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            // The same rollback covers parse failures, such as a body that does
                            // not match Base<Column>.
                            if (pager_index > 1) pager_index--;
                            showToast("network error");
                        }
                    }
                }, new TaTaVolleyErrorListener(activity) {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Transport errors also roll back the page before the shared listener
                        // handles the error itself.
                        if (pager_index > 1) pager_index--;
                        super.onErrorResponse(error);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("gid", gid);
                hashMap.put("uid", TaTaApplication.getInstance().getUserId_2());
                hashMap.put("page", String.valueOf(pager_index));
                hashMap.put("size", String.valueOf(TaTaConstants.USER_LIST_SIZE_PER_PAGE));
                return encrypt(hashMap);
            }
        });
    }


    /**
     * 设置标题
     */
    private void setTitle() {
        // If there is no intent, name and gid stay unset, and the request goes out without a guest
        // id.
        if(intent != null){
            name = intent.getStringExtra(INTENT_NAME);
            gid = intent.getStringExtra(INTENT_GUEST_ID);
            if(name == null || name.isEmpty()){
                name = getString(R.string.column_list);
            }

        }
        setTitleBar(R.drawable.icon_back, String.format(getString(R.string.guest_column),name), null);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // The list is emptied and redrawn at once, so the screen stays blank until the page-1
        // response arrives.
        prv_child.onRefreshComplete();
        pager_index = 1;
        // Clears a lock left by an earlier short page, so paging can resume after a fresh load.
        prv_child.setLockFooter(false);
        list.clear();
        getGuestColumnList();
        guestColumnAd.notifyDataSetChanged();
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        prv_child.onRefreshComplete();
        // Incremented before sending; the response or error handlers undo this if the request
        // fails.
        pager_index++;
        getGuestColumnList();
        guestColumnAd.notifyDataSetChanged();
    }

    @Override
    public void onChildViewClick(View childView, int action, String tag) {
        // action carries the adapter position, which indexes the shared list to get the column id;
        // the guest name travels along.
        TaTaIntent.getInstance().go2ColumnInfoAc(activity,list.get(action).getCid(),name);
    }
}
