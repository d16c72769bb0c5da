/*
 * Shows one joined reply to a topic. On start it sends two independent requests: one fetches the
 * topic's title and reply count, and the other fetches the single join entry, which is appended to
 * the list behind the adapter. Taps inside list rows arrive through onChildViewClick, which likes
 * or unlikes the entry, opens a chat, or opens a report dialog. A like change updates the local
 * item and is broadcast on observer channel 2. This activity is registered on channel 2 from
 * initViews until onDestroy, so update swaps the matching row and refreshes the list.
 */
package com.telvetro.tata.ui.topic.detail.join;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.zy.inject.inter.FindView;
import cn.zy.inject.inter.SetContentView;
import cn.zy.utils.OnChildViewClickListener;
import com.android.volley.AuthFailureError;
import com.android.volley.Response;

import com.google.gson.reflect.TypeToken;
import com.telvetro.tata.R;
import com.telvetro.tata.TaTaApplication;
import com.telvetro.tata.constant.NetworkConstants;
import com.telvetro.tata.entity.ItemTopicJoin;
import com.telvetro.tata.entity.TopicDetail;
import com.telvetro.tata.entity.TopicJoinDetail;
import com.telvetro.tata.entity.UserInfo;
import com.telvetro.tata.entity.base.Base;
import com.telvetro.tata.ui.base.TaTaAc;
import com.telvetro.tata.ui.gm.inform.InformDialog;
import com.telvetro.tata.ui.topic.detail.adapter.TopicDetailAd;
import com.telvetro.tata.utils.TaTaIntent;
import com.telvetro.tata.utils.network.TaTaStringRequest;
import com.telvetro.tata.utils.observer.Observer;
import com.telvetro.tata.utils.observer.TaTAObserverControl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@SetContentView(R.layout.ac_topic_join_detail)
public class TopicJoinDetailAC extends TaTaAc implements OnChildViewClickListener, Observer {
    /**
     * Intent extra key for the join id used by the join-detail request; the topic id and media
     * type arrive under literal keys read in initViews.
     */
    public static final String KEY_TOPIC_JOIN_ID = "key_topic_join_id";
    @FindView
    private ListView lv_topic_detail;
    @FindView
    private TextView tv_topic_name;
    @FindView
    private TextView tv_topic_number;

    private TopicDetailAd topicDetailAd;
    /**
     * Stays null until the topic-detail request succeeds with topic info; onClick uses that null
     * to choose between opening the topic and showing the shielded layout.
     */
    private TopicDetail.TopicInfo topicInfo;
    /**
     * Entries indexed by row position; the same list is handed to the adapter, so positions from
     * row click callbacks index straight into it.
     */
    private ArrayList<ItemTopicJoin> itemTopicJoins = new ArrayList<>();
    private String topicID;
    private String topicJoinID;
    private String topicType;
    private InformDialog informDialog;

    @Override
    protected void initViews() {
        setTitleBar(R.mipmap.icon_prev, null, "进入话题");
        topicID = intent.getStringExtra("key_topic_id");
        topicJoinID = intent.getStringExtra(KEY_TOPIC_JOIN_ID);
        topicType = intent.getStringExtra("key_topic_media_type");
        // Shows a count of 0 until a successful topic-detail response replaces it.
        tv_topic_number.setText(getString(R.string.topic_replay_number, 0));
        topicDetailAd = new TopicDetailAd(activity, this, false);
        lv_topic_detail.setAdapter(topicDetailAd);
        // Both requests go out without waiting on each other, so their responses may come back in
        // either order; each one writes to different state, so the order does not matter.
        getTopicDetail();
        getTopicJoinDetail();
        // Subscribes to channel 2 so that like changes reach update; the matching removeSubject is
        // in onDestroy.
        TaTAObserverControl.addSubject(this, 2);
    }

