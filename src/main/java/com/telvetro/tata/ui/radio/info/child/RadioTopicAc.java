/*
 * Shows a paged, pull-to-refresh list of topics, either those linked to one radio programme or a
 * broader "more" list, chosen by a type passed in the intent. initViews reads the intent, sets the
 * title, wires the list and refresh callbacks, then loads page 1. Header refresh and footer load
 * both call getTopicList, which posts a request built from pager_index. The response handler uses
 * isClearData to decide whether to replace or append items, and records the page that actually
 * arrived in loaded_index. Tapping a row opens that topic's detail and logs an analytics event
 * with its title.
 */
package com.telvetro.tata.ui.radio.info.child;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.zy.inject.inter.FindView;
import cn.zy.inject.inter.SetContentView;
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
import com.telvetro.tata.ui.base.TaTaAc;
import com.telvetro.tata.ui.topic.child.adapter.TopicNewAd;
import com.telvetro.tata.utils.TaTaIntent;
import com.telvetro.tata.utils.network.TaTaStringRequest;
import com.telvetro.tata.utils.network.TaTaVolleyErrorListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 话题
 */
@SetContentView(R.layout.ac_topic_relevant)
public class RadioTopicAc extends TaTaAc implements PullToRefreshView.OnHeaderRefreshListener,
        PullToRefreshView.OnFooterRefreshListener, OnChildViewClickListener {
    @FindView
    private RecyclerView lv_topic_new;
    @FindView
    private PullToRefreshView prv_topic_new;

    /**
     * Pages are 1-based: a pull-down refresh resets to 1 and each footer load asks for the page
     * after the last one that loaded.
     */
    private int pager_index = 1;
    /**
     * Page number of the last successful response. Footer loads build on this rather than on
     * pager_index, so a failed request does not skip a page.
     */
    private int loaded_index = 0;
    /**
     * Set by a refresh so that the next successful response clears the old items before adding new
     * ones. It is reset once the clear has happened.
     */
    private boolean isClearData;
    private TopicNewAd topicListAd;
    private ArrayList<ItemTopic> itemTopics = new ArrayList<ItemTopic>();
    /**
     * Stays Relevant until getIntentValue replaces it with the intent's value. It picks the
     * endpoint, the title, and whether rid and type are sent.
     */
    private RadioTopicType radioTopicType = RadioTopicType.Relevant;
    private String radioID;

    public enum RadioTopicType implements Serializable {
        /** 相关 */
        Relevant,
        /** 更多 */
        More;
    }

    @Override
    protected void initViews() {
        getIntentValue();
        setTitle();
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL,
                false);
        lv_topic_new.setLayoutManager(layoutManager);

        prv_topic_new.setOnHeaderRefreshListener(this);
        prv_topic_new.setOnFooterRefreshListener(this);
        prv_topic_new.setEmptyTextView(R.mipmap.fish_sleep, getString(R.string.no_topic));

        // Image loading is paused while the list is dragged or flinging, and resumed only once
        // scrolling goes idle.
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

        topicListAd = new TopicNewAd(activity, this, itemTopics);
        lv_topic_new.setAdapter(topicListAd);

        getTopicListByClear();
    }

    private void getIntentValue() {
        if (getIntent() != null) {
            radioID = getIntent().getStringExtra("intent_radio_id");
            radioTopicType = (RadioTopicType) getIntent().getSerializableExtra("intent_radio_topic_type");
        }
    }

    private void setTitle() {
        if (radioTopicType == RadioTopicType.Relevant) {
            setTitleBar(R.drawable.icon_back, getString(R.string.radio_topic), null);
        } else {
            setTitleBar(R.drawable.icon_back, getString(R.string.more_topic), null);
        }
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // A refresh unlocks the footer that a short page may have locked, so paging can resume
        // after reloading.
        prv_topic_new.setLockFooter(false);
        getTopicListByClear();
    }

    private void getTopicListByClear() {
        pager_index = 1;
        isClearData = true;
        getTopicList();
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // After pages 1 and 2 have loaded, loaded_index is 2, so the footer asks for page 3 even
        // if an earlier request for page 3 failed.
        pager_index = loaded_index + 1;
        isClearData = false;
        getTopicList();
    }

    private void getTopicList() {
        TaTaStringRequest request = new TaTaStringRequest(0, radioTopicType == RadioTopicType.Relevant ? "https://api.radio-app.example/radio/index/radio-topic" : "https://api.radio-app.example/topic/search/radio-more", new Response.Listener<String>() {
            @Override
            public void onResponse(String arg0) {
                prv_topic_new.onRefreshComplete();
                Base<TopicList> base = getGson().fromJson(arg0, new TypeToken<Base<TopicList>>() {
                }.getType());
                if (base.getCode() == NetworkConstants.SUCCESS_CODE) {
                    loaded_index = pager_index;
                    if (isClearData) {
                        itemTopics.clear();
                        isClearData = false;
                    }

                    // A page shorter than DEFAULT_SIZE_PER_PAGE is taken as the last one and locks
                    // the footer. An exactly full last page leaves the footer open; the next
                    // footer load then returns an empty page, which locks it.
                    if (base.getData().getList().size() < TaTaConstants.DEFAULT_SIZE_PER_PAGE) {
                        prv_topic_new.setLockFooter(true);
                    }

                    itemTopics.addAll(base.getData().getList());
                    topicListAd.notifyDataSetChanged();

                    // The empty view follows the whole list, so an empty page appended to existing
                    // items still hides it.
                    if (itemTopics.size() > 0) {
                        prv_topic_new.hideEmptyView();
                    } else {
                        prv_topic_new.showEmptyView();
                    }
                } else {
                    showToast(base.getError());
                }
            }
        }, new TaTaVolleyErrorListener(activity, prv_topic_new)) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("uid", TaTaApplication.getInstance().getUserId_2());
                // Only the relevant list is scoped to a programme; the more list sends just uid,
                // page and size.
                if (radioTopicType == RadioTopicType.Relevant) {
                    params.put("rid", radioID);
                    params.put("type", "0");
                }
                params.put("page", String.valueOf(pager_index));
                params.put("size", String.valueOf(TaTaConstants.DEFAULT_SIZE_PER_PAGE));

                return encrypt(params);
            }
        };
        network(request);
    }

    @Override
    public void onChildViewClick(View childView, int action, String obj) {
        // action carries the tapped row's position in itemTopics and is used directly as the list
        // index.
        ItemTopic itemTopic = itemTopics.get(action);
        if (itemTopic != null) {
            TaTaIntent.getInstance().go2TopicDetailAc(activity, itemTopic.getTopic_id(), itemTopic.getTitle(), itemTopic.getJoin_count(), itemTopic.getJoin_user_count(), itemTopic.getMedia_type(), false);
            HashMap<String, String> map = new HashMap<>();
            map.put("topicTitle", itemTopic.getTitle());
            MobclickAgent.onEvent(activity, "TopicListClick", map);
        }
    }
}
