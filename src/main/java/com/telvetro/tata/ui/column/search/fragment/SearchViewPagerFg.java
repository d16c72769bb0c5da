/*
 * Shows search results in three tabs, each a child fragment that receives the same keyword through
 * its arguments. onActivityCreated reads the keyword from this fragment's own arguments, so they
 * must be set before it is attached, as SearchAc does. addFragment creates each child only if its
 * field is null and backs a FragmentPagerAdapter with fragmentList. It then binds a
 * TabPageIndicator to the pager, and the indicator reads its titles from getPageTitle.
 */
package com.telvetro.tata.ui.column.search.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.zy.inject.inter.FindView;
import cn.zy.views.viewpagerindicator.TabPageIndicator;

import com.telvetro.tata.R;
import com.telvetro.tata.ui.base.TaTaFragment;
import com.telvetro.tata.ui.column.search.fragment.child.SearchColumnFg;
import com.telvetro.tata.ui.column.search.fragment.child.SearchRadioFg;
import com.telvetro.tata.ui.column.search.fragment.child.SearchTopicFg;

import java.util.ArrayList;
import java.util.List;

public class SearchViewPagerFg extends TaTaFragment {
    @FindView
    private TabPageIndicator tpi_near;
    @FindView
    private ViewPager vp_search;

    @FindView
    TextView rb_column, rb_topic;
    @FindView
    View tab_line;

    private List<Fragment> fragmentList;
    private SearchFragmentPagerAdapter pagerAdapter;
    private SearchColumnFg columnFg;
    private SearchTopicFg topicFg;
    private SearchRadioFg radioFg;
    private String keyword;
    private static int HALF_WEIGHT;
    private FrameLayout.LayoutParams layoutParams;

    @Override
    protected int getRootViewID() {
        return R.layout.fg_search;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setViewsClickByID(R.id.rl_column, R.id.rl_topic);
        keyword = getArguments().getString("key_search_keyword");
        addFragment();
    }

    private void addFragment() {
        if (fragmentList == null)
            fragmentList = new ArrayList<>();
        // All three children share one Bundle, so they start with the same keyword.
        Bundle bundle = new Bundle();
        bundle.putString("key_search_keyword", keyword);

        // The null checks stop a repeated call from adding duplicate pages. The order column,
        // topic, radio fixes the page positions 0, 1 and 2.
        if (columnFg == null) {
            columnFg = new SearchColumnFg();
            columnFg.setArguments(bundle);
            fragmentList.add(columnFg);
        }
        if (topicFg == null) {
            topicFg = new SearchTopicFg();
            topicFg.setArguments(bundle);
            fragmentList.add(topicFg);
        }
        if (radioFg == null) {
            radioFg = new SearchRadioFg();
            radioFg.setArguments(bundle);
            fragmentList.add(radioFg);
        }

        if (pagerAdapter == null)
            pagerAdapter = new SearchFragmentPagerAdapter(getChildFragmentManager());

        vp_search.setAdapter(pagerAdapter);
        // With three pages, a limit of 2 keeps every page alive whichever tab is selected.
        vp_search.setOffscreenPageLimit(2);
        tpi_near.setViewPager(vp_search);
    }

    public class SearchFragmentPagerAdapter extends FragmentPagerAdapter {
        SearchFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles follow the page order set in addFragment, and any position past 2 gets an
            // empty title.
            String title = "";
            switch (position) {
                case 0:
                    title = "专栏";
                    break;
                case 1:
                    title = "话题";
                    break;
                case 2:
                    title = "电台";
                    break;
            }
            return title;
        }

        @Override
        public int getCount() {
            // The page count comes from the list, which holds three fragments after addFragment.
            return fragmentList.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }
    }
}
