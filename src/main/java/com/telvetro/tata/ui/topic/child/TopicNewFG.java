/*
 * Shows a paged, pull-to-refresh RecyclerView of topics. A header pull reloads page 1 and replaces
 * the list, while a footer pull requests the next page and appends it. pager_index and isClearData
 * are set before each request and read by its response and error callbacks, so they describe the
 * latest request. A failed load of a later page rolls pager_index back, so the next footer pull
 * asks for the same page again. Image loading is paused while the list scrolls.
 */
package com.telvetro.tata.ui.topic.child;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.zy.inject.inter.FindView;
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
import com.telvetro.tata.entity.ItemTopic;
import com.telvetro.tata.entity.TopicList;
import com.telvetro.tata.entity.base.Base;
import com.telvetro.tata.ui.base.TaTaFragment;
import com.telvetro.tata.ui.topic.child.adapter.TopicNewAd;
import com.telvetro.tata.utils.TaTaIntent;
import com.telvetro.tata.utils.network.TaTaStringRequest;
import com.telvetro.tata.utils.network.TaTaVolleyErrorListener;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Acts as the refresh listener for both ends of prv_topic_new and as the adapter's child-click
 * listener.
 */
public class TopicNewFG extends TaTaFragment implements
        PullToRefreshView.OnHeaderRefreshListener, OnChildViewClickListener,
        PullToRefreshView.OnFooterRefreshListener{

    @FindView
    private PullToRefreshView prv_topic_new;
    @FindView
    private RecyclerView lv_topic_new;

    /**
     * A 1-based page number. It is reset to 1 on reload and never goes below 1.
     */
    private int pager_index = 1;

    private TopicNewAd topicListAd;

    private ArrayList<ItemTopic> itemTopics = new ArrayList<ItemTopic>();

    /**
     * True while a reload is pending. The response uses it to choose which indicator to complete
     * and whether to clear the list first.
     */
    private boolean isClearData;

    @Override
    protected int getRootViewID() {
        return R.layout.fg_topic_new;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        prv_topic_new.setOnHeaderRefreshListener(this);
        prv_topic_new.setOnFooterRefreshListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        lv_topic_new.setLayoutManager(linearLayoutManager);
        // Pausing ImageLoader while scrolling and resuming it when idle avoids loading images for
        // rows that are flying past.
        lv_topic_new.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    ImageLoader.getInstance().resume();
                } else {
                    ImageLoader.getInstance().pause();
                }
            }
        });
        // The adapter shares itemTopics, so refills only need notifyDataSetChanged. It reports row
        // clicks back through onChildViewClick.
        topicListAd = new TopicNewAd(activity, this, itemTopics);
        lv_topic_new.setAdapter(topicListAd);

        // The first load goes through the reload path, so it starts from page 1 with an empty
        // list.
        getTopicListByClear();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        getTopicListByClear();
    }

    private void getTopicListByClear() {
        pager_index = 1;
        isClearData = true;
        getTopicList();
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // For example, if page 3 is showing, this requests page 4.
        pager_index++;
        isClearData = false;
        getTopicList();
    }

    private void getTopicList() {
        TaTaStringRequest taTaStringRequest = new TaTaStringRequest(
                "https://api.sample-host.example/topic/search/by-condition",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Completes the indicator that started this request, even if the response
                        // turns out to be a failure.
                        if (isClearData) {
                            prv_topic_new.onHeaderRefreshComplete();
                        } else {
                            prv_topic_new.onFooterRefreshComplete();
                        }
                        Base<TopicList> base = getGson().fromJson(response, new TypeToken<Base<TopicList>>() {
                        }.getType());
                        if (base.getCode() == NetworkConstants.SUCCESS_CODE) {
                            if (isClearData) {
                                itemTopics.clear();
                                // Cleared only after a successful reload, so the pages that follow
                                // are appended.
                                isClearData = false;
                            }
                            itemTopics.addAll(base.getData().getList());
                            topicListAd.notifyDataSetChanged();
                        } else {
                            // Only page loads are rolled back. For example, if a footer request
                            // for page 4 fails, the index returns to 3 and the next footer pull
                            // asks for 4 again.
                            if (!isClearData && pager_index > 1) {
                                pager_index--;
                            }
                            showToast(base.getError());
                        }
                    }
                }, new TaTaVolleyErrorListener(activity, prv_topic_new) {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network errors get the same rollback before the shared error listener
                        // handles prv_topic_new.
                        if (!isClearData && pager_index > 1) {
                            pager_index--;
                        }
                        super.onErrorResponse(error);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("uid", TaTaApplication.getInstance().getUserId_2());
                params.put("page", String.valueOf(pager_index));
                // The page size comes from TaTaConstants.DEFAULT_SIZE_PER_PAGE, unlike the fixed
                // 10 used on the recommend screen.
                params.put("size", String.valueOf(TaTaConstants.DEFAULT_SIZE_PER_PAGE));
                return encrypt(params);
            }
        };
        network(taTaStringRequest);

    }

    @Override
    public void onChildViewClick(View childView, int position, String action) {
        // The position indexes itemTopics directly, and null entries are ignored.
        ItemTopic itemTopic = itemTopics.get(position);
        if (itemTopic != null) {
            TaTaIntent.getInstance().go2TopicDetailAc(activity, itemTopic.getTopic_id(),
                    itemTopic.getTitle(), itemTopic.getJoin_count(), itemTopic.getJoin_user_count(),
                    itemTopic.getMedia_type(), false);
        }
    }

}
