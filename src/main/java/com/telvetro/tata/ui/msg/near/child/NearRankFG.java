/*
 * Shows a three-column grid of users from a paged search, with the base class's sex and age
 * filters sent on each request. A full reload resets the page and bumps a sequence number. Full
 * reloads come from first show, new filters, pull-down and tapping the empty view. A pull-up
 * appends the next page. Each request captures its mode, sequence and page at send time, and the
 * response drops its data if a newer reload has started since. The fragment owns the list the
 * adapter draws, so each change to it is followed by a notify call.
 */
package com.telvetro.tata.ui.msg.near.child;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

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
import com.telvetro.tata.entity.SearchUser;
import com.telvetro.tata.entity.base.Base;
import com.telvetro.tata.ui.msg.near.child.adapter.NearChildAd;
import com.telvetro.tata.ui.msg.near.child.base.NearChildBaseFG;
import com.telvetro.tata.utils.TaTaIntent;
import com.telvetro.tata.utils.TaTaUmengEvent;
import com.telvetro.tata.utils.network.TaTaStringRequest;
import com.telvetro.tata.utils.network.TaTaVolleyErrorListener;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

// 排名
public class NearRankFG extends NearChildBaseFG implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener, OnChildViewClickListener {
    @FindView
    private PullToRefreshView prv_child;
    @FindView
    private RecyclerView gv_child;

    /**
     * Built in onActivityCreated over itemSearchUsers with distance hidden; it reads the list by
     * reference and shows changes only after notifyDataSetChanged.
     */
    private NearChildAd nearRankAd;
    /**
     * Pages are 1-based. A full reload resets this to 1 and each footer pull sets it to the page
     * after the rows already loaded before the request is sent.
     */
    private int pager_index = 1;
    /**
     * True from a full reload until its first successful response clears the old rows; a footer
     * pull sets it false.
     */
    private boolean isClearData;
    /**
     * Bumped by every full reload; responses carrying an older value are ignored, so rows from a
     * superseded query never mix into the new list.
     */
    private int clear_seq;
    private ArrayList<SearchUser.ItemSearchUser> itemSearchUsers = new ArrayList<>();

    @Override
    protected int getRootViewID() {
        return R.layout.fg_near_child;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        prv_child.setOnHeaderRefreshListener(this);
        prv_child.setOnFooterRefreshListener(this);
        prv_child.setEmptyTextView(R.mipmap.img_fish_search, getString(R.string.cue_words_around_no_filter), this);
        gv_child.setLayoutManager(new GridLayoutManager(activity, 3));
        // Image loading is paused while the grid scrolls or flings and resumed when it settles, so
        // loading waits while the grid moves.
        gv_child.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    ImageLoader.getInstance().resume();
                } else {
                    ImageLoader.getInstance().pause();
                }
            }
        });
        nearRankAd = new NearChildAd(activity, this, false, itemSearchUsers);
        gv_child.setAdapter(nearRankAd);
        // The first load happens here, once the views and adapter exist.
        searchUserByClear();
    }

    @Override
    public void setCondition(String sex, String age) {
        super.setCondition(sex, age);
        // A filter change always starts over from page 1 instead of appending.
        searchUserByClear();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_empty_view) {// 点击
            // The dialog is dismissed in the response listener.
            showPD();
            searchUserByClear();
        }
    }

    private void searchUserByClear() {
        // The footer is unlocked because a last-page lock from an earlier query no longer applies.
        prv_child.setLockFooter(false);
        prv_child.hideEmptyView();
        pager_index = 1;
        isClearData = true;
        clear_seq++;
        searchUser();
    }

    private void searchUser() {
        // Copied into finals so the response and getParams use this request's values even if later
        // pulls change the fields.
        final boolean clearData = isClearData;
        final int seq = clear_seq;
        final int page = pager_index;
        network(new TaTaStringRequest(0, "https://app2.api.example/user/search/by-love",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        dismissPD();
                        if (clearData) {
                            // The matching pull indicator is stopped before the stale check, so a
                            // dropped response still ends its refresh animation.
                            prv_child.onHeaderRefreshComplete();
                        } else {
                            prv_child.onFooterRefreshComplete();
                        }
                        // Example: a footer pull is sent with seq 3, then a filter change makes
                        // clear_seq 4; the footer reply is discarded.
                        if (seq != clear_seq) {
                            return;
                        }
                        Base<SearchUser> base = getGson().fromJson(response, new TypeToken<Base<SearchUser>>() {
                        }.getType());
                        if (base.getCode() == NetworkConstants.SUCCESS_CODE) {
                            if (clearData) {
                                itemSearchUsers.clear();
                                isClearData = false;
                            }
                            ArrayList<SearchUser.ItemSearchUser> new_list = base.getData().getList();
                            if (new_list != null) {
                                itemSearchUsers.addAll(new_list);
                                nearRankAd.notifyDataSetChanged();
                                // A short page means the server has no more rows, so further
                                // footer pulls stay blocked until the next full reload unlocks
                                // them.
                                if (new_list.size() < TaTaConstants.DEFAULT_SIZE_PER_PAGE) {// 最后一页 lock
                                    prv_child.setLockFooter(true);
                                }
                            } else {// 没有数据了 lock
                                prv_child.setLockFooter(true);
                            }
                        } else {
                            showToast(base.getError());
                        }
                    }
                }, new TaTaVolleyErrorListener(activity, prv_child)) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("uid", TaTaApplication.getInstance().getUserId_2());
                // Empty filters are left out of the request rather than sent blank.
                if (!TextUtils.isEmpty(sex)) {
                    params.put("sex", sex);
                }
                if (!TextUtils.isEmpty(age)) {
                    params.put("age", age);
                }
                params.put("page", String.valueOf(page));
                params.put("size", String.valueOf(TaTaConstants.DEFAULT_SIZE_PER_PAGE));
                // The map is returned through the encrypt helper rather than as built.
                return encrypt(params);
            }
        });
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        searchUserByClear();
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // The next page is derived from how many rows are held, at 42 per page: 84 rows give 84 /
        // 42 + 1 = 3, and 50 rows give 2.
        pager_index = itemSearchUsers.size() / 42 + 1;
        isClearData = false;
        searchUser();
    }

    @Override
    public void onChildViewClick(View view, int position, String tag) {
        // The position comes from the adapter's holder, which draws this same list.
        SearchUser.ItemSearchUser itemSearchUser = itemSearchUsers.get(position);
        if (itemSearchUser != null) {
            TaTaIntent.getInstance().go2UserSpaceAc(activity, itemSearchUser.getUid());
            TaTaUmengEvent.getInstance().onEvent(activity, "PlaygroundPhotoClick", "userName", "sex", "place_type",
                    itemSearchUsers.get(position).getUname(), itemSearchUsers.get(position).getSex(), "人气");
        } else {
            // A null entry opens nothing; the grid is redrawn instead.
            nearRankAd.notifyDataSetChanged();
        }
    }
}
