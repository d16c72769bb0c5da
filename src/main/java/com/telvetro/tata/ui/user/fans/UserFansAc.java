/*
 * Shows the signed-in user's followers in a pull-to-refresh list and lets each row follow back or
 * unfollow. initViews wires the list and loads page 1. A header pull resets to page 1 and marks
 * the list for clearing, and a footer pull moves to the next page; both go through
 * getFollowerList, whose response either replaces or extends itemFollows and hands it to the
 * adapter. The adapter reports taps on a row's icon to onChildViewClick, which picks follow or
 * unfollow from the row's state, and follow then updates that row in place. pager_index and
 * isClearData are shared by the refresh handlers and the response callbacks, so both must be set
 * before getFollowerList is called.
 */
package com.telvetro.tata.ui.user.fans;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.zy.inject.inter.FindView;
import cn.zy.inject.inter.SetContentView;
import cn.zy.utils.OnChildViewClickListener;
import cn.zy.views.PullToRefreshView;
import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.google.gson.reflect.TypeToken;
import com.telvetro.tata.R;
import com.telvetro.tata.TaTaApplication;
import com.telvetro.tata.constant.NetworkConstants;
import com.telvetro.tata.constant.TaTaConstants;
import com.telvetro.tata.entity.Follow;
import com.telvetro.tata.entity.base.Base;
import com.telvetro.tata.ui.base.TaTaAc;
import com.telvetro.tata.ui.user.fans.adapter.UserFansAd;
import com.telvetro.tata.utils.TaTaIntent;
import com.telvetro.tata.utils.TaTaLocal;
import com.telvetro.tata.utils.TaTaSendIMMsg;
import com.telvetro.tata.utils.TaTaUmengEvent;
import com.telvetro.tata.utils.network.TaTaStringRequest;
import com.telvetro.tata.utils.network.TaTaVolleyErrorListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@SetContentView(R.layout.ac_user_fans)
public class UserFansAc extends TaTaAc
        implements PullToRefreshView.OnHeaderRefreshListener,
        PullToRefreshView.OnFooterRefreshListener,
        OnChildViewClickListener,
        AdapterView.OnItemClickListener {
    @FindView
    private PullToRefreshView prv_fans;
    @FindView
    private ListView lv_fans;
    private UserFansAd userFansAd;
    /**
     * Next page to request, starting at 1. A footer pull raises it before the request is sent, and
     * a failed page above 1 lowers it again, so after a failure the next pull asks for the same
     * page.
     */
    private int pager_index = 1;
    /**
     * Rows shown on screen. This is null until the first successful response, and setArrayList is
     * passed this list after each successful page.
     */
    private ArrayList<Follow.ItemFollow> itemFollows;
    /**
     * Set by a header pull so the next successful response replaces the rows instead of appending
     * to them. It also decides which refresh indicator the response stops.
     */
    private boolean isClearData;

    @Override
    protected void initViews() {
        setTitleBar(R.mipmap.icon_prev, "粉丝", null);

        prv_fans.setOnHeaderRefreshListener(this);
        prv_fans.setOnFooterRefreshListener(this);

        userFansAd = new UserFansAd(activity, this);
        lv_fans.setAdapter(userFansAd);
        lv_fans.setOnItemClickListener(this);

        // First load of page 1. isClearData is still false here, so the list is created from null
        // and simply filled.
        getFollowerList();
    }

    private void getFollowerList() {
        // The page is captured at send time so the failure handlers can tell whether pager_index
        // has moved since. Example: page 3 fails while pager_index is still 3, so it drops to 2;
        // if a header pull has reset it to 1 in the meantime, it is left alone.
        final int page = pager_index;
        final TaTaVolleyErrorListener volleyErrorListener = new TaTaVolleyErrorListener(activity, prv_fans);
        network(new TaTaStringRequest(0,
                "https://app2.social.example/user/center/follower-list",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        // The indicator is stopped before parsing, so it stops whether or not the
                        // server reports success.
                        if (isClearData) {
                            prv_fans.onHeaderRefreshComplete();
                        } else {
                            prv_fans.onFooterRefreshComplete();
                        }

                        Base<Follow> base = getGson().fromJson(s, new TypeToken<Base<Follow>>() {
                        }.getType());
                        if (base.getCode() == NetworkConstants.SUCCESS_CODE) {
                            if (itemFollows == null) {
                                itemFollows = new ArrayList<>();
                            } else if (isClearData) {
                                itemFollows.clear();
                                isClearData = false;
                            }
                            itemFollows.addAll(base.getData().getList());
                            userFansAd.setArrayList(itemFollows);

                            // The empty placeholder is attached only when the first page returns
                            // no followers.
                            if (itemFollows.size() <= 0 && pager_index == 1) {
                                lv_fans.setEmptyView(TaTaLocal.getInstance().getEmptyView(activity, lv_fans, R.string.cue_words_no_fans, R.layout.layout_empty_list));
                            }
                        } else {
                            if (page > 1 && pager_index == page) {
                                pager_index--;
                            }
                            showToast(base.getError());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // Same rollback rule as the server-error branch above, applied after the
                        // common error handling built with prv_fans.
                        volleyErrorListener.onErrorResponse(volleyError);
                        if (page > 1 && pager_index == page) {
                            pager_index--;
                        }
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("uid", TaTaApplication.getInstance().getUserId_2());
                // The page is read from the field when the body is built, not from the captured
                // page.
                params.put("page", String.valueOf(pager_index));
                params.put("size", String.valueOf(TaTaConstants.DEFAULT_SIZE_PER_PAGE));
                return encrypt(params);
            }
        });
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Resets to page 1 and flags replacement; the old rows stay visible until the response
        // arrives.
        pager_index = 1;
        isClearData = true;
        getFollowerList();
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Advances before the request is sent; a failed response lowers it again.
        pager_index++;
        isClearData = false;
        getFollowerList();
    }

    @Override
    public void onChildViewClick(View childView, int position, String action) {
        // position comes from the adapter's row and is used directly as an index into itemFollows.
        // Mutual followers get an unfollow and one-way fans get a follow; any other state does
        // nothing.
        Follow.ItemFollow item = itemFollows.get(position);
        if (item != null) {
            if (item.getFollow_state() == TaTaConstants.IS_FOLLOW_IS_FANS) {
                // 互相关注
                follow(false, item.getUid(), position);
            } else if (item.getFollow_state() == TaTaConstants.NO_FOLLOW_IS_FANS) {
                // 关注他
                follow(true, item.getUid(), position);
            }
        }
    }

    /**
     * is_follow selects the endpoint. On success the local follow_state flips to 3 or 2 and the
     * list redraws without reloading. The row at position is taken when the request is sent.
     */
    private void follow(final boolean is_follow, final String fid, final int position) {
        // The row object is held rather than the index, so the response updates this item and not
        // whatever row later sits at position.
        final Follow.ItemFollow target = itemFollows.get(position);
        String url;
        if (is_follow) {
            url = "https://app2.social.example/user/center/do-follow";
        } else {
            url = "https://app2.social.example/user/center/do-unfollow";
        }
        network(new TaTaStringRequest(url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        Base base = getGson().fromJson(s, new TypeToken<Base>() {
                        }.getType());
                        if (base.getCode() == NetworkConstants.SUCCESS_CODE) {
                            // Only a new follow also sends an IM notice to the followed user; an
                            // unfollow just changes the stored state.
                            if (is_follow) {
                                target.setFollow_state(TaTaConstants.IS_FOLLOW_IS_FANS);

                                // 发送IM消息
                                TaTaSendIMMsg.getInstance().sendFocusUserMsg(target.getUid(), target.getUname(), target.getAvatar());
                            } else {
                                target.setFollow_state(TaTaConstants.NO_FOLLOW_IS_FANS);
                            }

                            userFansAd.notifyDataSetChanged();
                        } else {
                            showToast(base.getError());
                        }
                    }
                }, errorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // uid is the signed-in user and fid is the account being followed or unfollowed.
                params.put("uid", TaTaApplication.getInstance().getUserId_2());
                params.put("fid", fid);
                return encrypt(params);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Follow.ItemFollow itemFollow = itemFollows.get(position);
        if (itemFollow != null) {
            // Opens the tapped follower's space and records an analytics event that carries the
            // user info.
            TaTaIntent.getInstance().go2UserSpaceAc(activity, itemFollow.getUid());

            // 友盟
            TaTaUmengEvent.getInstance().onEventCarryUserInfo(activity, "FansListToZone");
        }
    }
}
