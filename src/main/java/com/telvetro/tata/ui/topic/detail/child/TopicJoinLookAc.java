/*
 * Shows a paged, four-column grid of the users who viewed or liked one topic join entry, picked by
 * an int from the intent. A pull-down reloads page 1 and replaces the list, and a pull-up appends
 * the next page. The field isClearData is shared between the refresh callbacks and the response
 * handler. It decides which refresh indicator to complete and whether to clear the list first. An
 * empty page locks the footer until the next pull-down, and tapping a cell opens that user's
 * space.
 */
package com.telvetro.tata.ui.topic.detail.child;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import cn.zy.inject.inter.FindView;
import cn.zy.inject.inter.SetContentView;
import cn.zy.utils.OnChildViewClickListener;
import cn.zy.views.PullToRefreshView;
import com.android.volley.AuthFailureError;
import com.android.volley.Response;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telvetro.tata.R;
import com.telvetro.tata.TaTaApplication;
import com.telvetro.tata.constant.NetworkConstants;
import com.telvetro.tata.entity.ItemUserInfo;
import com.telvetro.tata.entity.RadioUser;
import com.telvetro.tata.entity.base.Base;
import com.telvetro.tata.ui.base.TaTaAc;
import com.telvetro.tata.ui.radio.user.adapter.RadioUserAd;
import com.telvetro.tata.utils.TaTaIntent;
import com.telvetro.tata.utils.network.TaTaStringRequest;
import com.telvetro.tata.utils.network.TaTaVolleyErrorListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * @Title: TopicJoinLookAc.java
 * @Description: 浏览或者点赞列表
 */
@SetContentView(R.layout.ac_radio_user)
public class TopicJoinLookAc extends TaTaAc implements PullToRefreshView.OnHeaderRefreshListener, OnChildViewClickListener, PullToRefreshView.OnFooterRefreshListener {

    /**
     * Intent extra keys read in initViews: the topic join id as a string and the list type as an
     * int.
     */
    public static final String KEY_TOPIC_JOIN_ID = "key_topic_join_id";
    public static final String KEY_TOPIC_JOIN_CHILD_TYPE = "key_topic_join_child_type";

    /**
     * Only TYPE_VIEW_LIST picks the view-list title and endpoint; any other value, including
     * TYPE_DIGG_LIST, picks the digg-list ones.
     */
    public static final int TYPE_VIEW_LIST = 0;
    public static final int TYPE_DIGG_LIST = 1;

    @FindView
    private PullToRefreshView prv_radio_user;
    @FindView
    private RecyclerView gv_radio_listening;

    /**
     * Set true by a pull-down and false by a pull-up. The response handler reads it to pick the
     * indicator to complete and to decide on clearing, then resets it to false after clearing.
     */
    private boolean isClearData;
    /**
     * Page sent to the server. getParams reads this field when it runs rather than a captured
     * copy, so a later change alters the page sent.
     */
    private int pager_index = 1;
    /**
     * Last page whose response came back with the success code, set even when that page was empty.
     * It starts at 0, so the first pull-up asks for page 1.
     */
    private int loaded_index = 0;
    private String topicJoinID;
    private int childType;

    private RadioUserAd radioUserAd;

    /**
     * Shared with the adapter, which gets this reference in initViews, so it is changed in place
     * with clear and addAll, each followed by notifyDataSetChanged.
     */
    private ArrayList<ItemUserInfo> itemUserInfos = new ArrayList<>();

    @Override
    protected void initViews() {

        topicJoinID = intent.getStringExtra(KEY_TOPIC_JOIN_ID);
        // A missing type extra defaults to the view list.
        childType = intent.getIntExtra(KEY_TOPIC_JOIN_CHILD_TYPE, TYPE_VIEW_LIST);
        setTitleBar(R.mipmap.icon_back,
                getString(childType == TYPE_VIEW_LIST ? R.string.topic_join_look_users : R.string.topic_join_good_users), null);

        prv_radio_user.setOnHeaderRefreshListener(this);
        prv_radio_user.setOnFooterRefreshListener(this);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 4);
        gv_radio_listening.setLayoutManager(gridLayoutManager);
        // Image loading pauses while the grid scrolls and resumes only once it is idle.
        gv_radio_listening.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    ImageLoader.getInstance().resume();
                } else {
                    ImageLoader.getInstance().pause();
                }
            }
        });

        radioUserAd = new RadioUserAd(activity, this, itemUserInfos);
        gv_radio_listening.setAdapter(radioUserAd);

        // The first load runs with page 1 and isClearData false, so it completes the footer
        // indicator and appends to the empty list.
        getUserList();

    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        pager_index = 1;
        isClearData = true;
        // Unlocks pull-up in case an earlier empty page locked it.
        prv_radio_user.setLockFooter(false);

        getUserList();
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Pull-up asks for the page after the last one that loaded, and its results are appended.
        pager_index = loaded_index + 1;
        isClearData = false;

        getUserList();
    }

    private void getUserList() {
        String url = null;
        if (childType == TYPE_VIEW_LIST) {
            url = "http://app2.social-api.example/topic/join/view-list";
        } else {
            url = "http://app2.social-api.example/topic/join/digg-list";
        }
        // 0: GET
        TaTaStringRequest tataStringRequest = new TaTaStringRequest(0, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String jsonStr) {

                // The matching indicator is stopped before parsing, so it stops even when parsing
                // fails or the server returns an error code.
                if (isClearData)
                    prv_radio_user.onHeaderRefreshComplete();
                else
                    prv_radio_user.onFooterRefreshComplete();

                // Any exception in parsing or handling, such as malformed JSON or missing data, is
                // caught below and shown as a toast.
                try {
                    Base<RadioUser> base = new Gson().fromJson(jsonStr, new TypeToken<Base<RadioUser>>() {
                    }.getType());

                    if (base.getCode() == NetworkConstants.SUCCESS_CODE) {

                        if (itemUserInfos == null) {
                            itemUserInfos = new ArrayList<>();
                        } else if (isClearData) {
                            itemUserInfos.clear();
                            radioUserAd.notifyDataSetChanged();
                            isClearData = false;
                        }

                        ArrayList<ItemUserInfo> newList = base.getData().getList();
                        // Updated only on the success code. Example: with page 2 loaded, a pull-up
                        // asks for 3; if it fails, loaded_index stays 2 and the next pull-up asks
                        // for 3 again.
                        loaded_index = pager_index;
                        if (newList == null || newList.isEmpty()) {
                            // An empty or missing page means there is nothing more, so pull-up
                            // stays locked until a pull-down unlocks it.
                            prv_radio_user.setLockFooter(true);
                        } else {
                            itemUserInfos.addAll(newList);
                            radioUserAd.notifyDataSetChanged();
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
                Map<String, String> params = new HashMap<>();
                params.put("uid", TaTaApplication.getInstance().getUserId_2());
                params.put("topic_join_id", topicJoinID);
                params.put("page", String.valueOf(pager_index));
                // Fixed page size of 32 users; the map goes through encrypt before it is returned.
                params.put("size", String.valueOf(32));

                return encrypt(params);
            }
        };
        network(tataStringRequest);
    }

    @Override
    public void onChildViewClick(View childView, int action, String obj) {

        // The action value is used as the row index, so it must be a valid position in
        // itemUserInfos or get throws. A null row only refreshes the grid.
        ItemUserInfo itemUserInfo = itemUserInfos.get(action);
        if (itemUserInfo != null) {

            TaTaIntent.getInstance().go2UserSpaceAc(activity, itemUserInfo.getUid());

        } else {
            radioUserAd.notifyDataSetChanged();
        }

    }

}
