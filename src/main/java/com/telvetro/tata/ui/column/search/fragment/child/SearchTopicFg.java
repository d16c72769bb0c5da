/*
 * Shows paged search results for topics that match a keyword in a pull-to-refresh list, and opens
 * a topic's detail page when a row is tapped. The keyword comes from the fragment arguments and
 * later from String events on EventBus. A keyword change or a pull at either end sets the paging
 * fields and calls searchTopicByKeyword. Its callback replaces or extends itemTopics, the list
 * shared with the adapter. This request sends the term under the parameter name "keyword", where
 * the column and radio searches use "word".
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
import com.telvetro.tata.entity.ItemTopic;
import com.telvetro.tata.entity.TopicList;
import com.telvetro.tata.entity.base.Base;
import com.telvetro.tata.ui.base.TaTaFragment;
import com.telvetro.tata.ui.column.search.fragment.child.adapter.SearchTopicAdapter;
import com.telvetro.tata.utils.TaTaIntent;
import com.telvetro.tata.utils.network.TaTaStringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * [搜索] - 搜索专辑
 */
public class SearchTopicFg extends TaTaFragment implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener, OnChildViewClickListener {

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
     * Last page number whose response succeeded, or 0 before any did. After pages 1 and 2, a
     * footer pull asks for 3. If page 3 fails, the next pull asks for 3 again.
     */
    private int loaded_index = 0;
    /**
     * Read when the request is made. True replaces the list and ends the header spinner; false
     * appends and ends the footer one. It starts false, so the first load appends without showTD.
     */
    private boolean isClearData;
    /**
     * Counts requests that replace the list. A response is applied only if no such request was
     * made after its own.
     */
    private int clearSeq;
    private String keyword;
    private SearchTopicAdapter topicAdapter;
    /**
     * The same instance is passed to the adapter and indexed on click, so it is cleared and
     * refilled in place.
     */
    private ArrayList<ItemTopic> itemTopics = new ArrayList<>();

    @Override
    protected int getRootViewID() {
        return R.layout.fg_search_list;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Guarded so a repeated onActivityCreated on the same instance does not register twice.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        prv_search.setOnHeaderRefreshListener(this);
        prv_search.setOnFooterRefreshListener(this);
        prv_search.setEmptyTextView(getString(R.string.no_topic_list));
        rlv_search.setHasFixedSize(true);
        rlv_search.setLayoutManager(new LinearLayoutManager(activity));
        keyword = getArguments().getString("key_search_keyword");
        // Sent before topicAdapter is assigned. onResponse reads the field only when it runs.
        searchTopicByKeyword(keyword);
        topicAdapter = new SearchTopicAdapter(activity, this, itemTopics, keyword);
        rlv_search.setAdapter(topicAdapter);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        isClearData = true;
        pager_index = 1;
        searchTopicByKeyword(keyword);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        isClearData = false;
        pager_index = loaded_index + 1;
        searchTopicByKeyword(keyword);
    }

    public void searchTopicByKeyword(final String keyword) {
        // Captured because another refresh can change isClearData before this response returns.
        final boolean clearData = isClearData;
        if (clearData)
            clearSeq++;
        // Clearing requests advance clearSeq, and footer requests share it. A header pull (1)
        // followed by a keyword event (2) turns the first response stale.
        final int seq = clearSeq;
        if (clearData)
            showTD();
        network(new TaTaStringRequest("https://api.example/topic/search/by-condition", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                dismissTD();
                if (clearData) {
                    prv_search.onHeaderRefreshComplete();
                } else {
                    prv_search.onFooterRefreshComplete();
                }
                // After the indicators are ended, a stale response returns before parsing, so it
                // shows no toast and leaves the empty view as it is.
                if (seq != clearSeq) {
                    return;
                }
                Base<TopicList> base = getGson().fromJson(response, new TypeToken<Base<TopicList>>() {
                }.getType());
                if (base.getCode() == NetworkConstants.SUCCESS_CODE) {
                    // Uses the pager_index field as it is when the response runs.
                    loaded_index = pager_index;
                    if (clearData) {
                        itemTopics.clear();
                    }
                    itemTopics.addAll(base.getData().getList());
                    topicAdapter.setArrayList(itemTopics, keyword);
                } else {
                    showToast(base.getError());
                }
                // Runs after both success and error, so an error on an empty list still shows the
                // no-topics text.
                if (itemTopics.size() == 0) {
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
                // keyword is the captured method parameter. A null one is sent as an empty string.
                params.put("keyword", keyword == null ? "" : keyword);
                // Read from the field at the moment getParams runs.
                params.put("page", String.valueOf(pager_index));
                params.put("size", String.valueOf(TaTaConstants.DEFAULT_SIZE_PER_PAGE));
                return encrypt(params);
            }
        });
    }

    public void onEventMainThread(String keyword) {
        // An unchanged keyword, null against null included, triggers no reload.
        if (!TextUtils.equals(this.keyword, keyword)) {
            this.keyword = keyword;
            isClearData = true;
            pager_index = 1;
            // Cleared so that a footer pull after the new first page asks for page 2.
            loaded_index = 0;
            searchTopicByKeyword(keyword);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onChildViewClick(View view, int position, String TAG) {
        // The position indexes itemTopics, the list the adapter displays.
        TaTaIntent.getInstance().go2TopicDetailAc(activity, itemTopics.get(position).getTopic_id());
    }
}
