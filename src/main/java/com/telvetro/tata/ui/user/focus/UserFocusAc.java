/*
 * Lists the accounts the signed-in user follows, with a search box that narrows the list and a
 * dialog to unfollow a row. Every text change and every header pull goes through
 * getListDataByClear, which resets to page 1 and calls the plain list or the search endpoint
 * depending on whether keyword is empty. Footer pulls fetch the next page of the same endpoint.
 * Both responses end in setListData2View, which fills the shared itemFollows and the adapter. An
 * icon tap stores the row's uid and opens the dialog, and a tv_left click sends the unfollow and
 * removes that row locally.
 */
package com.telvetro.tata.ui.user.focus;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import cn.zy.inject.inter.FindView;
import cn.zy.inject.inter.SetContentView;
import cn.zy.utils.OnChildViewClickListener;
import cn.zy.utils.ZYEditTextClear;
import cn.zy.views.PullToRefreshView;
import com.android.volley.AuthFailureError;
import com.android.volley.Response;

import com.google.gson.reflect.TypeToken;
import com.telvetro.tata.R;
import com.telvetro.tata.TaTaApplication;
import com.telvetro.tata.constant.NetworkConstants;
import com.telvetro.tata.constant.TaTaConstants;
import com.telvetro.tata.entity.Follow;
import com.telvetro.tata.entity.base.Base;
import com.telvetro.tata.ui.base.TaTaAc;
import com.telvetro.tata.ui.user.focus.adapter.UserFocusAd;
import com.telvetro.tata.ui.user.focus.child.UserUnFocusDialog;
import com.telvetro.tata.utils.TaTaIntent;
import com.telvetro.tata.utils.TaTaLocal;
import com.telvetro.tata.utils.TaTaUmengEvent;
import com.telvetro.tata.utils.network.TaTaStringRequest;
import com.telvetro.tata.utils.network.TaTaVolleyErrorListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@SetContentView(R.layout.ac_user_focus)
public class UserFocusAc extends TaTaAc
        implements PullToRefreshView.OnHeaderRefreshListener,
        PullToRefreshView.OnFooterRefreshListener,
        AdapterView.OnItemClickListener,
        OnChildViewClickListener {
    @FindView
    private EditText et_search;
    @FindView
    private PullToRefreshView prv_focus;
    @FindView
    private ListView lv_focus;
    private UserFocusAd userFocusAd;
    private int pager_index = 1;
    /**
     * Last page that loaded successfully, 0 before any has loaded; footer pulls request the page
     * after it.
     */
    private int loaded_index = 0;
    private ArrayList<Follow.ItemFollow> itemFollows;
    private boolean isClearData;
    /**
     * Current search text. When it is null or empty, the plain following list is used.
     */
    private String keyword;
    private UserUnFocusDialog userUnFocusDialog;
    /**
     * Uid of the row chosen in onChildViewClick, read by unFollow when the user confirms.
     */
    private String clickUID;
    private int clickIndex;

    @Override
    protected void initViews() {
        setTitleBar(R.mipmap.icon_prev, "全部关注", null);

        // Links the search field to its clear button by id.
        ZYEditTextClear.getInstance().setEtAndBtn(et_search, findViewById(R.id.ibtn_clear));

        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit reloads from page 1 at once, so typing sends one request per change.
                // Clearing the field falls back to the plain list.
                keyword = s.toString();

                getListDataByClear();
            }
        });

        prv_focus.setOnHeaderRefreshListener(this);
        prv_focus.setOnFooterRefreshListener(this);

        userFocusAd = new UserFocusAd(activity, this);
        lv_focus.setAdapter(userFocusAd);
        lv_focus.setOnItemClickListener(this);

        getListDataByClear();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // tv_left confirms the pending unfollow; every other id is passed to the base class.
            case R.id.tv_left:
                unFollow();
                break;
            default:
                super.onClick(v);
        }
    }

    private void getListDataByClear() {
        pager_index = 1;
        isClearData = true;
        // An empty keyword chooses the plain list, so search is only called when there is text.
        if (TextUtils.isEmpty(keyword)) {
            getFollowingList();
        } else {
            searchInFollowing();
        }
    }

    private void searchInFollowing() {
        if (TextUtils.isEmpty(keyword)) {
            showToast(R.string.error_search_in_follow_keyword_null);
        } else {
            network(new TaTaStringRequest("https://app2.social.example/user/search/in-following",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String s) {
                            // Whether the header or the footer indicator stops depends on
                            // isClearData as it stands when the response arrives.
                            if (isClearData) {
                                prv_focus.onHeaderRefreshComplete();
                            } else {
                                prv_focus.onFooterRefreshComplete();
                            }

                            setListData2View(s);
                        }
                    },
                    new TaTaVolleyErrorListener(activity, prv_focus)) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<>();
                    params.put("uid", TaTaApplication.getInstance().getUserId_2());
                    // Whitespace is trimmed for the request only; the stored keyword keeps it.
                    params.put("keyword", keyword.trim());
                    params.put("page", String.valueOf(pager_index));
                    params.put("size", String.valueOf(TaTaConstants.DEFAULT_SIZE_PER_PAGE));
                    return encrypt(params);
                }
            });
        }
    }

    private void getFollowingList() {
        network(new TaTaStringRequest(0,
                "https://app2.social.example/user/center/following-list",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        if (isClearData) {
                            prv_focus.onHeaderRefreshComplete();
                        } else {
                            prv_focus.onFooterRefreshComplete();
                        }

                        setListData2View(s);
                    }
                },
                new TaTaVolleyErrorListener(activity, prv_focus)) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("uid", TaTaApplication.getInstance().getUserId_2());
                params.put("page", String.valueOf(pager_index));
                params.put("size", String.valueOf(TaTaConstants.DEFAULT_SIZE_PER_PAGE));
                return encrypt(params);
            }
        });
    }

    /**
     * Shared by the plain list and search responses. The list is replaced for page 1 or when
     * isClearData is set, otherwise appended to. The empty placeholder appears only when page 1
     * returns nothing.
     */
    private void setListData2View(String s) {
        Base<Follow> base = getGson().fromJson(s, new TypeToken<Base<Follow>>() {
        }.getType());
        if (base.getCode() == NetworkConstants.SUCCESS_CODE) {
            // Recorded only on success, so a failed page is never counted as loaded.
            loaded_index = pager_index;
            if (itemFollows == null) {
                itemFollows = new ArrayList<>();
            } else if (isClearData || pager_index == 1) {
                itemFollows.clear();
                isClearData = false;
            }
            itemFollows.addAll(base.getData().getList());
            userFocusAd.setArrayList(itemFollows);

            if (itemFollows.size() <= 0 && pager_index == 1) {
                lv_focus.setEmptyView(TaTaLocal.getInstance().getEmptyView(activity, lv_focus, R.string.cue_words_no_focus, R.layout.layout_empty_list));
            }
        } else {
            showToast(base.getError());
        }
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        getListDataByClear();
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Fetches the next page of whichever list the current keyword selects. The page number is
        // shared by both endpoints. It follows the last page that loaded, so a failed page is asked
        // for again.
        pager_index = loaded_index + 1;
        isClearData = false;
        if (TextUtils.isEmpty(keyword)) {
            getFollowingList();
        } else {
            searchInFollowing();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The bounds check ignores taps that arrive before the first load or after rows have been
        // removed.
        if (itemFollows != null && itemFollows.size() > position) {
            TaTaIntent.getInstance().go2UserSpaceAc(activity, itemFollows.get(position).getUid());

            // 友盟
            TaTaUmengEvent.getInstance().onEventCarryUserInfo(activity, "FollowListToZone");
        }
    }

    @Override
    public void onChildViewClick(View childView, int position, String action) {
        if (itemFollows != null && itemFollows.size() > position) {
            // The row's uid is saved so the confirmation acts on this account. The dialog is
            // created once, reused afterwards, and shown with the row's name.
            clickIndex = position;

            clickUID = itemFollows.get(position).getUid();
            if (userUnFocusDialog == null) {
                userUnFocusDialog = new UserUnFocusDialog(activity, this);
            }
            userUnFocusDialog.show(itemFollows.get(position).getUname());
        }
    }

    private void unFollow() {
        // The dialog is closed before the request is sent. fid copies clickUID so a later row tap
        // cannot change which account this request unfollows.
        userUnFocusDialog.dismiss();
        final String fid = clickUID;
        network(new TaTaStringRequest("https://app2.social.example/user/center/do-unfollow",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        Base base = getGson().fromJson(s, new TypeToken<Base>() {
                        }.getType());
                        if (base.getCode() == NetworkConstants.SUCCESS_CODE) {
                            // Removes the row whose uid was unfollowed. Later rows shift
                            // up by one, and the list redraws without reloading.
                            for (int i = 0; itemFollows != null && i < itemFollows.size(); i++) {
                                // Matching by uid rather than by clickIndex removes the right row
                                // even if the list was reloaded while the request was out. If no
                                // row matches, nothing is removed.
                                if (TextUtils.equals(itemFollows.get(i).getUid(), fid)) {
                                    itemFollows.remove(i);
                                    break;
                                }
                            }
                            userFocusAd.notifyDataSetChanged();
                        } else {
                            showToast(base.getError());
                        }
                    }
                }, errorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("uid", TaTaApplication.getInstance().getUserId_2());
                // fid is the account being unfollowed.
                params.put("fid", fid);
                return encrypt(params);
            }
        });
    }
}
