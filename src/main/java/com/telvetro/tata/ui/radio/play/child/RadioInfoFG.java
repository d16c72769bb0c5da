/*
 * Shows a radio item's intro text, a horizontal guest row and a topic list, and opens detail
 * screens from taps. onActivityCreated builds both adapters over the fragment's own lists.
 * setItemRadio then fills the intro, schedules a one-shot line-count check and starts the guest
 * and topic requests. Each response clears and refills its list in place and notifies its adapter,
 * so setItemRadio must come after onActivityCreated, when the views and adapters exist. Transport
 * failures go to TaTaVolleyErrorListener, while bad codes or unparsable bodies end in a toast.
 */
package com.telvetro.tata.ui.radio.play.child;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import cn.zy.inject.inter.FindView;
import cn.zy.views.ExtraListView;
import com.android.volley.AuthFailureError;
import com.android.volley.Response;

import com.google.gson.reflect.TypeToken;
import com.telvetro.tata.R;
import com.telvetro.tata.TaTaApplication;
import com.telvetro.tata.constant.NetworkConstants;
import com.telvetro.tata.constant.TaTaConstants;
import com.telvetro.tata.entity.GuestList;
import com.telvetro.tata.entity.ItemRadio;
import com.telvetro.tata.entity.ItemTopic;
import com.telvetro.tata.entity.TopicList;
import com.telvetro.tata.entity.base.Base;
import com.telvetro.tata.ui.base.TaTaFragment;
import com.telvetro.tata.ui.radio.info.child.RadioTopicAc;
import com.telvetro.tata.ui.radio.play.child.adpater.RadioGuestAd;
import com.telvetro.tata.ui.radio.play.child.adpater.RadioTopicAd;
import com.telvetro.tata.utils.TaTaIntent;
import com.telvetro.tata.utils.network.TaTaStringRequest;
import com.telvetro.tata.utils.network.TaTaVolleyErrorListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class RadioInfoFG extends TaTaFragment implements RadioGuestAd.OnGuestItemChildClick, RadioTopicAd.OnTopicItemChildClick {
    @FindView
    private TextView tv_radio_intro;
    @FindView
    private TextView btn_more_content;
    @FindView
    private RecyclerView rv_radio_guest;
    private RadioGuestAd radioGuestAd;
    /**
     * RadioGuestAd is given this very list, so responses must mutate it in place rather than
     * reassign the field, or the adapter would keep showing the old list.
     */
    private ArrayList<GuestList.GuestInfo> guestInfos = new ArrayList<>();

    @FindView
    private ExtraListView elv_radio_topic;
    private RadioTopicAd radioTopicAd;
    /**
     * Shared with RadioTopicAd the same way, and onTopicItemClick indexes it with adapter
     * positions, so both must stay the same instance.
     */
    private ArrayList<ItemTopic> itemTopics = new ArrayList<>();

    /**
     * Null until setItemRadio; onClick checks it, while getParams reads it without a check and
     * relies on the requests only being sent from setItemRadio.
     */
    private ItemRadio itemRadio;

    /**
     * Needs the bound views and both adapters, so it is only valid after onActivityCreated; each
     * call re-fetches both lists and replaces their contents.
     */
    public void setItemRadio(ItemRadio itemRadio) {
        this.itemRadio = itemRadio;
        tv_radio_intro.setText(itemRadio.getContent());
        ViewTreeObserver viewTreeObserver = btn_more_content.getViewTreeObserver();
        // show the "more" button only when the intro spans five or more lines
        viewTreeObserver.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (tv_radio_intro.getLineCount() >= 5) {
                    btn_more_content.setVisibility(View.VISIBLE);
                } else {
                    btn_more_content.setVisibility(View.GONE);
                }
                // The listener removes itself so the check runs once per setItemRadio call; at
                // pre-draw the intro has been laid out, so a 4-line intro hides the button and a
                // 5-line one shows it.
                btn_more_content.getViewTreeObserver().removeOnPreDrawListener(this);
                return true;
            }
        });
        // The two requests are independent, and either may finish first, because each response
        // touches only its own list and adapter.
        getGuestList();
        getTopicList();
    }

    @Override
    protected int getRootViewID() {
        return R.layout.fg_radio_play_info;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setViewsClickByID(R.id.tv_radio_topic_more, R.id.btn_more_content);
        rv_radio_guest.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        radioGuestAd = new RadioGuestAd(activity, guestInfos, this);
        rv_radio_guest.setAdapter(radioGuestAd);

        radioTopicAd = new RadioTopicAd(activity, itemTopics, this);
        elv_radio_topic.setAdapter(radioTopicAd);
    }

    /**
     * Fetches the first page of guests, at most USER_LIST_SIZE_PER_PAGE entries, for the current
     * radio.
     */
    private void getGuestList() {
        TaTaStringRequest request = new TaTaStringRequest(0,
                "https://app2.radio-api.example/radio/index/guest-list",
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        try {
                            Base<GuestList> base = getGson().fromJson(response, new TypeToken<Base<GuestList>>() {
                            }.getType());
                            if (base.getCode() == NetworkConstants.SUCCESS_CODE) {
                                // Cleared before refilling so repeated setItemRadio calls don't
                                // stack duplicates; a null or empty list leaves the row empty.
                                guestInfos.clear();
                                // Here a null data object throws inside the try and ends in the
                                // "network error" toast, not an empty list.
                                ArrayList<GuestList.GuestInfo> list = base.getData().getList();
                                if (list != null && !list.isEmpty())
                                    guestInfos.addAll(list);
                                radioGuestAd.notifyDataSetChanged();
                            } else {
                                showToast(base.getError());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            showToast("network error");
                        }
                    }
                },
                new TaTaVolleyErrorListener(activity)) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("uid", TaTaApplication.getInstance().getUserId_2());
                // Read when the request is sent, not when it is built, so it reflects itemRadio as
                // set by setItemRadio.
                params.put("rid", itemRadio.getRid());
                params.put("guest", "0");
                params.put("page", String.valueOf(1));
                params.put("size", String.valueOf(TaTaConstants.USER_LIST_SIZE_PER_PAGE));
                // The encrypted map returned here replaces the plain one as the request's
                // parameters.
                return encrypt(params);
            }
        };
        network(request);
    }

    /**
     * Fetches the first page of topics, at most DEFAULT_SIZE_PER_PAGE entries, for the current
     * radio.
     */
    private void getTopicList() {
        TaTaStringRequest request = new TaTaStringRequest(0,
                "https://app2.radio-api.example/radio/index/radio-topic",
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        try {
                            Base<TopicList> base = getGson().fromJson(response, new TypeToken<Base<TopicList>>() {
                            }.getType());
                            if (base.getCode() == NetworkConstants.SUCCESS_CODE) {
                                itemTopics.clear();
                                // Unlike the guest response, null data or a null list is checked
                                // here and simply leaves the topic list empty.
                                if (base.getData() != null && base.getData().getList() != null)
                                    itemTopics.addAll(base.getData().getList());
                                radioTopicAd.notifyDataSetChanged();
                            } else {
                                showToast(base.getError());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            showToast("network error");
                        }
                    }
                },
                new TaTaVolleyErrorListener(activity)) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("uid", TaTaApplication.getInstance().getUserId_2());
                params.put("rid", itemRadio.getRid());
                params.put("type", "0");
                params.put("page", String.valueOf(1));
                params.put("size", String.valueOf(TaTaConstants.DEFAULT_SIZE_PER_PAGE));
                return encrypt(params);
            }
        };
        network(request);
    }

    @Override
    public void onGuestItemClick(String gid) {
        TaTaIntent.getInstance().go2GuestInfoAc(activity, gid);
    }

    @Override
    public void onTopicItemClick(int position) {
        // The position comes from RadioTopicAd, which reads this same list, so indices line up; a
        // null entry does nothing.
        ItemTopic itemTopic = itemTopics.get(position);
        if (itemTopic != null)
            TaTaIntent.getInstance().go2TopicDetailAc(activity, itemTopic.getTopic_id(), itemTopic.getTitle(),
                    itemTopic.getJoin_count(), itemTopic.getJoin_user_count(), itemTopic.getMedia_type(), false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_more_content:
                // Description page opens, and super.onClick is reached for this button, only once
                // itemRadio is set.
                if (itemRadio != null) {
                    TaTaIntent.getInstance().go2RadioDescriptionAc(activity, itemRadio.getTitle(),
                            itemRadio.getImage(), itemRadio.getCtime(), itemRadio.getContent());
                    super.onClick(v);
                }
                break;
            case R.id.tv_radio_topic_more:
                if (itemRadio != null)
                    TaTaIntent.getInstance().go2RadioTopicAc(activity, itemRadio.getRid(), RadioTopicAc.RadioTopicType.More);
                break;
            default:
                super.onClick(v);
                break;
        }
    }
}
