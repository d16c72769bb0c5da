/*
 * Lets the user pick a city and hands the chosen name back to the screen that launched it. A
 * grouped city list is shown first, and its hot-city section is filled in later by a server
 * request. Tapping the search bar swaps that list for a flat result list, which is rebuilt from
 * the text field on every edit. A tap in either list goes to cityAddressCallback, which returns
 * the name with RESULT_OK and closes the screen.
 */
package com.telvetro.tata.ui.user.info.child;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zy.inject.inter.FindView;
import cn.zy.inject.inter.SetContentView;
import cn.zy.utils.ZYEditTextClear;
import cn.zy.utils.ZYSoftKeyboard;
import com.android.volley.AuthFailureError;
import com.android.volley.Response;

import com.google.gson.reflect.TypeToken;
import com.telvetro.tata.R;
import com.telvetro.tata.constant.NetworkConstants;
import com.telvetro.tata.entity.HotHabitualResidenceList;
import com.telvetro.tata.entity.base.Base;
import com.telvetro.tata.ui.base.TaTaAc;
import com.telvetro.tata.utils.network.TaTaStringRequest;
import com.telvetro.tata.view.citylist.CityListView;
import com.telvetro.tata.view.citylist.GroupListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SetContentView(R.layout.ac_often_address)
public class OftenAddressAc extends TaTaAc {

    /**
     * Extra key under which the picked city name is put into the result Intent.
     */
    public static final String RESULT_CODE_CITY_ADDRESS = "result_code_city_address";
    @FindView
    private EditText et_search;
    @FindView
    private CityListView clv_city;
    @FindView
    private TextView tv_cancel;
    @FindView
    private LinearLayout ll_search;
    @FindView
    private RelativeLayout rl_search;
    @FindView
    private ListView lv_city_search;
    /**
     * Backing list of the search adapter. searchCity refills this same instance so the adapter
     * keeps showing it, and search item clicks index into it by position.
     */
    private List<String> listSearchCity = new ArrayList<>();
    private ArrayAdapter adapter = null;

    @Override
    public void initViews() {
        setTitleBar(R.mipmap.icon_prev, getString(R.string.often_address), null);
        setViewsClickByID(R.id.ll_search, R.id.tv_cancel);
        ZYEditTextClear.getInstance().setEtAndBtn(et_search, findViewById(R.id.ibtn_clear));
        et_search.setOnFocusChangeListener(new View.OnFocusChangeListener() { // 获取到焦点时弹出键盘，失去焦点时隐藏键盘
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    ZYSoftKeyboard.show(activity, et_search);
                } else {
                    ZYSoftKeyboard.hide(activity, et_search);
                }
            }
        });
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every edit reruns the full search against the whole current text, not just the
                // changed range.
                searchCity();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // searchCity calls notifyDataSetChanged on this adapter, so it must exist before any
        // search runs. Nothing changes the text inside initViews, so creating it after the watcher
        // is attached still works.
        adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, listSearchCity);
        lv_city_search.setAdapter(adapter);
        lv_city_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position matches listSearchCity directly because the adapter wraps that same
                // list.
                cityAddressCallback(listSearchCity.get(position));
            }
        });
        clv_city.setOnItemClickListener(new GroupListView.ItemClickListener() {
            @Override
            public void onItemClick(String vaule) {
                cityAddressCallback(vaule);
            }
        });
        // The request is asynchronous. The grouped list is already usable, and setHotCityData
        // fills in the hot section only when a success response arrives.
        getHotCity();
    }

    /**
     * Rebuilds the results from clv_city.search for the current text and drops repeats with a
     * linear contains check while keeping first-seen order. For example, matches [A, B, A] become
     * [A, B].
     */
    private void searchCity() {
        listSearchCity.clear();
        String key = et_search.getText().toString();
        List<String> list = clv_city.search(key);
        for (int i = 0; i < list.size(); i++) {
            String now = list.get(i);
            if (!listSearchCity.contains(now)) {
                listSearchCity.add(now);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 获取热门城市
     */
    private void getHotCity() {
        TaTaStringRequest request = new TaTaStringRequest(0, "https://api.app.example/base/region/hot-habitual-residence", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Base<HotHabitualResidenceList> base = getGson().fromJson(response, new TypeToken<Base<HotHabitualResidenceList>>() {
                }.getType());
                // On success, the entry names are copied in server order into an array for the
                // hot-city section. Any other code only shows the server's error text.
                if (base.getCode() == NetworkConstants.SUCCESS_CODE) {
                    HotHabitualResidenceList hotHabitualResidenceList = base.getData();
                    ArrayList<HotHabitualResidenceList.HotHabitualResidence> list = hotHabitualResidenceList.getList();
                    String[] cityData = new String[list.size()];
                    for (int i = 0; i < list.size(); i++) {
                        cityData[i] = list.get(i).getName();
                    }
                    clv_city.setHotCityData(cityData);
                } else {
                    showToast(base.getError());
                }
            }
        }, errorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                return encrypt(params);
            }
        };
        network(request);
    }

    private void cityAddressCallback(String cityAddress) {
        // The launching Intent is reused, so any extras the caller passed in come back alongside
        // the city name.
        Intent intent = getIntent();
        intent.putExtra(RESULT_CODE_CITY_ADDRESS, cityAddress);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_search: // 搜索
                // Enters search mode. The bar is replaced by the input row and the result list
                // replaces the grouped list. Focusing the field makes the focus listener show the
                // keyboard, and searchCity runs at once for any text already typed.
                ll_search.setVisibility(View.GONE);
                rl_search.setVisibility(View.VISIBLE);
                lv_city_search.setVisibility(View.VISIBLE);
                clv_city.setVisibility(View.GONE);
                et_search.setFocusable(true);
                et_search.requestFocus();
                searchCity();
                break;
            case R.id.tv_cancel: // 取消
                // Leaves search mode without clearing the text or results. Reopening search runs
                // searchCity on the kept text and shows the same matches again.
                ZYSoftKeyboard.hide(activity, et_search);
                ll_search.setVisibility(View.VISIBLE);
                rl_search.setVisibility(View.GONE);
                clv_city.setVisibility(View.VISIBLE);
                lv_city_search.setVisibility(View.GONE);
                break;
            default:
                super.onClick(v);
                break;
        }
    }
}
