/*
 * Lists topics the current user published or joined, filtered by join_type, in a paged
 * pull-to-refresh list; tapping a row opens that topic's detail screen. Header pulls and
 * changeType restart at page 1 and clear the list when the response arrives. Footer pulls request
 * loaded_index + 1. A per-request sequence number ensures only the newest response touches the
 * list, the counts and loaded_index. Callers read the publish and join counts from the last
 * applied response through the getters.
 */
package com.telvetro.tata.ui.user.topic.child.child;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.zy.inject.inter.FindView;
import cn.zy.views.PullToRefreshView;
import com.android.volley.AuthFailureError;
import com.android.volley.Request.Method;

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
 * 主人发布话题类型
 */
public class UserTopicTypeFG extends TaTaFragment implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener, AdapterView.OnItemClickListener {
    @FindView
    private PullToRefreshView prv_user_topic;
    @FindView
    private ListView lv_user_topic;
    @FindView
    private RelativeLayout rl_user_topic_parent;
    private UserTopicTypeAd userTopicTypeAd;
    private ArrayList<ItemTopic> itemTopics;

    /**
     * Null means no join_type filter is sent; only changeType sets it.
     */
    private String join_type;
    private int pager_index = 1;
    /**
     * Marks a pending restart from page 1. A successful newest response that finds an existing
     * list clears it and resets this flag.
     */
    private boolean isClearData;
    /**
     * Incremented for every request; only the response of the latest request is applied.
     */
    private int request_seq = 0;
    /**
     * Page of the last successful response; load-more asks for the page after it.
     */
    private int loaded_index = 0;

    /**
     * Counts from the last applied response; both stay 0 until one arrives.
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
        prv_user_topic.setOnHeaderRefreshListener(this);
        prv_user_topic.setOnFooterRefreshListener(this);

        userTopicTypeAd = new UserTopicTypeAd(activity);
        lv_user_topic.setAdapter(userTopicTypeAd);

        lv_user_topic.setEmptyView(TaTaLocal.getInstance().getEmptyView(activity, lv_user_topic, R.string.cue_words_no_topic,
                R.layout.layout_empty_list));
        // Image loading pauses during both scrolling and flinging, and resumes when the list
        // stops.
        lv_user_topic.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
        lv_user_topic.setOnItemClickListener(this);

        // First load, with pager_index 1 and no clear pending.
        getUserTopic();
    }

    /**
     * 改变用户话题类型
     *
     * @param join_type
     */
    public void changeType(String join_type) {
        // Old rows remain visible until the page-1 response for the new join_type clears them.
        isClearData = true;
        pager_index = 1;
        this.join_type = join_type;
        getUserTopic();
    }

    /**
     * 获取一个用户所有的话题
     */
    private void getUserTopic() {
        // Snapshots taken now, because a later refresh or changeType can overwrite the fields
        // before this response returns.
        final int seq = ++request_seq;
        final boolean clearRequest = isClearData;
        final int requestPage = pager_index;
        network(new TaTaStringRequest(Method.GET,
                "https://app2.service.example/user/mine/mine-join-topic-list",
                response -> {
                    // The spinner matching the request is stopped before the staleness check, so a
                    // superseded request never leaves it running.
                    if (clearRequest) {
                        prv_user_topic.onHeaderRefreshComplete();
                    } else {
                        prv_user_topic.onFooterRefreshComplete();
                    }
                    // Drops responses from superseded requests. Example: a load-more as seq 4
                    // followed by changeType as seq 5 means seq 4's rows are never added.
                    if (seq != request_seq) {
                        return;
                    }
                    Base<TopicList> base = getGson().fromJson(response, new TypeToken<Base<TopicList>>() {
                    }.getType());
                    if (base.getCode() == NetworkConstants.SUCCESS_CODE) {
                        TopicList topicList = base.getData();
                        // The first success creates the list; afterwards a pending clear drops the
                        // existing rows.
                        if (itemTopics == null) {
                            itemTopics = new ArrayList<>();
                        } else if (isClearData) {
                            itemTopics.clear();
                            isClearData = false;
                        }

                        itemTopics.addAll(topicList.getList());
                        userTopicTypeAd.setArrayList(itemTopics);

                        publish_amount = topicList.getPublish_amount();
                        join_amount = topicList.getJoin_amount();
                        // Updated only on success, so after page 1 fails a footer pull still asks
                        // for page 1.
                        loaded_index = requestPage;
                    } else {
                        showToast(base.getError());
                    }
                },
                new TaTaVolleyErrorListener(activity, prv_user_topic)) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> param = new HashMap<>();
                param.put("uid", TaTaApplication.getInstance().getUserId_2());
                // uid and other_uid carry the same id, so the listing is the current user's own
                // topics.
                param.put("other_uid", TaTaApplication.getInstance().getUserId_2());
                if (join_type != null) {
                    param.put("join_type", join_type);
                }
                param.put("page", String.valueOf(pager_index));
                param.put("size", String.valueOf(TaTaConstants.DEFAULT_SIZE_PER_PAGE));
                return encrypt(param);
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
        // Requests the page after the last one that loaded successfully.
        pager_index = loaded_index + 1;
        isClearData = false;
        getUserTopic();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
        ItemTopic itemTopic = itemTopics.get(index);
        if (itemTopic != null) {
            // Opens the detail screen with the topic's id, title, join counts and media type.
            TaTaIntent.getInstance().go2TopicDetailAc(activity, itemTopic.getTopic_id(), itemTopic.getTitle(), itemTopic.getJoin_count(), itemTopic.getUser_join_count(), itemTopic.getMedia_type(), true);
            TaTaUmengEvent.getInstance().onEventCarryUserInfo(activity, "MyTopicToDetail", "topic_id", "topic_title", itemTopic.getTopic_id(), itemTopic.getTitle());
            // Resets the row's new-join count to "0" once it has been opened; the notify below
            // redraws it.
            itemTopics.get(index).setNew_join_count_for_publish("0");
        }
        // Runs even for a null row, so the list is redrawn on every tap.
        userTopicTypeAd.notifyDataSetChanged();
    }

}
