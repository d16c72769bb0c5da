/*
 * Runs a three-page introduction pager with a circle indicator, and marks the first launch as done
 * as soon as it opens. The start button appears only on the last page, while the jump button stays
 * visible throughout. Either button reports the time spent here to analytics and opens HomeAc.
 */
package com.telvetro.tata.ui.login.loading;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import cn.zy.inject.inter.FindView;
import cn.zy.inject.inter.SetContentView;
import cn.zy.views.viewpagerindicator.CirclePageIndicator;

import com.telvetro.tata.R;
import com.telvetro.tata.ui.HomeAc;
import com.telvetro.tata.ui.base.TaTaAc;
import com.telvetro.tata.ui.login.loading.adapter.LoadingAd;
import com.telvetro.tata.utils.TaTaLocal;
import com.telvetro.tata.utils.TaTaUmengEvent;

@SetContentView(R.layout.ac_loading)
@Deprecated
public class LoadingAc extends TaTaAc {

    @FindView
    private ViewPager vp_loading;
    @FindView
    private CirclePageIndicator cpi_loading;
    @FindView
    private Button btn_start, btn_jump;

    private long startTime;     //开始时间

    @Override
    protected void initViews() {
        // Captured here so that onClick can report how many milliseconds the user spent in the
        // guide.
        startTime = System.currentTimeMillis();
        TaTaLocal.getInstance().saveFirstLaunch(false);
        vp_loading.setVisibility(View.VISIBLE);

        final Integer[] resIDs = new Integer[]{
                R.mipmap.start_one, R.mipmap.start_two, R.mipmap.start_three
        };

        vp_loading.setAdapter(new LoadingAd(activity, resIDs));
        vp_loading.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // With three images, only position 2 shows the start button. Swiping back from it
                // hides the button again.
                if (position == resIDs.length - 1)
                    btn_start.setVisibility(View.VISIBLE);
                else
                    btn_start.setVisibility(View.GONE);
            }
        });

        cpi_loading.setVisibility(View.VISIBLE);
        cpi_loading.setViewPager(vp_loading);

        btn_jump.setVisibility(View.VISIBLE);

        setViewsClick(btn_jump, btn_start);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.btn_jump && v.getId() != R.id.btn_start)
            super.onClick(v);
        else {
            String btn = "jump";
            if (v.getId() == R.id.btn_start)
                btn = "start";
            // Elapsed milliseconds since initViews, narrowed to int for the analytics value. The
            // btn parameter tells which button ended the guide.
            int curTime = (int) (System.currentTimeMillis() - startTime);
            TaTaUmengEvent.getInstance().onEventValue(activity, "loading_skip", curTime, "btn", btn);
            startAc(HomeAc.class, true);
        }
    }
}
