/*
 * Shows the list of collected entries that the server returns for the current uid, in a
 * pull-to-refresh list where a tap opens or plays an entry and a long press offers to remove it.
 * onResume and a header pull reload from page 1 and set isClearList, so the next successful
 * response replaces the list; a footer pull asks for the page after loadedPageNum and appends it.
 * The activity and UserCollectAd hold the same ArrayList, so each change here is followed by a
 * notify call on the adapter. PlayEvents from EventBus update RadioPlayService.RADIO_TAG and
 * redraw the rows so the adapter can mark the radio that is playing; registration in initViews is
 * paired with unregistration in onDestroy.
 */
package com.telvetro.tata.ui.user.collect;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import de.greenrobot.event.EventBus;
import cn.zy.inject.inter.FindView;
import cn.zy.inject.inter.SetContentView;
import cn.zy.utils.OnRecyclerViewClickListener;
import cn.zy.views.PullToRefreshView;
import com.android.volley.AuthFailureError;
import com.android.volley.Response;

import com.google.gson.reflect.TypeToken;
import com.telvetro.tata.R;
import com.telvetro.tata.TaTaApplication;
import com.telvetro.tata.constant.NetworkConstants;
import com.telvetro.tata.constant.TaTaConstants;
import com.telvetro.tata.entity.ItemRadio;
import com.telvetro.tata.entity.ItemUserCollect;
import com.telvetro.tata.entity.PlayEvent;
import com.telvetro.tata.entity.UserCollect;
import com.telvetro.tata.entity.base.Base;
import com.telvetro.tata.service.RadioPlayService;
import com.telvetro.tata.service.helper.RadioPlayHelper;
import com.telvetro.tata.ui.base.TaTaAc;
import com.telvetro.tata.ui.radio.detail.RadioDetailAc;
import com.telvetro.tata.ui.user.collect.adapter.UserCollectAd;
import com.telvetro.tata.utils.TaTaIntent;
import com.telvetro.tata.utils.network.TaTaStringRequest;
import com.telvetro.tata.widget.TwoBtnDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 用户收藏列表
 */
