/*
 * Shows paged search results for columns that match a keyword in a pull-to-refresh list, and opens
 * a column's detail page when a row is tapped. The keyword comes first from the fragment arguments
 * and later from String events posted on EventBus. A keyword change, a header pull or a footer
 * pull each set the paging fields and then call searchColumnByKeyword. That method posts the
 * request, and its callback either replaces or extends the columnDetails list the adapter shows.
 * The fields must be set before the call, because the request and its callback read them.
 */
package com.telvetro.tata.ui.column.search.fragment.child;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import de.greenrobot.event.EventBus;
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
import com.telvetro.tata.entity.ColumnDetails;
import com.telvetro.tata.entity.base.Base;
import com.telvetro.tata.ui.base.TaTaFragment;
import com.telvetro.tata.ui.column.search.fragment.child.adapter.SearchColumnAdapter;
import com.telvetro.tata.utils.TaTaIntent;
import com.telvetro.tata.utils.network.TaTaStringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * [搜索] - 搜索栏目
 */
public class SearchColumnFg extends TaTaFragment implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener, OnChildViewClickListener {

    @FindView
    private PullToRefreshView prv_search;
    @FindView
    private RecyclerView rlv_search;

    /**
     * Page number sent to the server, counting from 1. Header refresh and a new keyword reset it
     * to 1; footer refresh asks for the page after the last one that loaded.
     */
    private int pager_index = 1;
    /**
     * Last page number whose response came back with the success code, or 0 before any did. After
     * pages 1 and 2 load, a footer pull asks for 3. If page 3 then fails, loaded_index stays 2, so
     * the next footer pull asks for 3 again.
     */
    private int loaded_index = 0;
    /**
     * Read when the request is made. True replaces the list and ends the header spinner; false
     * appends and ends the footer one. It starts false, so the first load appends to the empty
     * list and skips showTD.
     */
    private boolean isClearData;
    /**
     * Counts requests that replace the list. A response is applied only if no such request was
     * made after its own.
     */
    private int clearSeq;
    private String keyword;
    private SearchColumnAdapter searchColumnAdapter;
    /**
     * The same list instance is given to the adapter and indexed by onChildViewClick, so it is
     * cleared and refilled in place, never replaced.
     */
    private ArrayList<ColumnDetails> columnDetails = new ArrayList<>();

    @Override
    protected int getRootViewID() {
        return R.layout.fg_search_list;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Guarded so that a second onActivityCreated on the same instance does not register it
        // twice; onDestroy removes the registration.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        prv_search.setOnHeaderRefreshListener(this);
        prv_search.setOnFooterRefreshListener(this);
        rlv_search.setHasFixedSize(true);
        rlv_search.setLayoutManager(new LinearLayoutManager(activity));
        prv_search.setEmptyTextView(getString(R.string.no_column_list));
        // The arguments must carry this key. A null keyword is later sent as an empty word.
        keyword = getArguments().getString("key_search_keyword");
        searchColumnAdapter = new SearchColumnAdapter(activity, this, columnDetails, keyword);
        rlv_search.setAdapter(searchColumnAdapter);
        searchColumnByKeyword(keyword);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        isClearData = true;
        pager_index = 1;
        searchColumnByKeyword(keyword);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        isClearData = false;
        pager_index = loaded_index + 1;
        searchColumnByKeyword(keyword);
    }

    public void searchColumnByKeyword(final String keyword) {
        // Captured now, because a later refresh can change isClearData before this response
        // arrives. The callback must end the spinner of the gesture that started this request.
        final boolean clearData = isClearData;
        if (clearData)
            clearSeq++;
        // Each clearing request takes a new number, while a footer request shares the current one.
        // For example, a header pull makes clearSeq 1 and a keyword event then makes it 2. The
        // first response sees 1 != 2 and is dropped.
        final int seq = clearSeq;
        if (clearData)
            showTD();
        network(new TaTaStringRequest(0, "https://api.example/column/index/search-column", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The dialog and spinner are ended before the staleness check, so a dropped
                // response still stops the indicator it started.
                dismissTD();
                if (clearData) {
                    prv_search.onHeaderRefreshComplete();
                } else {
                    prv_search.onFooterRefreshComplete();
                }
                // A stale response leaves the list and the empty view as the newer request will
                // set them. This also drops footer pages asked for before the newest clearing
                // request.
                if (seq != clearSeq) {
                    return;
                }
                Base<ColumnDetails> base = getGson().fromJson(response, new TypeToken<Base<ColumnDetails>>() {
                }.getType());
                if (base.getCode() == NetworkConstants.SUCCESS_CODE) {
                    // Taken from the pager_index field as it is when the response runs, not when
                    // the request was made.
                    loaded_index = pager_index;
                    ArrayList<ColumnDetails> list = (ArrayList<ColumnDetails>) base.getData().getList();
                    if (clearData) {
                        columnDetails.clear();
                    }
                    columnDetails.addAll(list);
                    // Passes the keyword of this request, the method parameter, along with the
                    // list.
                    searchColumnAdapter.setArrayList(columnDetails, keyword);
                } else {
                    showToast(base.getError());
                }
                // Runs after both success and error, so an error code on an empty list still shows
                // the no-columns text.
                if (columnDetails.size() == 0) {
                    prv_search.showEmptyView();
                } else {
                    prv_search.hideEmptyView();
                }
            }
        }, errorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("uid", TaTaApplication.getInstance().getUserId_2());
                // Within the request, keyword is the captured method parameter, not the fragment
                // field.
                params.put("word", keyword == null ? "" : keyword);
                // The page is read from the field when getParams runs, unlike clearData and seq,
                // which were captured earlier.
                params.put("page", String.valueOf(pager_index));
                params.put("size", String.valueOf(TaTaConstants.DEFAULT_SIZE_PER_PAGE));
                return encrypt(params);
            }
        });
    }

    public void onEventMainThread(String keyword) {
        // TextUtils.equals treats two nulls as equal, so repeating the current keyword (null
        // included) does not reload.
        if (!TextUtils.equals(this.keyword, keyword)) {
            this.keyword = keyword;
            isClearData = true;
            pager_index = 1;
            // loaded_index is reset too, so a footer pull after the first page of the new keyword
            // asks for page 2, not a page number from the old keyword.
            loaded_index = 0;
            searchColumnByKeyword(keyword);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onChildViewClick(View view, int position, String TAG) {
        // The position indexes columnDetails, the list the adapter was given, so rows and entries
        // stay aligned.
        TaTaIntent.getInstance().go2ColumnDetailAc(activity, columnDetails.get(position).getDetail_url());
    }
}
