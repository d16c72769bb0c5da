/*
 * Shows the signed-in user's recent visitors in a pull-to-refresh grid and opens a visitor's space
 * when one is tapped. initViews wires the refresh listeners and the adapter, then loads page 1
 * through getVisitorList. A header pull reloads from page 1 and marks the list for replacement,
 * while a footer pull requests the page after the last one that loaded. The response handler stops
 * the matching indicator, records the page as loaded and fills itemVisitors, which the adapter
 * displays and onItemClick indexes by position.
 */
package com.telvetro.tata.ui.user.visitor;

import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import cn.zy.inject.inter.FindView;
import cn.zy.inject.inter.SetContentView;
import cn.zy.views.PullToRefreshView;
import com.android.volley.AuthFailureError;
import com.android.volley.Response;

import com.google.gson.reflect.TypeToken;
import com.telvetro.tata.R;
import com.telvetro.tata.TaTaApplication;
import com.telvetro.tata.constant.NetworkConstants;
import com.telvetro.tata.constant.TaTaConstants;
import com.telvetro.tata.entity.Visitor;
import com.telvetro.tata.entity.base.Base;
import com.telvetro.tata.ui.base.TaTaAc;
import com.telvetro.tata.ui.user.visitor.adapter.UserVisitorAd;
import com.telvetro.tata.utils.TaTaIntent;
import com.telvetro.tata.utils.TaTaLocal;
import com.telvetro.tata.utils.TaTaUmengEvent;
import com.telvetro.tata.utils.network.TaTaStringRequest;
import com.telvetro.tata.utils.network.TaTaVolleyErrorListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 访客界面
 */
@SetContentView(R.layout.ac_user_visitor)
public class UserVisitorAC extends TaTaAc implements AdapterView.OnItemClickListener, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
    @FindView
    private PullToRefreshView prv_radio_user;
    @FindView
    private GridView gv_radio_listening;
    /**
     * Pages are 1-based. Header refresh resets this to 1, and footer refresh sets it to the page
     * after the last one that loaded before requesting.
     */
    private int page_index = 1;
    /**
     * The last page that loaded successfully, or 0 before any. A failed footer request leaves it
     * unchanged, so after pages 1 and 2 load and page 3 fails, the next pull asks for page 3 again
     * instead of page 4.
     */
    private int loaded_index = 0;
    private UserVisitorAd userVisitorAd;
    /**
     * Created up front so clearing and appending never meet a null list; the adapter receives this
     * same instance.
     */
    private ArrayList<Visitor.ItemVisitor> itemVisitors = new ArrayList<>();
    /**
     * Set by a header pull and reset once the response clears the list; it also decides which
     * indicator the response stops. It starts false, so the response to the first load stops the
     * footer indicator.
     */
    private boolean isClearData;

    @Override
    protected void initViews() {
        setTitleBar(R.mipmap.icon_back, getString(R.string.near_visitor), null);
        //刷新
        prv_radio_user.setOnHeaderRefreshListener(this);
        prv_radio_user.setOnFooterRefreshListener(this);
        userVisitorAd = new UserVisitorAd(activity);
        gv_radio_listening.setAdapter(userVisitorAd);
        gv_radio_listening.setOnItemClickListener(this);
        getVisitorList();
        // The grid shows this view only while the adapter has no rows.
        gv_radio_listening.setEmptyView(TaTaLocal.getInstance().getEmptyView(activity, gv_radio_listening, R.string.cue_words_no_visitor, R.layout.layout_empty_list));
    }

    /**
     * 获取访客记录
     */
    private void getVisitorList() {
        network(new TaTaStringRequest(0, "https://app2.service.example/user/center/visit-list", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (isClearData) {
                    prv_radio_user.onHeaderRefreshComplete();
                } else {
                    prv_radio_user.onFooterRefreshComplete();
                }
                Base<Visitor> base = getGson().fromJson(response, new TypeToken<Base<Visitor>>() {
                }.getType());
                if (base.getCode() == NetworkConstants.SUCCESS_CODE) {
                    // Recorded only on success, which is what lets a failed footer pull retry the
                    // same page.
                    loaded_index = page_index;
                    if (isClearData) {
                        itemVisitors.clear();
                        isClearData = false;
                    }
                    // New pages go after the existing rows; a header reload empties the list
                    // first.
                    itemVisitors.addAll(base.getData().getList());
                    userVisitorAd.setArrayList(itemVisitors);
                } else {
                    // Nothing is recorded on an error code, so loaded_index keeps its previous
                    // value.
                    showToast(base.getError());
                }
            }
        }, new TaTaVolleyErrorListener(activity, prv_radio_user)) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // Only the signed-in user's id is sent, and the page size comes from
                // USER_LIST_SIZE_PER_PAGE.
                params.put("uid", TaTaApplication.getInstance().getUserId_2());
                params.put("page", String.valueOf(page_index));
                params.put("size", String.valueOf(TaTaConstants.USER_LIST_SIZE_PER_PAGE));
                return encrypt(params);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Grid positions index itemVisitors directly because the adapter displays this list.
        Visitor.ItemVisitor itemVisitor = itemVisitors.get(position);
        if (itemVisitor != null) {
            TaTaIntent.getInstance().go2UserSpaceAc(activity, itemVisitor.getUid());
            TaTaUmengEvent.getInstance().onEventCarryUserInfo(activity, "VisitorListToZone");
        } else {
            // A null entry opens nothing and only asks the adapter to redraw.
            userVisitorAd.notifyDataSetChanged();
        }
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        isClearData = true;
        page_index = 1;
        getVisitorList();
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        isClearData = false;
        // After a header reload only page 1 has loaded, so this asks for page 2 no matter how many
        // pages were shown before.
        page_index = loaded_index + 1;
        getVisitorList();
    }
}
