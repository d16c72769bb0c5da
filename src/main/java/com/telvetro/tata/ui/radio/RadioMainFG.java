/*
 * Shows a paged, pull-to-refresh list of radio items filtered by a type, plus a playing panel with
 * previous and next controls. The type id lives in the static RadioPlayHelper.RADIO_TYPE_ID and
 * the current item in RadioPlayHelper.PLAYING_RADIO; both are shared with the player and read when
 * request parameters are built. setRadioData and getNewRadioList reset paging and call
 * getRadioList, which either replaces or extends itemRadios, while a footer refresh loads the next
 * page. Playback events reach onEventMainThread and update the panel, the adapter's playing marker
 * and the rotating title button.
 */
package com.telvetro.tata.ui.radio;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zy.anim.AnimRotate;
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
import com.telvetro.tata.entity.RadioDetail;
import com.telvetro.tata.entity.RadioList;
import com.telvetro.tata.entity.base.Base;
import com.telvetro.tata.service.RadioPlayService;
import com.telvetro.tata.service.helper.RadioPlayHelper;
import com.telvetro.tata.ui.base.TaTaFragment;
import com.telvetro.tata.ui.column.helper.RadioViewHolder;
import com.telvetro.tata.ui.radio.adapter.RadioMainAd;
import com.telvetro.tata.ui.radio.detail.RadioDetailAc;
import com.telvetro.tata.utils.TaTaIntent;
import com.telvetro.tata.utils.network.TaTaStringRequest;
import com.telvetro.tata.utils.network.TaTaVolleyErrorListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class RadioMainFG extends TaTaFragment implements PullToRefreshView.OnHeaderRefreshListener,
        AdapterView.OnItemClickListener, OnChildViewClickListener,
        PullToRefreshView.OnFooterRefreshListener {

    public static final int REQUEST_LINKMAN_CODE = 432;

    @FindView private LinearLayout ll_right;
    @FindView private ImageButton ibtn_title_right;
    @FindView private ListView lv_radio_list;
    @FindView private PullToRefreshView prv_radio_list;
    @FindView private TextView tv_title_center;

    @FindView private ImageButton ibtn_radio_play_prev, ibtn_radio_play_next;
    @FindView private RelativeLayout layout_radio_playing;

    /**
     * Drives the playing panel inside layout_radio_playing. It is created in onActivityCreated,
     * and the click and event handlers rely on it existing.
     */
    private RadioViewHolder radioViewHolder;

    private AnimRotate animRotate;

    private RadioMainAd radioMainAd;

    /**
     * Pages are 1-based. Header refresh resets the page to 1; footer refresh requests the next
     * page and advances it once that page loads successfully.
     */
    private int page = 1;

    /**
     * Backs the adapter; the positions passed to the click handlers index into this list.
     */
    private ArrayList<ItemRadio> itemRadios = new ArrayList<ItemRadio>();

    /**
     * Filled once, from the first successful list response, and handed to the type picker.
     */
    private ArrayList<RadioList.RadioType> radioTypes = new ArrayList<RadioList.RadioType>();

    /**
     * True while a header refresh or type change is pending. It decides whether the next response
     * replaces the list and which refresh indicator gets completed.
     */
    private boolean isClearData;

    /**
     * The rid from the last PlayEvent that carried one; used to tell the adapter which row is
     * playing.
     */
    private String playingRadioID;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setViewsClick(ibtn_title_right, tv_title_center, ibtn_radio_play_prev, ibtn_radio_play_next);

        radioViewHolder = new RadioViewHolder(activity, layout_radio_playing);
        // Starts with type "0" under the all-types title; setRadioData sets the title and triggers
        // the first page load.
        setRadioData("0", getString(R.string.radio_type_all));

        prv_radio_list.setOnHeaderRefreshListener(this);
        prv_radio_list.setOnFooterRefreshListener(this);
        radioMainAd = new RadioMainAd(activity, this);
        lv_radio_list.setAdapter(radioMainAd);
        lv_radio_list.setOnItemClickListener(this);
        // PauseOnScrollListener pauses ImageLoader while the list scrolls and flings, as set by
        // the two true flags.
        lv_radio_list.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));

        animRotate = new AnimRotate(ibtn_title_right);
    }

    @Override
    protected int getRootViewID() {
        return R.layout.fg_radio_main;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the title button's rotation when the fragment pauses or is hidden; the next
        // playing event from onEventMainThread restarts it.
        animRotate.endRotate();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            animRotate.endRotate();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.tv_title_center:
            // Opens the type picker with the types loaded so far and the current type id; the
            // picker's choice comes back through onActivityResult.
            if (radioTypes != null) {
                TaTaIntent.getInstance().go2RadioTypeAC(activity, radioTypes,
                        RadioPlayHelper.RADIO_TYPE_ID);
            }
            break;
        case R.id.ibtn_title_right:
            radioViewHolder.showRadioView();
            break;
        // Previous and next ask the server for the neighbouring radio, with direction "up" or
        // "down".
        case R.id.ibtn_radio_play_prev:
            getOtherRadioInfo("up");
            break;
        case R.id.ibtn_radio_play_next:
            getOtherRadioInfo("down");
            break;
        default:
            super.onClick(view);
            break;
        }
    }

    @Override
    public void onChildViewClick(View view, final int position, String tag) {
        // Only the row's play button starts playback here, without a confirm listener or opening
        // the detail screen; a null entry just refreshes the list.
        final ItemRadio itemRadio = itemRadios.get(position);
        if (itemRadio != null) {
            switch (view.getId()) {
            case R.id.ibtn_radio_play:
                RadioPlayHelper.PLAYING_RADIO = itemRadio;
                RadioPlayHelper.getInstance().play(activity, itemRadio.getRid(),
                        itemRadio.getRadio_file());
                break;
            default:
                break;
            }
        } else {
            radioMainAd.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final ItemRadio itemRadio = itemRadios.get(position);
        if (itemRadio != null) {
            RadioPlayHelper.PLAYING_RADIO = itemRadio;
            // A row tap passes a confirm listener; when the helper calls onConfirm, the detail
            // activity opens with a slide-up transition.
            RadioPlayHelper.getInstance().play(activity, itemRadio.getRid(),
                    itemRadio.getRadio_file(), true, new RadioPlayHelper.OnConfirmPlayListener() {

                        @Override
                        public void onConfirm() {
                            startAc(RadioDetailAc.class, false);
                            activity.overridePendingTransition(R.anim.trans_bottom_in,
                                    R.anim.alpha_scale_out);
                        }
                    });
        } else {
            radioMainAd.notifyDataSetChanged();
        }
    }

    public void onEventMainThread(PlayEvent event) {
        // An event with a rid updates the panel. When that rid differs from playingRadioID, the
        // adapter marks the new row as playing, with the pause flag false.
        if (!TextUtils.isEmpty(event.getRid())) {
            radioViewHolder.onEvent(event);
            if (TextUtils.isEmpty(playingRadioID) || !playingRadioID.equals(event.getRid())) {
                playingRadioID = event.getRid();
                radioMainAd.setPlayingRadioID(playingRadioID, false);
            }
        }
        // The title button is shown while something is playing and hidden otherwise.
        if (event.isPlay()) {
            if (ibtn_title_right.getVisibility() == View.INVISIBLE) {
                ibtn_title_right.setVisibility(View.VISIBLE);
            }

            if (event.isPause()) {
                animRotate.endRotate();
                // RadioPlayService.RADIO_TAG holds the last state pushed to the adapter (1 for
                // paused, 0 for playing), so setPlayingRadioID runs only when that state changes,
                // not on every event.
                if (RadioPlayService.RADIO_TAG != 1) {
                    radioMainAd.setPlayingRadioID(playingRadioID, true);
                    RadioPlayService.RADIO_TAG = 1;
                }
            } else {
                animRotate.startRotate();
                if (RadioPlayService.RADIO_TAG != 0) {
                    radioMainAd.setPlayingRadioID(playingRadioID, false);
                    RadioPlayService.RADIO_TAG = 0;
                }
            }
        } else {
            if (ibtn_title_right.getVisibility() == View.VISIBLE) {
                ibtn_title_right.setVisibility(View.INVISIBLE);
            }
            animRotate.endRotate();
        }
    }

    private void getRadioList() {
        // A header refresh or type change requests page itself (1), and a footer refresh requests
        // page + 1. For example, with page 2 loaded, a footer pull asks for page 3, and page
        // becomes 3 only on a success code, so a failed load retries the same number.
        final int requestPage = isClearData ? page : page + 1;
        TaTaStringRequest taTaStringRequest = new TaTaStringRequest(0,
                "https://api.radioapp.example/radio/radio/list",
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String data) {
                        // The refresh indicator is completed before parsing, so it stops even when
                        // the response code is not a success.
                        if (isClearData) {
                            prv_radio_list.onHeaderRefreshComplete();
                        } else {
                            prv_radio_list.onFooterRefreshComplete();
                        }

                        Base<RadioList> base = getGson().fromJson(data,
                                new TypeToken<Base<RadioList>>() {
                                }.getType());
                        if (base.getCode() == NetworkConstants.SUCCESS_CODE) {
                            page = requestPage;
                            // The list is cleared only when the new first page arrives, so the old
                            // rows stay visible during the request; isClearData is reset here
                            // rather than when the request is sent.
                            if (isClearData) {
                                itemRadios.clear();
                                isClearData = false;
                            }
                            ArrayList<ItemRadio> _itemRadios = base.getData().getList();
                            itemRadios.addAll(_itemRadios);

                            radioMainAd.setArrayList(itemRadios);

                            // A page shorter than the requested size is taken as the last one and
                            // locks footer loading; getNewRadioList unlocks the footer again.
                            if (_itemRadios.size() < TaTaConstants.DOUBLE_SIZE_PER_PAGE) {
                                prv_radio_list.setLockFooter(true);
                            }

                            // Types are taken only once; later pages and later type changes keep
                            // the first list.
                            if (radioTypes.size() == 0) {
                                radioTypes.addAll(base.getData().getType_list());
                            }
                        }
                    }
                }, new TaTaVolleyErrorListener(activity, prv_radio_list)) {
            // Volley builds these parameters when it sends the request, so type_id is read from
            // RadioPlayHelper at that moment; the map goes through encrypt before it is sent.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("uid", TaTaApplication.getInstance().getUserId_2());
                params.put("type_id", RadioPlayHelper.RADIO_TYPE_ID);
                params.put("page", String.valueOf(requestPage));
                params.put("size", String.valueOf(TaTaConstants.DOUBLE_SIZE_PER_PAGE));
                return encrypt(params);
            }
        };
        network(taTaStringRequest);
    }

    private void getOtherRadioInfo(final String action) {
        // The panel is set to paused before the request. Playback switches only when a success
        // response names the next radio; otherwise the server's error is shown as a toast.
        radioViewHolder.setPause();
        TaTaStringRequest taTaStringRequest = new TaTaStringRequest(0,
                "https://api.radioapp.example/radio/radio/play", new Response.Listener<String>() {

                    @Override
                    public void onResponse(String data) {
                        Base<RadioDetail> base = getGson().fromJson(data,
                                new TypeToken<Base<RadioDetail>>() {
                                }.getType());
                        if (base.getCode() == NetworkConstants.SUCCESS_CODE) {
                            RadioPlayHelper.PLAYING_RADIO = base.getData().getInfo();
                            RadioPlayHelper.getInstance().play(activity,
                                    RadioPlayHelper.PLAYING_RADIO.getRid(),
                                    RadioPlayHelper.PLAYING_RADIO.getRadio_file());
                            radioViewHolder.setPlayingRadioData2View();
                        } else {
                            showToast(base.getError());
                        }
                    }
                }, errorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("uid", TaTaApplication.getInstance().getUserId_2());
                // The neighbour is chosen relative to the current PLAYING_RADIO within the current
                // type, so PLAYING_RADIO must be set before prev or next is tapped.
                params.put("rid", RadioPlayHelper.PLAYING_RADIO.getRid());
                params.put("type_id", RadioPlayHelper.RADIO_TYPE_ID);
                params.put("direction", action);
                return encrypt(params);
            }
        };
        network(taTaStringRequest);
    }

    public void hideRadioView() {
        radioViewHolder.hide();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        getNewRadioList();
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Footer pulls always append to the list rather than replacing it.
        isClearData = false;
        getRadioList();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reads the id and name extras returned by the type picker and passes them to
        // setRadioData.
        if (resultCode == Activity.RESULT_OK && requestCode == TaTaConstants.INTENT_RADIO_TYPE_REQUEST_CODE) {
            setRadioData(data.getStringExtra("intent_radio_type_id"),
                    data.getStringExtra("intent_radio_type_name"));
        }
    }

    private void setRadioData(String typeID, String typeName) {
        // A repeat of the current type is ignored once items are loaded. With an empty list, even
        // the same type reloads, as on the first call with "0".
        if (itemRadios.size() > 0 && typeID.equals(RadioPlayHelper.RADIO_TYPE_ID)) {
            return;
        }
        RadioPlayHelper.RADIO_TYPE_ID = typeID;
        tv_title_center.setText(typeName);
        getNewRadioList();
    }

    private void getNewRadioList() {
        // Unlocks the footer that a short last page may have locked, resets to page 1 and marks
        // the next response to replace the list.
        prv_radio_list.setLockFooter(false);
        page = 1;
        isClearData = true;
        getRadioList();
    }
}
