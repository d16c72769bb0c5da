/*
 * Shows the current user's joined topic entries in a paged pull-to-refresh list, and lets the user
 * like, unlike or delete them. A header pull or changeType restarts at page 1, and the list is
 * cleared when the response arrives; a footer pull asks for the page after the last one that
 * loaded. Each list request takes a sequence number, so only the newest response updates the
 * shared list, the counters and loaded_index, while every delivered response still stops its
 * spinner. Deleting is a two-step path: a row click records clickItemIndex and opens a confirm
 * dialog, the dialog button calls delTopic, and responseListener removes the captured item.
 */
package com.telvetro.tata.ui.user.topic.child.child;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.zy.inject.inter.FindView;
import cn.zy.utils.OnChildViewClickListener;
import cn.zy.views.PullToRefreshView;
import com.android.volley.AuthFailureError;
import com.android.volley.Request.Method;
import com.android.volley.Response;

import com.google.gson.reflect.TypeToken;
import com.telvetro.tata.R;
import com.telvetro.tata.TaTaApplication;
import com.telvetro.tata.constant.NetworkConstants;
import com.telvetro.tata.constant.TaTaConstants;
import com.telvetro.tata.entity.ItemTopicJoin;
import com.telvetro.tata.entity.TopicJoinList;
import com.telvetro.tata.entity.base.Base;
import com.telvetro.tata.ui.base.TaTaFragment;
import com.telvetro.tata.ui.topic.detail.TopicDetailAC;
import com.telvetro.tata.ui.topic.detail.adapter.listener.PlayVideoListener;
import com.telvetro.tata.ui.topic.detail.child.DeleteTopicJoinDialog;
import com.telvetro.tata.ui.user.topic.child.adapter.UserTopicTimeAd;
import com.telvetro.tata.utils.TaTaLocal;
import com.telvetro.tata.utils.TaTaUmengEvent;
import com.telvetro.tata.utils.network.TaTaStringRequest;
import com.telvetro.tata.utils.network.TaTaVolleyErrorListener;
import com.telvetro.tata.utils.observer.TaTAObserverControl;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class UserTopicTimeFG extends TaTaFragment implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener, OnChildViewClickListener {
    @FindView
    private PullToRefreshView prv_user_topic;
    @FindView
    private ListView lv_user_topic;
    @FindView
    private RelativeLayout rl_user_topic_parent;

    private DeleteTopicJoinDialog deleteTopicJoinDialog;

    private UserTopicTimeAd userTopicTimeAd;
    private ArrayList<ItemTopicJoin> itemTopicJoins;
    /**
     * Null means no media_type filter is sent; only changeType sets it.
     */
    private String media_type;
    /**
     * Page sent by the list request: header refresh and changeType reset it to 1, and footer
     * refresh sets it to loaded_index + 1.
     */
    private int pager_index = 1;
    /**
     * Marks a pending restart from page 1. A successful newest response that finds an existing
     * list clears it and resets this flag.
     */
    private boolean isClearData;
    /**
     * Index of the row last clicked. Delete reads it when building the request; the response uses
     * deletingItem, captured when the request is sent.
     */
    private int clickItemIndex = 0;
    /**
     * Item captured by delTopic when the request is built, or null when clickItemIndex is past the
     * end. The delete response removes this object with List.remove(Object), so the removed row
     * does not depend on clickItemIndex at response time.
     */
    private ItemTopicJoin deletingItem;
    /**
     * Incremented for every list request; only the response of the latest request is applied.
     */
    private int request_seq = 0;
    /**
     * Page of the last successful list response; load-more asks for the page after it.
     */
    private int loaded_index = 0;

    /**
     * Image and video counts from the last applied list response, read through the getters below;
     * both stay 0 until a response arrives.
     */
    private int media_image_amount = 0;
    private int media_video_amount = 0;

    public int getImageAmount() {
        return media_image_amount;
    }

    public int getVideoAmount() {
        return media_video_amount;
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

        // The fragment is passed as the OnChildViewClickListener, so clicks on buttons inside rows
        // arrive in onChildViewClick.
        userTopicTimeAd = new UserTopicTimeAd(activity, false, this);
        lv_user_topic.setAdapter(userTopicTimeAd);

        lv_user_topic.setEmptyView(TaTaLocal.getInstance().getEmptyView(activity, lv_user_topic, R.string.cue_words_no_topic,
                R.layout.layout_empty_list));
        lv_user_topic.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Image loading is paused while the list moves and resumed once it is idle.
                if (scrollState == SCROLL_STATE_IDLE) {
                    ImageLoader.getInstance().resume();
                } else {
                    ImageLoader.getInstance().pause();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                //当发生滚动时，取出当前监听器，进行判断，如果不为空，且listView的滚动位置已经不在play_position,说明已经滚动到屏幕之外了
                //则停止视频播放
                if (PlayVideoListener.INSTANCE != null && (TopicDetailAC.PLAYING_VIDEO_POSITION < firstVisibleItem || TopicDetailAC.PLAYING_VIDEO_POSITION > firstVisibleItem + visibleItemCount - 1)) {
                    PlayVideoListener.INSTANCE.stopPlay();
                }
            }
        });
        // First load: pager_index is 1 and isClearData is false, and the list is created on the
        // first success.
        getUserTopic();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Playback is stopped whenever the fragment is paused, not only when the row scrolls away.
        if (PlayVideoListener.INSTANCE != null) {
            PlayVideoListener.INSTANCE.stopPlay();
        }
    }

    private void delTopic() {
        // The item is captured now, so a later click that changes clickItemIndex cannot change
        // what the response removes.
        deletingItem = clickItemIndex < itemTopicJoins.size() ? itemTopicJoins.get(clickItemIndex) : null;
        network(new TaTaStringRequest("https://app2.service.example/topic/join/do-del",
                responseListener,
                errorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("uid", TaTaApplication.getInstance().getUserId_2());
                if (clickItemIndex != itemTopicJoins.size()) {
                    params.put("topic_join_id", itemTopicJoins.get(clickItemIndex).getId());
                }
                return encrypt(params);
            }
        });
    }

    /**
     * Used only by delTopic in this class. On success it records an event for the deleted item,
     * removes deletingItem and redraws the list; otherwise it shows the server's error text.
     */
    private Response.Listener<String> responseListener = new Response.Listener<String>() {
        @Override
        public void onResponse(String result) {
            Base base = getGson().fromJson(result, new TypeToken<Base>() {
            }.getType());
            if (base.getCode() == NetworkConstants.SUCCESS_CODE) {
                showToast(R.string.delete_success);
                TaTaUmengEvent.getInstance().onEventCarryUserInfo(activity, "MyTopicOperation", "step", "topic_id", "topic_title", "删除话题", deletingItem.getId(), deletingItem.getTitle());
                itemTopicJoins.remove(deletingItem);
                userTopicTimeAd.notifyDataSetChanged();
            } else {
                showToast(base.getError());
            }
        }
    };

    /**
     * 改变用户话题类型
     *
     * @param media_type
     */
    public void changeType(String media_type) {
        // The list is not cleared here; old rows stay visible until the new page-1 response clears
        // them.
        isClearData = true;
        pager_index = 1;
        this.media_type = media_type;
        getUserTopic();
    }

    /**
     * 获取一个用户所有的话题
     */
    private void getUserTopic() {
        // seq tags this request. clearRequest and requestPage are copies taken now, because the
        // fields can change before the response arrives.
        final int seq = ++request_seq;
        final boolean clearRequest = isClearData;
        final int requestPage = pager_index;
        network(new TaTaStringRequest(Method.GET,
                "https://app2.service.example/user/mine/topic-join-list",
                response -> {
                    // The spinner for this request's kind is stopped even when the response is
                    // stale, so an overtaken refresh does not leave its indicator running.
                    if (clearRequest) {
                        prv_user_topic.onHeaderRefreshComplete();
                    } else {
                        prv_user_topic.onFooterRefreshComplete();
                    }
                    // A newer request was sent since this one, so this response is dropped.
                    // Example: a footer load goes out as seq 2, then changeType sends seq 3; if
                    // seq 2 answers last, its rows are ignored.
                    if (seq != request_seq) {
                        return;
                    }
                    Base<TopicJoinList> base = getGson().fromJson(response, new TypeToken<Base<TopicJoinList>>() {
                    }.getType());
                    if (base.getCode() == NetworkConstants.SUCCESS_CODE) {
                        TopicJoinList topicJoinList = base.getData();
                        // The first success creates the list. Later, the shared isClearData field,
                        // not clearRequest, decides whether the existing rows are dropped.
                        if (itemTopicJoins == null) {
                            itemTopicJoins = new ArrayList<>();
                        } else if (isClearData) {
                            itemTopicJoins.clear();
                            isClearData = false;
                        }
                        itemTopicJoins.addAll(topicJoinList.getList());
                        userTopicTimeAd.setArrayList(itemTopicJoins);

                        media_image_amount = topicJoinList.getMedia_image_amount();
                        media_video_amount = topicJoinList.getMedia_video_amount();
                        // Set only on success, so a failed load-more retries the same page. After
                        // page 2 loads, loaded_index is 2 and the next footer pull asks for page
                        // 3.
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
                // other_uid is the same id as uid, so the listing is the current user's own
                // entries.
                param.put("other_uid", TaTaApplication.getInstance().getUserId_2());
                if (media_type != null) {
                    param.put("media_type", media_type);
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
    public void onClick(View v) {
        // tv_left comes from the delete dialog, which is built with this fragment as its click
        // listener; every other id is passed to the base class.
        switch (v.getId()) {

            case R.id.tv_left:
                deleteTopicJoinDialog.dismiss();
                delTopic();
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    @Override
    public void onChildViewClick(View v, int index, String tag) {
        // Stored before the null check, so the delete later confirmed in the dialog targets this
        // row.
        this.clickItemIndex = index;
        ItemTopicJoin itemTopicJoin = itemTopicJoins.get(index);
        if (itemTopicJoin != null) {
            // The ibtn_comment button opens the delete confirmation; ibtn_heart toggles the like.
            if (v.getId() == R.id.ibtn_comment) {

                showDeleteTopicJoinDialog();
            } else if (v.getId() == R.id.ibtn_heart) {
                // Sends the opposite of the current state: is_digg 0 sends a like (true), and any
                // nonzero value sends an unlike.
                diggTopic(!(itemTopicJoin.getIs_digg() != 0), index, itemTopicJoin.getId());
            }
        } else {
            // A null row triggers only a redraw.
            userTopicTimeAd.notifyDataSetChanged();
        }
    }

    /**
     * 话题点赞或取消点赞
     *
     * @param is_dig        点赞或是取消点赞
     * @param position      点赞位置
     * @param topic_join_id 话题id
     */
    private void diggTopic(boolean is_dig, int position, String topic_join_id) {
        String url = "https://app2.service.example/topic/join/do-digg";
        // The unlike endpoint is chosen when is_dig is false; both requests send the same
        // parameters.
        if (!is_dig) {
            url = "https://app2.service.example/topic/join/cancel-digg";
        }
        network(new TaTaStringRequest(url,
                response -> {
                    Base base = getGson().fromJson(response, new TypeToken<Base>() {
                    }.getType());
                    if (base.getCode() == NetworkConstants.SUCCESS_CODE) {
                        // The row is looked up again by position when the response arrives.
                        ItemTopicJoin itemTopicJoin = itemTopicJoins.get(position);
                        if (is_dig) {
                            itemTopicJoin.setLove_count(itemTopicJoin.getLove_count() + 1);
                            TaTaUmengEvent.getInstance().onEventCarryUserInfo(activity, "MyTopicOperation", "step", "topic_id", "topic_title", "点赞", itemTopicJoin.getId(), itemTopicJoin.getTitle());
                        } else if (itemTopicJoin.getLove_count() > 0) {
                            itemTopicJoin.setLove_count(itemTopicJoin.getLove_count() - 1);
                            TaTaUmengEvent.getInstance().onEventCarryUserInfo(activity, "MyTopicOperation", "step", "topic_id", "topic_title", "取消点赞", itemTopicJoin.getId(), itemTopicJoin.getTitle());
                        }
                        // The flag is updated on every success, including an unlike that left the
                        // count unchanged.
                        itemTopicJoin.setIs_digg(is_dig ? 1 : 0);
                        // Publishes the updated item and its id to registered observers through
                        // TaTAObserverControl.
                        TaTAObserverControl.updateChangeSubject(itemTopicJoin, 2, itemTopicJoin.getId());
                    } else {
                        showToast(base.getError());
                    }
                },
                errorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> param = new HashMap<>();
                param.put("uid", TaTaApplication.getInstance().getUserId_2());
                param.put("topic_join_id", topic_join_id);
                return encrypt(param);
            }
        });
    }

    private void showDeleteTopicJoinDialog() {
        // The dialog is created on first use and reused for later deletes.
        if (deleteTopicJoinDialog == null) {
            deleteTopicJoinDialog = new DeleteTopicJoinDialog(activity, this);
        }
        deleteTopicJoinDialog.show();
    }

}
