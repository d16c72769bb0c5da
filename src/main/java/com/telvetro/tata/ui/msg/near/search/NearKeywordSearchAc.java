/*
 * Searches users by a nickname keyword and lists them with pull-down reload and pull-up paging.
 * One button acts as cancel or search, and its label follows whether the field is empty. A search
 * hides the keyboard and reloads from page 1. The page number is committed only when a response
 * succeeds, so a failed footer pull asks for the same page again next time. The first successful
 * result swaps the tag panel for the result list, and tapping a row opens that user's space.
 */
package com.telvetro.tata.ui.msg.near.search;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.zy.inject.inter.FindView;
import cn.zy.inject.inter.SetContentView;
import cn.zy.utils.ZYEditTextClear;
import cn.zy.utils.ZYSoftKeyboard;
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
import com.telvetro.tata.ui.base.TaTaAc;
import com.telvetro.tata.ui.msg.near.search.adapter.NearKeywordSearchAd;
import com.telvetro.tata.utils.TaTaIntent;
import com.telvetro.tata.utils.TaTaLocal;
import com.telvetro.tata.utils.TaTaUmengEvent;
import com.telvetro.tata.utils.network.TaTaStringRequest;
import com.telvetro.tata.utils.network.TaTaVolleyErrorListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@SetContentView(R.layout.ac_near_keyword_search)
public class NearKeywordSearchAc extends TaTaAc implements PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener, AdapterView.OnItemClickListener {
    @FindView
    private Button btn_cancel;
    @FindView
    private EditText et_search;
    @FindView
    private RelativeLayout rl_search;
    @FindView
    private LinearLayout ll_search_tag;
    @FindView
    private ListView lv_search;
    @FindView
    private PullToRefreshView prv_search;

    private NearKeywordSearchAd nearKeywordSearchAd;
    /**
     * Created on the first successful response and reused after that; the adapter receives this
     * same list through setArrayList.
     */
    private ArrayList<SearchUser.ItemSearchUser> itemSearchUsers;
    /**
     * The last page loaded successfully, counted from 1.
     */
    private int pager_index = 1;
    /**
     * True for a reload; the response reads this field rather than a captured copy, and clears it
     * after replacing the rows.
     */
    private boolean isClearData;
    /**
     * Set only when the search button is pressed, so pull refreshes repeat the last submitted
     * keyword.
     */
    private String keyword;

    @Override
    protected void initViews() {
        setViewsClickByID(R.id.btn_cancel);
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
                // onClick checks this label to decide between searching and leaving.
                if (TextUtils.isEmpty(s)) {
                    btn_cancel.setText("取消");
                } else {
                    btn_cancel.setText("搜索");
                }
            }
        });

        prv_search.setOnHeaderRefreshListener(this);
        prv_search.setOnFooterRefreshListener(this);

        nearKeywordSearchAd = new NearKeywordSearchAd(activity);
        lv_search.setAdapter(nearKeywordSearchAd);
        lv_search.setOnItemClickListener(this);

        // Shown by the ListView while the adapter has no rows.
        lv_search.setEmptyView(TaTaLocal.getInstance().getEmptyView(activity, lv_search, R.string.cue_words_search_nick_name, R.layout.layout_empty_list));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:// 取消/搜索
                // The label decides, not the field: "搜索" means the field had text at its last
                // change.
                if (btn_cancel.getText().toString().equals("搜索")) {
                    ZYSoftKeyboard.hide(activity, et_search);
                    keyword = et_search.getText().toString();
                    searchUserByClear();
                    // Logged with the keyword just submitted.
                    TaTaUmengEvent.getInstance().onEventCarryUserInfo(activity, "PlaygroundSearch", "keyword", keyword);
                } else {
                    finishCurAc();
                }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter was handed itemSearchUsers, so the row position indexes that list.
        SearchUser.ItemSearchUser itemSearchUser = itemSearchUsers.get(position);
        if (itemSearchUser != null) {
            TaTaIntent.getInstance().go2UserSpaceAc(activity, itemSearchUser.getUid());
        }
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        searchUserByClear();
    }

    private void searchUserByClear() {
        pager_index = 1;
        isClearData = true;
        searchUser();
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Ask for the page after the last loaded one and append it.
        isClearData = false;
        searchUser();
    }

    private void searchUser() {
        // A reload asks for pager_index, which searchUserByClear set to 1; a footer pull asks for
        // the next page. Example: after pages 1 and 2 have loaded, pager_index is 2 and a footer
        // pull sends page 3.
        final int page = isClearData ? pager_index : pager_index + 1;
        // Closed in the response listener.
        showTD();
        network(new TaTaStringRequest("https://app2.api.example/user/search/by-condition",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        dismissTD();
                        if (isClearData) {
                            prv_search.onHeaderRefreshComplete();
                        } else {
                            prv_search.onFooterRefreshComplete();
                        }
                        Base<SearchUser> base = getGson().fromJson(response, new TypeToken<Base<SearchUser>>() {
                        }.getType());
                        if (base.getCode() == NetworkConstants.SUCCESS_CODE) {
                            // Committed only on success; after a failed reply pager_index keeps
                            // its old value.
                            pager_index = page;
                            if (itemSearchUsers == null) {
                                itemSearchUsers = new ArrayList<>();
                            }
                            if (isClearData) {
                                itemSearchUsers.clear();
                                isClearData = false;
                            }
                            itemSearchUsers.addAll(base.getData().getList());
                            // From the first successful search onward, the results replace the tag
                            // panel.
                            rl_search.setVisibility(View.VISIBLE);
                            ll_search_tag.setVisibility(View.GONE);
                            // The adapter is handed the same list again after each change.
                            nearKeywordSearchAd.setArrayList(itemSearchUsers);
                        } else {
                            showToast(base.getError());
                        }
                    }
                }, new TaTaVolleyErrorListener(activity, prv_search)) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("uid", TaTaApplication.getInstance().getUserId_2());
                // The keyword as captured when the search button was pressed.
                params.put("keyword", keyword);
                params.put("page", String.valueOf(page));
                params.put("size", String.valueOf(TaTaConstants.DEFAULT_SIZE_PER_PAGE));
                return encrypt(params);
            }
        });
    }

    @Override
    public void onBackPressed() {
        finishCurAc();
    }

    private void finishCurAc() {
        finish();
        // Plays this screen's exit animation.
        activity.overridePendingTransition(R.anim.alpha_scale_in, R.anim.trans_bottom_out);
    }
}
