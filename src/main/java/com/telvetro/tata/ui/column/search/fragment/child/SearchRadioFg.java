/*
 * Shows paged search results for radio programs that match a keyword, marks the play state of rows
 * from playback events, and starts playback and the player screen when a row is tapped. Paging
 * follows the same path as the column search: a keyword change from the arguments or a String
 * event, or a pull at either end, sets the paging fields and calls searchRadioByKeyword. Its
 * callback then replaces or extends itemRadios. PlayEvent handling writes the static
 * RadioPlayService.RADIO_TAG and playRadioID, then asks the adapter to redraw, so the row state
 * follows playback.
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
import com.telvetro.tata.entity.ItemRadio;
import com.telvetro.tata.entity.PlayEvent;
import com.telvetro.tata.entity.RadioList;
import com.telvetro.tata.entity.base.Base;
import com.telvetro.tata.service.RadioPlayService;
import com.telvetro.tata.service.helper.RadioPlayHelper;
import com.telvetro.tata.ui.base.TaTaFragment;
import com.telvetro.tata.ui.column.search.fragment.child.adapter.SearchRadioAdapter;
import com.telvetro.tata.ui.radio.detail.RadioDetailAc;
import com.telvetro.tata.utils.network.TaTaStringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * @description: [搜索] - 搜索节目
 */
public class SearchRadioFg extends TaTaFragment implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener, OnChildViewClickListener {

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
     * Last page number whose response succeeded, or 0 before any did. A footer pull asks for
     * loaded_index + 1, so a failed page is asked for again next time.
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
    /**
     * Given to the adapter and indexed by onChildViewClick, so it is always cleared and refilled
     * in place.
     */
    private ArrayList<ItemRadio> itemRadios = new ArrayList<>();
    private SearchRadioAdapter radioAdapter;
    /**
     * Radio id from the last PlayEvent that carried a non-empty id. It is null until then and is
     * used only to detect a switch to another radio.
     */
    private String playRadioID;

    @Override
    protected int getRootViewID() {
        return R.layout.fg_search_list;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Guarded against registering twice if onActivityCreated runs again on the same instance.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        prv_search.setOnHeaderRefreshListener(this);
        prv_search.setOnFooterRefreshListener(this);
        prv_search.setEmptyTextView(getString(R.string.no_topic_radio));
        rlv_search.setHasFixedSize(true);
        rlv_search.setLayoutManager(new LinearLayoutManager(activity));
        keyword = getArguments().getString("key_search_keyword");
        // The request goes out before radioAdapter is assigned. onResponse reads the field only
        // when it runs.
        searchRadioByKeyword(keyword);
        radioAdapter = new SearchRadioAdapter(activity, this, itemRadios, keyword);
        rlv_search.setAdapter(radioAdapter);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        isClearData = true;
        pager_index = 1;
        searchRadioByKeyword(keyword);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        isClearData = false;
        pager_index = loaded_index + 1;
        searchRadioByKeyword(keyword);
    }

    public void searchRadioByKeyword(final String keyword) {
        // Captured now, since a later refresh may flip isClearData before this response arrives.
        final boolean clearData = isClearData;
        if (clearData)
            clearSeq++;
        // Clearing requests advance clearSeq, while footer requests reuse it. For example, a
        // header pull (seq 1) followed by a keyword event (seq 2) makes the first response stale.
        final int seq = clearSeq;
        if (clearData)
            showTD();
        network(new TaTaStringRequest(0, "https://api.example/radio/search/by-word", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Indicators are ended for every response, stale or not.
                dismissTD();
                if (clearData) {
                    prv_search.onHeaderRefreshComplete();
                } else {
                    prv_search.onFooterRefreshComplete();
                }
                Base<RadioList> base = getGson().fromJson(response, new TypeToken<Base<RadioList>>() {
                }.getType());
                if (base.getCode() == NetworkConstants.SUCCESS_CODE) {
                    // Here the staleness check applies only to successful responses. A stale error
                    // response still shows its toast, and the empty-view update below runs for
                    // stale responses as well.
                    if (seq == clearSeq) {
                        // Taken from the pager_index field as it stands when the response runs.
                        loaded_index = pager_index;
                        if (clearData) {
                            itemRadios.clear();
                        }
                        itemRadios.addAll(base.getData().getList());
                        radioAdapter.setArrayList(itemRadios, keyword);
                    }
                } else {
                    showToast(base.getError());
                }
                if (itemRadios.size() == 0) {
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
                // keyword here is the captured method parameter; a null one is sent as an empty
                // string.
                params.put("word", keyword == null ? "" : keyword);
                // Read from the field when getParams runs, not captured with clearData and seq.
                params.put("page", String.valueOf(pager_index));
                params.put("size", String.valueOf(TaTaConstants.DEFAULT_SIZE_PER_PAGE));
                return encrypt(params);
            }
        });
    }

    public void onEventMainThread(String keyword) {
        // An unchanged keyword, including null against null, does not reload.
        if (!TextUtils.equals(this.keyword, keyword)) {
            this.keyword = keyword;
            isClearData = true;
            pager_index = 1;
            // Resetting loaded_index makes the next footer pull ask for page 2 of the new keyword.
            loaded_index = 0;
            searchRadioByKeyword(keyword);
        }
    }

    // 播放Event
    public void onEventMainThread(PlayEvent playEvent) {
        // An event without a radio id skips this step but can still set the pause state below. A
        // new id resets RADIO_TAG to 0 and redraws the rows.
        if (!TextUtils.isEmpty(playEvent.getRid())) {
            if (playRadioID == null || !playRadioID.equals(playEvent.getRid())) {
                playRadioID = playEvent.getRid();
                // RADIO_TAG is a static field, so this write is seen by every reader of
                // RadioPlayService, not just this fragment.
                RadioPlayService.RADIO_TAG = 0;
                radioAdapter.notifyDataSetChanged();
            }
        }
        // RADIO_TAG becomes 1 for a paused play event and 0 otherwise. The adapter is redrawn only
        // when the value changes. For example, a new id that is playing and not paused redraws
        // once in the block above, and this block then finds the value already 0.
        if (playEvent.isPlay()) {
            if (playEvent.isPause()) {
                if (RadioPlayService.RADIO_TAG != 1) {
                    RadioPlayService.RADIO_TAG = 1;
                    radioAdapter.notifyDataSetChanged();
                }
            } else {
                if (RadioPlayService.RADIO_TAG != 0) {
                    RadioPlayService.RADIO_TAG = 0;
                    radioAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onChildViewClick(View view, int position, String TAG) {
        // The position indexes itemRadios, the list the adapter shows. The null check covers a
        // null entry that came from the parsed response.
        ItemRadio itemRadio = itemRadios.get(position);
        if (itemRadio != null) {
            // The static PLAYING_RADIO is set before play and before the detail screen opens, so
            // later code can read the selected item from it.
            RadioPlayHelper.PLAYING_RADIO = itemRadio;
            RadioPlayHelper.getInstance().play(activity, itemRadio.getRid(), itemRadio.getRadio_file());
            startAc(RadioDetailAc.class, false);
            activity.overridePendingTransition(R.anim.trans_bottom_in, R.anim.alpha_scale_out);
        }
    }
}
