/*
 * Shows the paged grid of users listening to one radio and fetches each page from the server.
 * initViews reads the radio ID, listener count and background URL from the launching intent,
 * builds a four-column grid over the shared itemUserInfos list and requests the first page. A
 * pull-down goes back to page 1 and sets isClearData so the next successful response replaces the
 * list, while a pull-up requests the following page and appends it. Every successful response also
 * writes the reported listener total into the locally stored radio record and the title. Tapping a
 * cell opens that user's space.
 */
package com.telvetro.tata.ui.radio.user;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.zy.inject.inter.FindView;
import cn.zy.inject.inter.SetContentView;
import cn.zy.utils.OnChildViewClickListener;
import cn.zy.views.PullToRefreshView;
import cn.zy.views.fastblur.FastBlurImageView;
import com.android.volley.AuthFailureError;
import com.android.volley.Response;

import com.google.gson.reflect.TypeToken;
import com.telvetro.tata.R;
import com.telvetro.tata.constant.NetworkConstants;
import com.telvetro.tata.constant.TaTaConstants;
import com.telvetro.tata.entity.ItemRadio;
import com.telvetro.tata.entity.ItemUserInfo;
import com.telvetro.tata.entity.RadioUser;
import com.telvetro.tata.entity.base.Base;
import com.telvetro.tata.ui.base.TaTaAc;
import com.telvetro.tata.ui.radio.user.adapter.RadioUserAd;
import com.telvetro.tata.utils.TaTaIntent;
import com.telvetro.tata.utils.TaTaLocal;
import com.telvetro.tata.utils.TaTaUmengEvent;
import com.telvetro.tata.utils.network.TaTaStringRequest;
import com.telvetro.tata.utils.network.TaTaVolleyErrorListener;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@SetContentView(R.layout.ac_radio_user)
public class RadioUserAC extends TaTaAc implements PullToRefreshView.OnHeaderRefreshListener, OnChildViewClickListener, PullToRefreshView.OnFooterRefreshListener {

    /**
     * Keys of the intent extras read in initViews; the listening number only seeds the title until
     * the first successful response replaces it with the server's sum.
     */
    public static final String KEY_BG_IMAGE_URL = "key_bg_image_url";
    public static final String KEY_RADIO_ID = "key_radio_id";
    public static final String KEY_RADIO_LISTENING_NUMBER = "key_radio_listening_number";

    @FindView
    private RecyclerView gv_radio_listening;

    @FindView
    private PullToRefreshView prv_radio_user;

    @FindView
    private FastBlurImageView fbiv_radio;

    private RadioUserAd radioUserAd;

    private ItemRadio itemRadio;

    /**
     * Page numbers start at 1. A header refresh resets this to 1 and a footer refresh requests the
     * next page; the index only advances once that page has loaded.
     */
    private int pager_index = 1;

    /**
     * Set by a header refresh so the next successful response empties the list before appending;
     * it also picks which refresh indicator a response completes, and is reset to false once the
     * list has been cleared.
     */
    private boolean isClearData;

    private String radioID;

    private ArrayList<ItemUserInfo> itemUserInfos = new ArrayList<ItemUserInfo>();

