/*
 * Fetches the hot search keywords once the host activity is created and lays them out as tappable
 * views in a FlowLayout. Gson parses the response into Base<HotKeywordList>, which is copied into
 * hotKeywords and then turned into one inflated TextView per keyword. Tapping a view hands its
 * keyword to the SearchViewHelper, so setHelper must be called before any tap; SearchAc calls it
 * when it creates this fragment.
 */
package com.telvetro.tata.ui.column.search.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.zy.inject.inter.FindView;
import com.android.volley.AuthFailureError;
import com.android.volley.Response;

import com.google.gson.reflect.TypeToken;
import com.telvetro.tata.R;
import com.telvetro.tata.TaTaApplication;
import com.telvetro.tata.entity.HotKeywordList;
import com.telvetro.tata.entity.base.Base;
import com.telvetro.tata.ui.base.TaTaFragment;
import com.telvetro.tata.ui.column.search.helper.SearchViewHelper;
import com.telvetro.tata.utils.network.TaTaStringRequest;
import com.telvetro.tata.view.FlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DefaultSearchFg extends TaTaFragment {
    @FindView
    private FlowLayout fl_layout;

    private ArrayList<HotKeywordList.HotKeyword> hotKeywords = new ArrayList<>();
    private SearchViewHelper helper;

    @Override
    protected int getRootViewID() {
        return R.layout.fg_default_search;
    }

    public void setHelper(SearchViewHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getDates();
    }

    //加载热门搜索关键词
    private void getDates() {
        // Method code 0 is Volley's GET. Errors go to the errorListener inherited from the base
        // class.
        TaTaStringRequest request = new TaTaStringRequest(0, "https://app2.search-demo.example/column/index/hot-keyword", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Base<HotKeywordList> base = getGson().fromJson(response, new TypeToken<Base<HotKeywordList>>() {
                }.getType());
                // The list changes only when checkData accepts the response. Otherwise the old
                // keywords stay.
                if (base.checkData(base, activity)) {
                    ArrayList<HotKeywordList.HotKeyword> list = base.getData().getList();
                    // Clearing and then adding replaces the keywords instead of appending to them,
                    // so the list matches the latest response.
                    hotKeywords.clear();
                    hotKeywords.addAll(list);
                    setData();
                }
            }
        }, errorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The user id is the only parameter, and the map goes through encrypt before it is
                // returned.
                Map<String, String> params = new HashMap<>();
                params.put("uid", TaTaApplication.getInstance().getUserId_2());
                return encrypt(params);
            }
        };
        network(request);
    }

    private void setData() {
        activity.getLayoutInflater();
        LayoutInflater inflater = LayoutInflater.from(activity);

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        for (int i = 0; i < hotKeywords.size(); i++) {
            // Declared final so that each click listener captures its own keyword.
            final HotKeywordList.HotKeyword hotKeyword = hotKeywords.get(i);
            // Inflated against fl_layout without attaching, so the item layout's parameters
            // resolve. The view is then added with explicit WRAP_CONTENT parameters.
            TextView textView = (TextView) inflater.inflate(R.layout.item_flow_layout, fl_layout, false);
            textView.setText(hotKeyword.getHot_seek());
            fl_layout.addView(textView, params);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    helper.searchDate(hotKeyword.getHot_seek());
                }
            });
        }
    }
}
