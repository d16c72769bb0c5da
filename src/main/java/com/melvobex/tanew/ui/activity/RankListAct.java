/*
 * Ranking screen showing two AllRankFragment pages in a ViewPager, one built with type "1" and one
 * with type "2". Clicking either tab text jumps the pager to its page, and the page-change
 * listener recolours the two cursor bars to mark the selected page; the back text finishes the
 * activity. It extends FragmentActivity directly and removes the window title itself.
 */
package com.melvobex.tanew.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvetro.tata.R;
import com.melvobex.tanew.ui.adapter.FragmentAdapter;
import com.melvobex.tanew.ui.fragment.AllRankFragment;

import java.util.ArrayList;

/**
 * 排行榜
 *
 */
public class RankListAct extends FragmentActivity implements View.OnClickListener {

    private ViewPager vp_baseViewPager;
    private TextView t1, t2, bank_tv_back, cursor_all, cursor_week;
    private LinearLayout linearLayout1, linearLayout2;
    private FragmentManager fragmentManager = null;

    private ArrayList<Fragment> listFragments;
    private FragmentAdapter indexFragmentAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because Android rejects window features requested after
        // the content is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_rank);
        initView();
        setDate();
    }

    public void initView() {
        vp_baseViewPager = (ViewPager) findViewById(R.id.vp_baseViewPager);
        // ViewPager treats limits below 1 as 1, so one neighbouring page stays alive.
        vp_baseViewPager.setOffscreenPageLimit(0);
        t1 = (TextView) findViewById(R.id.text1);
        t2 = (TextView) findViewById(R.id.text2);
        bank_tv_back = (TextView) findViewById(R.id.bank_tv_back);
        cursor_all = (TextView) findViewById(R.id.cursor_all);
        cursor_week = (TextView) findViewById(R.id.cursor_week);
        linearLayout2 = (LinearLayout) findViewById(R.id.linearLayout2);
        linearLayout1 = (LinearLayout) findViewById(R.id.linearLayout1);

        // Indexes 0 and 1 match the order in which setDate adds the fragments.
        t1.setOnClickListener(new MyOnClickListener(0));
        t2.setOnClickListener(new MyOnClickListener(1));
        bank_tv_back.setOnClickListener(this);
    }

    private void setDate() {
        // 周榜和总榜
        listFragments = new ArrayList<>();
        AllRankFragment weekRankFragment = new AllRankFragment();
        weekRankFragment.setTypes("1");
        AllRankFragment allRankFragment = new AllRankFragment();
        allRankFragment.setTypes("2");

        // List order fixes page order: type "1" is page 0 and type "2" is page 1.
        listFragments.add(weekRankFragment);
        listFragments.add(allRankFragment);

        fragmentManager = getSupportFragmentManager();
        indexFragmentAdapter = new FragmentAdapter(fragmentManager, listFragments);
        vp_baseViewPager.setAdapter(indexFragmentAdapter);
        vp_baseViewPager.setCurrentItem(0);

        // The listener is set after setCurrentItem(0), so the cursors keep their layout colours
        // until the first page change.
        vp_baseViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bank_tv_back:
                finish();
                break;
        }
    }

    /**
     * Click listener that keeps one page index and moves the pager to it.
     */
    public class MyOnClickListener implements View.OnClickListener {
        private int index = 0;

        public MyOnClickListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {
            vp_baseViewPager.setCurrentItem(index);
        }

    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        /**
         * Page 0 colours cursor_all with dgreen and cursor_week with tab_bg; any other page swaps
         * the two colours.
         */
        public void onPageSelected(int position) {
            if (position == 0) {
                cursor_all.setBackgroundColor(getResources().getColor(R.color.dgreen));
                cursor_week.setBackgroundColor(getResources().getColor(R.color.tab_bg));
            }else{
                cursor_all.setBackgroundColor(getResources().getColor(R.color.tab_bg));
                cursor_week.setBackgroundColor(getResources().getColor(R.color.dgreen));
            }
        }

        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        public void onPageScrollStateChanged(int state) {

        }
    }
}