    @Override
    protected void initViews() {
        // Falls back to 0 listeners when the launching intent carries no count.
        setTitleBar(R.mipmap.icon_back, getString(R.string.listening_number, intent.getIntExtra(KEY_RADIO_LISTENING_NUMBER, 0)), null);

        radioID = intent.getStringExtra(KEY_RADIO_ID);

        // The sum on this record is overwritten and saved on each successful response.
        itemRadio = TaTaLocal.getInstance().getRadioInfoFromDBByID(radioID);

        String bg_image_url = getIntent().getStringExtra(KEY_BG_IMAGE_URL);
        if (bg_image_url != null) {
            fbiv_radio.setUrl(bg_image_url);
        }

        prv_radio_user.setOnHeaderRefreshListener(this);
        prv_radio_user.setOnFooterRefreshListener(this);

        gv_radio_listening.setLayoutManager(new GridLayoutManager(activity, 4));
        // Image loading is paused while the grid moves and resumed only once scrolling is idle.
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
        // The adapter is given itemUserInfos, which responses then change in place before calling
        // notifyDataSetChanged.
        radioUserAd = new RadioUserAd(activity, this, itemUserInfos);
        gv_radio_listening.setAdapter(radioUserAd);
        getRadioUser();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        pager_index = 1;
        isClearData = true;
        // Unlocks the footer, which an earlier empty page may have locked.
        prv_radio_user.setLockFooter(false);
        getRadioUser();
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // The index is raised only long enough for getRadioUser to capture the next page, then
        // lowered so it still names the last loaded page; the response sets it to that page only
        // on success. Example: at 2, page 3 is requested and the index drops back to 2, becoming 3
        // on success, or staying 2 on failure so the next pull retries page 3.
        pager_index++;
        isClearData = false;
        getRadioUser();
        pager_index--;
    }

    private void getRadioUser() {
        // Captured now because pager_index may change before the response arrives, and the same
        // value feeds both the parameters and the success handler.
        final int page = pager_index;
        network(new TaTaStringRequest(0, "https://app2.service.example/radio/index/user-list", new Response.Listener<String>() {
            public void onResponse(String response) {
                // The matching indicator is stopped before parsing, so it stops even when parsing
                // throws or the server returns an error code.
                if (isClearData) {
                    prv_radio_user.onHeaderRefreshComplete();
                } else {
                    prv_radio_user.onFooterRefreshComplete();
                }
                try {
                    Base<RadioUser> base = getGson().fromJson(response, new TypeToken<Base<RadioUser>>() {
                    }.getType());
                    if (base.getCode() == NetworkConstants.SUCCESS_CODE) {
                        pager_index = page;
                        itemRadio.setSum(base.getData().getSum());

                        setTitleBar(R.mipmap.icon_back, getString(R.string.listening_number, itemRadio.getSum()), null);

                        itemRadio.save();
                        if (itemUserInfos == null) {
                            itemUserInfos = new ArrayList<ItemUserInfo>();
                        } else {
                            if (isClearData) {
                                itemUserInfos.clear();
                                isClearData = false;
                            }
                        }
                        ArrayList<ItemUserInfo> newList = base.getData().getList();
                        // A null or empty page locks the footer, blocking further pull-ups until a
                        // header refresh unlocks it.
                        if (newList != null && !newList.isEmpty()) {
                            itemUserInfos.addAll(newList);
                        } else {
                            prv_radio_user.setLockFooter(true);
                        }
                        radioUserAd.notifyDataSetChanged();
                    } else {
                        showToast(base.getError());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast("network error");
                }
            }
        }, new TaTaVolleyErrorListener(activity, prv_radio_user)) {
            // Sends the radio ID, the captured page and the fixed page size, passed through
            // encrypt before sending.
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("rid", radioID);
                params.put("page", String.valueOf(page));
                params.put("size", String.valueOf(TaTaConstants.USER_LIST_SIZE_PER_PAGE));
                return encrypt(params);
            }
        });
    }

    @Override
    public void onChildViewClick(View view, int position, String tag) {
        // The clicked position indexes the shared list; a null entry only triggers a redraw
        // instead of navigation.
        final ItemUserInfo itemUserInfo = itemUserInfos.get(position);
        if (itemUserInfo != null) {
            TaTaIntent.getInstance().go2UserSpaceAc(activity, itemUserInfo.getUid());
            TaTaUmengEvent.getInstance().onEvent(activity, "AudienceListToZone", "uid", "username", "sex", itemUserInfo.getUid(), itemUserInfo.getUname(), itemUserInfo.getSex());
        } else {
            radioUserAd.notifyDataSetChanged();
        }
    }
}
