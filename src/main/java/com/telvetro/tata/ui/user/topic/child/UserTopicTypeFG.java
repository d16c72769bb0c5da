/*
 * Shows a paged, pull-to-refresh list of the signed-in user's topics, which changeType can filter
 * by join type. A header pull or a changeType call resets to page 1 and marks the list for
 * replacement, while a footer pull asks for the next page to append; all three then call
 * getUserTopic. Its response handler stops the matching refresh indicator, merges the page into
 * itemTopics and hands that list to the adapter. It also stores the publish and join totals that
 * the two getters return. Tapping a row opens that topic's detail screen.
 */
package com.telvetro.tata.ui.user.topic.child;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.zy.inject.inter.FindView;
import cn.zy.views.PullToRefreshView;
import cn.zy.volley.AuthFailureError;
import cn.zy.volley.Response;

import com.google.gson.reflect.TypeToken;
import com.telvetro.tata.R;
import com.telvetro.tata.TaTaApplication;
import com.telvetro.tata.constant.NetworkConstants;
import com.telvetro.tata.constant.TaTaConstants;
import com.telvetro.tata.entity.ItemTopic;
import com.telvetro.tata.entity.TopicList;
import com.telvetro.tata.entity.base.Base;
import com.telvetro.tata.ui.base.TaTaFragment;
import com.telvetro.tata.ui.user.topic.child.adapter.UserTopicTypeAd;
import com.telvetro.tata.utils.TaTaIntent;
import com.telvetro.tata.utils.TaTaLocal;
import com.telvetro.tata.utils.TaTaUmengEvent;
import com.telvetro.tata.utils.network.TaTaStringRequest;
import com.telvetro.tata.utils.network.TaTaVolleyErrorListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 话题列表类型
 */
public class UserTopicTypeFG extends TaTaFragment implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener, AdapterView.OnItemClickListener {

    @FindView
    private RelativeLayout rl_user_topic_parent;
    @FindView
    private ListView lv_user_topic;
    @FindView
    private PullToRefreshView prv_user_topic;
    /**
     * When true, the next successful response replaces the list instead of appending to it, and
     * that response stops the header indicator rather than the footer one.
     */
    private boolean isClearData;
    /**
     * A 1-based page sent as the "page" parameter; a footer pull increments it before requesting,
     * so after pages 1 and 2 the next pull asks for page 3.
     */
    private int pager_index = 1;
    /**
     * Sent as "join_type" only when not null, so the first load from onActivityCreated carries no
     * filter.
     */
    private String join_type;
    /**
     * Created on the first successful response and passed to the adapter, so click positions index
     * straight into it.
     */
    private ArrayList<ItemTopic> itemTopics;
    private UserTopicTypeAd userTopicTypeAd;
    /**
     * Totals taken from the latest successful response; both stay 0 until one arrives.
     */
    private int publish_amount = 0;
    private int join_amount = 0;

    public int getPublishAmount() {
        return publish_amount;
    }

    public int getJoinAmount() {
        return join_amount;
    }

    @Override
    protected int getRootViewID() {
        return R.layout.ac_user_topic;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //刷新
        prv_user_topic.setOnHeaderRefreshListener(this);
        prv_user_topic.setOnFooterRefreshListener(this);
        userTopicTypeAd = new UserTopicTypeAd(activity);
        lv_user_topic.setAdapter(userTopicTypeAd);
        // The list view shows this view only while the adapter has no rows, such as before the
        // first page arrives or when the server returns none.
        lv_user_topic.setEmptyView(TaTaLocal.getInstance().getEmptyView(activity, lv_user_topic, R.string.cue_words_no_topic, R.layout.layout_empty_list));
        // Pauses image loading while the list scrolls or flings, so rows that only pass by don't
        // start image loads.
        lv_user_topic.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
        lv_user_topic.setOnItemClickListener(this);
        getUserTopic();
    }

    /**
     * Switches the filter and reloads from page 1; setting the flag makes the response drop topics
     * of the previous type.
     */
    public void changeType(String join_type) {
        this.isClearData = true;
        this.pager_index = 1;
        this.join_type = join_type;
        getUserTopic();
    }

    /**
     * 获取用户的话题列表
     */
    private void getUserTopic() {
        network(new TaTaStringRequest(0, "https://app2.service.example/user/mine/mine-join-topic-list", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The flag shows which pull started this request, so only that indicator is
                // stopped.
                if (isClearData) {
                    prv_user_topic.onHeaderRefreshComplete();
                } else {
                    prv_user_topic.onFooterRefreshComplete();
                }
                Base<TopicList> base = getGson().fromJson(response, new TypeToken<Base<TopicList>>() {
                }.getType());
                if (base.getCode() == NetworkConstants.SUCCESS_CODE) {
                    TopicList topicList = base.getData();
                    // The first response builds a new list and leaves the flag as it is; later
                    // responses clear the old rows once and then reset the flag.
                    if (itemTopics == null) {
                        itemTopics = new ArrayList<>();
                    } else {
                        if (isClearData) {
                            itemTopics.clear();
                            isClearData = false;
                        }
                    }
                    // Appends this page, and the adapter keeps receiving the same list object.
                    itemTopics.addAll(topicList.getList());
                    userTopicTypeAd.setArrayList(itemTopics);
                    publish_amount = topicList.getPublish_amount();
                    join_amount = topicList.getJoin_amount();
                } else {
                    // On a non-success code the list and the totals stay unchanged and the
                    // server's error text is shown.
                    showToast(base.getError());
                }
            }
        }, new TaTaVolleyErrorListener(activity, prv_user_topic)) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // The requester and the profile owner are both the signed-in user, so the list
                // covers the user's own topics.
                params.put("uid", TaTaApplication.getInstance().getUserId_2());
                params.put("other_uid", TaTaApplication.getInstance().getUserId_2());
                if (join_type != null) {
                    params.put("join_type", join_type);
                }
                params.put("page", String.valueOf(pager_index));
                params.put("size", String.valueOf(TaTaConstants.DEFAULT_SIZE_PER_PAGE));
                // Returns the map as processed by encrypt rather than the raw parameters.
                return encrypt(params);
            }
        });
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        pager_index = 1;
        isClearData = true;
        getUserTopic();
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // The page advances before the request is sent, whether or not the previous request
        // succeeded.
        pager_index++;
        isClearData = false;
        getUserTopic();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes itemTopics directly because the adapter displays this same list.
        ItemTopic itemTopic = itemTopics.get(position);
        if (itemTopic != null) {
            TaTaIntent.getInstance().go2TopicDetailAc(activity, itemTopic.getTopic_id(), itemTopic.getTitle(), itemTopic.getJoin_count(), itemTopic.getUser_join_count(), itemTopic.getMedia_type(), true);
            TaTaUmengEvent.getInstance().onEventCarryUserInfo(activity, "MyTopicToDetail", "topic_id", "topic_title", itemTopic.getTopic_id(), itemTopic.getTitle());
            // Sets this topic's new-join count to "0", and the notifyDataSetChanged call below
            // redraws the row with that value.
            itemTopics.get(position).setNew_join_count_for_publish("0");
        }
        userTopicTypeAd.notifyDataSetChanged();
    }
}