@SetContentView(R.layout.ac_user_collect)
public class UserCollectAc extends TaTaAc implements PullToRefreshView.OnFooterRefreshListener,
        PullToRefreshView.OnHeaderRefreshListener {

    @FindView
    private PullToRefreshView prv_user_collect;         //头部/底部刷新

    @FindView
    private RecyclerView rv_user_collect;               //列表

    @FindView
    private TextView tv_empty_view;                     //空视图

    private UserCollectAd userCollectAd;

    private TwoBtnDialog collectDeleteDialog;

    /**
     * Passed by reference to UserCollectAd, so clearing, appending or removing here changes what
     * the adapter draws, and the matching notify call must follow.
     */
    private ArrayList<ItemUserCollect> itemUserCollects = new ArrayList<ItemUserCollect>();

    /**
     * pageNum is the page the next request asks for; loadedPageNum is the last page whose response
     * had the success code, 0 before any. After pages 1 and 2 load, loadedPageNum is 2 and a
     * footer pull asks for 3.
     */
    private int pageNum = 1;
    private int loadedPageNum = 0;

    /**
     * Read in the success response, which clears the list once and resets this flag, so later
     * pages are appended.
     */
    private boolean isClearList;                        //是否清空列表

    /**
     * Rid from the last PlayEvent that carried a non-empty rid; null until then.
     */
    private String playRadioID = null;

    @Override
    protected void initViews() {
        setTitleBar(R.mipmap.icon_prev, getString(R.string.collect), -1);

        tv_empty_view.setText("暂无收藏");

        // onEventMainThread receives PlayEvents only while registered.
        EventBus.getDefault().register(this);

        //底部刷新/顶部刷新
        prv_user_collect.setOnHeaderRefreshListener(this);
        prv_user_collect.setOnFooterRefreshListener(this);

        //列表
        rv_user_collect.setLayoutManager(new LinearLayoutManager(activity));
        userCollectAd = new UserCollectAd(activity, itemUserCollects);
        rv_user_collect.setAdapter(userCollectAd);
        rv_user_collect.addOnItemTouchListener(new OnRecyclerViewClickListener(rv_user_collect) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder viewHolder) {
                int position = viewHolder.getAdapterPosition();
                // getAdapterPosition can return -1 while a layout is pending, and the list may
                // have shrunk, so taps outside the list are ignored.
                if (position < 0 || position >= itemUserCollects.size()) return;
                ItemUserCollect itemUserCollect = itemUserCollects.get(position);
                ItemUserCollect.Data data = itemUserCollect.getData();
                // The origin string picks the action: column opens its detail page by URL, radio
                // starts playback and opens the player screen, and topic does nothing.
                if (itemUserCollect.getOrigin().equals("column")) {
                    TaTaIntent.getInstance().go2ColumnDetailAc(activity, data.getDetail_url());
                } else if (itemUserCollect.getOrigin().equals("radio")) {
                    // PLAYING_RADIO is static and is read by the adapter to find the playing row,
                    // so it is filled from this entry before play is called.
                    RadioPlayHelper.PLAYING_RADIO = new ItemRadio();

                    RadioPlayHelper.PLAYING_RADIO.setRid(data.getRid());
                    RadioPlayHelper.PLAYING_RADIO.setTitle(data.getTitle());
                    RadioPlayHelper.PLAYING_RADIO.setRadio_file(data.getRadio_file());
                    RadioPlayHelper.PLAYING_RADIO.setImage(data.getImage());
                    RadioPlayHelper.PLAYING_RADIO.setWidth(data.getWidth());
                    RadioPlayHelper.PLAYING_RADIO.setHeight(data.getHeight());
                    RadioPlayHelper.PLAYING_RADIO.setContent(data.getContent());
                    RadioPlayHelper.PLAYING_RADIO.setDuration(data.getDuration());
                    RadioPlayHelper.PLAYING_RADIO.setSize(data.getSize());
                    RadioPlayHelper.PLAYING_RADIO.setDigg_count(data.getDigg_count());

                    RadioPlayHelper.getInstance().play(activity, data.getRid(), data.getRadio_file());

                    startAc(RadioDetailAc.class, false);
                    // Called right after the start so this enter/exit animation pair replaces the
                    // default transition.
                    activity.overridePendingTransition(R.anim.trans_bottom_in, R.anim.alpha_scale_out);
                } else if (itemUserCollect.getOrigin().equals("topic")) {

                }
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder viewHolder) {
                // The position is not checked here; showDeleteDialog checks it when the user
                // confirms.
                showDeleteDialog(viewHolder.getAdapterPosition());
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every return to the screen reloads page 1 and replaces the list with the server's
        // current state.
        isClearList = true;
        pageNum = 1;
        getUserCollectList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        isClearList = false;
        // pageNum moves forward from the last page that loaded, before the request is built,
        // because getParams reads it when the request is sent. A failed page is asked for again.
        pageNum = loadedPageNum + 1;
        getUserCollectList();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Same reset as onResume: page 1, and the list is replaced when the response arrives.
        isClearList = true;
        pageNum = 1;
        getUserCollectList();
    }

    /**
     * 获取收藏列表
     */
    private void getUserCollectList() {
        String url = "https://api.radio-app.example/user/collect/list";
        TaTaStringRequest stringRequest = new TaTaStringRequest(0, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String arg0) {
                // The refresh indicator is stopped before parsing, so it also ends when the code
                // is not a success.
                prv_user_collect.onRefreshComplete();

                Base<UserCollect> base = getGson().fromJson(arg0, new TypeToken<Base<UserCollect>>() {
                }.getType());
                if (base.getCode() == NetworkConstants.SUCCESS_CODE) {
                    // pageNum is read when the response arrives, so after a header refresh
                    // loadedPageNum drops back to 1 only once page 1 has loaded.
                    loadedPageNum = pageNum;
                    if (isClearList) {
                        itemUserCollects.clear();
                        isClearList = false;
                    }
                    itemUserCollects.addAll(base.getData().getList());

                    // With nothing to show, the whole pull-to-refresh view is hidden and the empty
                    // text is shown instead; any entry switches them back.
                    if (itemUserCollects.size() == 0) {
                        tv_empty_view.setVisibility(View.VISIBLE);
                        prv_user_collect.setVisibility(View.GONE);
                    } else {
                        tv_empty_view.setVisibility(View.GONE);
                        prv_user_collect.setVisibility(View.VISIBLE);

                        userCollectAd.notifyDataSetChanged();
                    }
                } else {
                    // On a non-success code the list and page counters stay as they were.
                    showToast(base.getError());
                }
            }
        }, errorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // uid identifies the user; the parameter map is passed through encrypt, and its
                // return value is what the request sends.
                params.put("uid", TaTaApplication.getInstance().getUserId_2());
                params.put("page", String.valueOf(pageNum));
                params.put("size", String.valueOf(TaTaConstants.DOUBLE_SIZE_PER_PAGE));

                return encrypt(params);
            }
        };

        network(stringRequest);
    }

    /**
     * One dialog is created and reused, but its listener is replaced on every call so the confirm
     * button acts on the position that was last long-pressed.
     */
    private void showDeleteDialog(final int position) {
        if (collectDeleteDialog == null) {
            collectDeleteDialog = new TwoBtnDialog(activity, R.string.delete_collect, R.string.delete_collect_hint,
                    R.string.yes, R.string.no);
        }

        collectDeleteDialog.setOnTwoBtnDialogClickListener(new TwoBtnDialog.OnTwoBtnDialogClickListener() {
            @Override
            public void onLeftBtnClick() {
                // The left button is the yes button, and the list may have changed since the long
                // press, so the position is checked again before removing.
                if (position < 0 || position >= itemUserCollects.size()) return;
                doUserCollectCancel(position, itemUserCollects.get(position).getId());
            }

            @Override
            public void onRightBtnClick() {
                collectDeleteDialog.dismiss();
            }
        });

        collectDeleteDialog.show();
    }

    /**
     * 取消收藏
     */
    private void doUserCollectCancel(final int position, final String column_id) {
        // The dialog stays open until the server confirms; on success only that row is removed, so
        // RecyclerView animates just that item.
        if (itemUserCollects.size() > position) {
            String url = "https://api.radio-app.example/user/collect/cancel";
            TaTaStringRequest stringRequest = new TaTaStringRequest(url, new Response.Listener<String>() {
                @Override
                public void onResponse(String arg0) {
                    Base base = getGson().fromJson(arg0, new TypeToken<Base>() {
                    }.getType());
                    if (base.getCode() == NetworkConstants.SUCCESS_CODE) {
                        collectDeleteDialog.dismiss();
                        itemUserCollects.remove(position);
                        userCollectAd.notifyItemRemoved(position);

                        // Only the empty case changes which views are shown; a list that still has
                        // entries is left as it is.
                        if (itemUserCollects.size() == 0) {
                            tv_empty_view.setVisibility(View.VISIBLE);
                            prv_user_collect.setVisibility(View.GONE);
                        }
                    } else {
                        showToast(base.getError());
                    }
                }
            }, errorListener) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("uid", TaTaApplication.getInstance().getUserId_2());
                    // The entry's getId() is sent under key "id" whatever its origin, despite the
                    // parameter name.
                    params.put("id", column_id);

                    return encrypt(params);
                }
            };

            network(stringRequest);
        }
    }

    /**
     * EventBus delivers each posted PlayEvent to this method on the main thread, so it can call
     * notifyDataSetChanged directly.
     */
    public void onEventMainThread(PlayEvent event) {
        // A non-empty rid different from the stored one means another radio started: it is stored,
        // RADIO_TAG is set to 0 as for a playing radio, and all rows are redrawn so the marker
        // moves.
        if (!TextUtils.isEmpty(event.getRid()) && (playRadioID == null || !playRadioID.equals(event.getRid()))) {    //有新一期歌曲开始播放
            playRadioID = event.getRid();
            RadioPlayService.RADIO_TAG = 0;
            userCollectAd.notifyDataSetChanged();
        }

        // RADIO_TAG holds 1 while paused and 0 while playing, and rows are redrawn only when it
        // changes, so repeated events in the same state cost nothing; an event whose isPlay is
        // false leaves it unchanged.
        if (event.isPlay()) {                               //开始播放
            if (event.isPause()) {                          //暂停
                if (RadioPlayService.RADIO_TAG != 1) {
                    RadioPlayService.RADIO_TAG = 1;
                    userCollectAd.notifyDataSetChanged();
                }
            } else {                                        //开始播放
                if (RadioPlayService.RADIO_TAG != 0) {
                    RadioPlayService.RADIO_TAG = 0;
                    userCollectAd.notifyDataSetChanged();
                }
            }
        }
    }
}
