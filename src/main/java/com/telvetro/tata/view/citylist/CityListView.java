/*
 * Fixes GroupListView's adapter to a CityAd made in the constructor; the click listener, search
 * and hot-city data calls are passed straight through to it.
 */
package com.telvetro.tata.view.citylist;

import android.content.Context;
import android.util.AttributeSet;

import com.telvetro.tata.view.citylist.adapter.CityAd;

import java.util.List;

/**
 * 按拼音首字母分组的城市列表，前两组是定位城市和热门城市
 */
public class CityListView extends GroupListView {

    private final CityAd cityAd;

    public CityListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        cityAd = new CityAd(context, this, true);
        setAdapter(cityAd);
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        cityAd.setItemClickListener(listener);
    }

    /**
     * 名字与关键字匹配的城市
     */
    public List<String> search(String key) {
        // Returns whatever CityAd.onSearch gives for the key, with no filtering here.
        return cityAd.onSearch(key);
    }

    public void setHotCityData(String[] cityData) {
        cityAd.setHotCityData(cityData);
    }
}