    @Override
    public void onClick(View v) {
        // When topic info has loaded, the right title button opens the full topic detail.
        // Otherwise it replaces the whole content with the shielded-topic layout and routes that
        // layout's back and more views to this same handler.
        if (v.getId() == R.id.btn_title_right) {
            if (topicInfo != null) {
                TaTaIntent.getInstance().go2TopicDetailAc(activity, topicID, topicInfo.getTitle(), topicInfo.getJoin_count(), topicInfo.getJoin_user_count(), topicType, false);
            } else {
                setContentView(R.layout.layout_shielding_topic);
                findViewById(R.id.ibtn_title_left_other).setOnClickListener(this);
                findViewById(R.id.tv_more).setOnClickListener(this);
            }
        } else if (v.getId() != R.id.tv_more) {
            super.onClick(v);
        }
    }

    /**
     * Fetches the entry for topicJoinID and appends it to the shared list, so after one success
     * the list holds a single row at position 0.
     */
    private void getTopicJoinDetail() {
        network(new TaTaStringRequest(0, "https://app.backend.example/topic/join/detail", new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            Base<TopicJoinDetail> base = getGson().fromJson(response, new TypeToken<Base<TopicJoinDetail>>() {
            }.getType());
            if (base.getCode() == NetworkConstants.SUCCESS_CODE) {
                itemTopicJoins.add(base.getData().getJoin_info());
                topicDetailAd.setArrayList(itemTopicJoins);
            } else showToast(base.getError());
        }
    }, errorListener) {
        @Override
        protected Map<String, String> getParams() throws AuthFailureError {
            // Parameters (uid, topic_join_id) go through encrypt before they are returned; every
            // request in this class builds its form the same way.
            Map<String, String> params = new HashMap<>();
            params.put("uid", TaTaApplication.getInstance().getUserId_2());
            params.put("topic_join_id", topicJoinID);
            return encrypt(params);
        }
    });
    }

    /**
     * Fetches topic info for topicID and stores it. On success it fills the name and reply-count
     * views, and leaves them as they were when the payload carries no topic info.
     */
    private void getTopicDetail() {
        network(new TaTaStringRequest(0, "https://app.backend.example/topic/index/detail", new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            Base<TopicDetail> base = getGson().fromJson(response, new TypeToken<Base<TopicDetail>>() {
            }.getType());
            if (base.getCode() == NetworkConstants.SUCCESS_CODE) {
                topicInfo = base.getData().getTopic_info();
                if (topicInfo != null) {
                    tv_topic_name.setText(String.format(getResources().getString(R.string.topic_name), topicInfo.getTitle()));
                    tv_topic_number.setText(getString(R.string.topic_replay_number, topicInfo.getJoin_count()));
                }
            } else showToast(base.getError());
        }
    }, errorListener) {
        @Override
        protected Map<String, String> getParams() throws AuthFailureError {
            Map<String, String> params = new HashMap<>();
            params.put("uid", TaTaApplication.getInstance().getUserId_2());
            params.put("topic_id", topicID);
            return encrypt(params);
        }
    });
    }

    /**
     * Handles a tap on a child view of row position. The heart toggles the like, with is_digg 0
     * meaning a like is sent. The comment button opens a chat with the entry's author. Any other
     * view opens the report dialog with the entry id and author uid.
     */
    @Override
    public void onChildViewClick(View view, int position, String tag) {
        ItemTopicJoin itemTopicJoin = itemTopicJoins.get(position);
        if (itemTopicJoin != null) {
            if (view.getId() == R.id.ibtn_heart) {
                diggTopic(itemTopicJoin.getIs_digg() == 0, itemTopicJoin.getId(), position);
            } else if (view.getId() == R.id.ibtn_comment) {
                TaTaIntent.getInstance().go2MsgChatAc(activity, itemTopicJoin.getUid(), itemTopicJoin);
            } else showReportDialog(itemTopicJoin.getId(), itemTopicJoin.getUid());
        }
    }

    /**
     * Requests the chat user name for the entry's author, sent as other_uid. After a successful
     * like, diggTopic calls it with isDiggClick true.
     */
    private void getEaseNameByUid(final ItemTopicJoin itemTopicJoin, final boolean isDiggClick) {
        network(new TaTaStringRequest(0, "https://app.backend.example/user/third-part/ease-by-uid",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Base<HashMap<String, String>> base = getGson().fromJson(response, new TypeToken<Base<HashMap<String, String>>>() {
                        }.getType());
                        if (base.getCode() == NetworkConstants.SUCCESS_CODE) {
                            String ease_name = base.getData().get("ease_username");
                            if (isDiggClick) {
                                String id = itemTopicJoin.getUid();
                                if (itemTopicJoin.getIs_digg() == 1 && !id.equals(TaTaApplication.getInstance().getUserId_2())) {
                                }
                            } else {
                                UserInfo userInfo = new UserInfo();
                                userInfo.setUuid(itemTopicJoin.getUid());
                                userInfo.setEase_username(ease_name);
                                userInfo.setUname(itemTopicJoin.getUname());
                                userInfo.setAvatar(itemTopicJoin.getAvatar());
                            }
                        } else showToast(base.getError());
                    }
                }, errorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("other_uid", itemTopicJoin.getUid());
                return encrypt(params);
            }
        });
    }

    /**
     * The dialog is built on first use and reused for later reports.
     */
    private void showReportDialog(String topic_join_id, String user_id) {
        if (informDialog == null) {
            informDialog = new InformDialog(activity);
        }
        informDialog.show(false, false, topic_join_id, user_id);
    }

    /**
     * The boolean picks the endpoint: true posts to do-digg and false posts to cancel-digg. The
     * row position is captured at click time and read from the list again when the response
     * arrives.
     */
    private void diggTopic(final boolean is_digg, final String topic_join_id, final int position) {
        String url = "https://app.backend.example/topic/join/do-digg";
        if (!is_digg) url = "https://app.backend.example/topic/join/cancel-digg";
        network(new TaTaStringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Base base = getGson().fromJson(response, new TypeToken<Base>() {
                }.getType());
                if (base.getCode() == NetworkConstants.SUCCESS_CODE) {
                    ItemTopicJoin itemTopicJoin = itemTopicJoins.get(position);
                    // Example: with love_count 3, a successful like gives 4 and is_digg 1, and a
                    // later unlike gives 3 and is_digg 0. An unlike at 0 keeps 0, so the count
                    // never goes negative.
                    if (is_digg) {
                        itemTopicJoin.setLove_count(itemTopicJoin.getLove_count() + 1);
                        getEaseNameByUid(itemTopicJoin, true);
                    } else if (itemTopicJoin.getLove_count() > 0)
                        itemTopicJoin.setLove_count(itemTopicJoin.getLove_count() - 1);
                    itemTopicJoin.setIs_digg(is_digg ? 1 : 0);
                    // Broadcasts the changed item with its id on channel 2. Because this activity
                    // is subscribed, its own update receives the item and refreshes the adapter.
                    TaTAObserverControl.updateChangeSubject(itemTopicJoin, 2, itemTopicJoin.getId());
                } else showToast(base.getError());
            }
        }, errorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("uid", TaTaApplication.getInstance().getUserId_2());
                params.put("topic_join_id", topic_join_id);
                return encrypt(params);
            }
        });
    }

    /**
     * Reacts only to channel 2. The loop leaves position at the index of the last entry whose id
     * matches, and starts from 0. That slot is replaced with the received object and the adapter
     * is told to redraw.
     */
    @Override
    public void update(Object obj, int observerValue, String id) {
        switch (observerValue) {
            case 2:
                ItemTopicJoin obtainData = (ItemTopicJoin) obj;
                int position = 0;
                for (int i = 0; i < itemTopicJoins.size(); i++)
                    if (id.equals(itemTopicJoins.get(i).getId())) position = i;
                itemTopicJoins.set(position, obtainData);
                topicDetailAd.notifyDataSetChanged();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Removes this activity from channel 2, so later broadcasts no longer call update on a
        // destroyed screen.
        super.onDestroy();
        TaTAObserverControl.removeSubject(this, 2);
    }
}
