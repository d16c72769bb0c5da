/*
 * Supplies the three search pages (popularity, nearby and new users) to the ViewPager. Each
 * fragment is created once with the adapter and returned by getItem, so NearMainAc can call
 * getItem to reach a live page and set its filter. Every getItem call for positions 0 to 2 also
 * logs an analytics event carrying the page type.
 */
package com.telvetro.tata.ui.msg.near.adapter;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.telvetro.tata.ui.msg.near.child.NearDisFG;
import com.telvetro.tata.ui.msg.near.child.NearNewFG;
import com.telvetro.tata.ui.msg.near.child.NearRankFG;
import com.telvetro.tata.ui.msg.near.child.base.NearChildBaseFG;
import com.telvetro.tata.utils.TaTaUmengEvent;

/**
 * 文件描述：搜索页面viewpage适配器
 */
public class NearMainAd extends FragmentStatePagerAdapter {

    private Context context;
    /**
     * Created eagerly and reused, so a position always maps to the same instance.
     */
    private NearChildBaseFG rankFG  = new NearRankFG();
    private NearChildBaseFG disFG  = new NearDisFG();
    private NearChildBaseFG newFG  = new NearNewFG();

    public NearMainAd(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
    }

    @Override
    public NearChildBaseFG getItem(int position) {
        // Positions outside 0–2 return null; getCount keeps the pager inside that range.
        NearChildBaseFG fragment = null;
        switch (position) {
            case 0:
                TaTaUmengEvent.getInstance().onEventCarryUserInfo(context, "PlaygroundUserType", "type", "人气");
                fragment = rankFG;
                break;
            case 1:
                TaTaUmengEvent.getInstance().onEventCarryUserInfo(context, "PlaygroundUserType", "type", "距离");
                fragment = disFG;
                break;
            case 2:
                TaTaUmengEvent.getInstance().onEventCarryUserInfo(context, "PlaygroundUserType", "type", "新人");
                fragment = newFG;
                break;
        }
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return "人气";
            case 1:
                // Position 1's tab reads "附近", while its analytics label is "距离".
                return "附近";
            case 2:
                return "新人";
        }
        // For any other position, PagerAdapter's default returns null.
        return super.getPageTitle(position);
    }

    @Override
    public int getCount() {
        return 3;
    }
}
