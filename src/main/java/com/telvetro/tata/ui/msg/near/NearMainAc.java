/*
 * Hosts the nearby-user search screen: three tabbed pages from NearMainAd, and a banner that shows
 * while the user has no avatar. The search button takes a screenshot, saves it as fuzzy.jpg and
 * opens the condition search with that path and the current sex and age range. The chosen filter
 * comes back through onActivityResult. It is stored here and pushed to all three pages as a sex
 * string and an age string, and each page then reloads from its first page.
 */
package com.telvetro.tata.ui.msg.near;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import cn.zy.inject.inter.FindView;
import cn.zy.inject.inter.SetContentView;
import cn.zy.utils.ZYFile;
import cn.zy.views.viewpagerindicator.TabPageIndicator;

import com.telvetro.tata.R;
import com.telvetro.tata.entity.UserInfo;
import com.telvetro.tata.ui.base.TaTaFragmentAc;
import com.telvetro.tata.ui.msg.near.adapter.NearMainAd;
import com.telvetro.tata.ui.user.info.UserInfoAc;
import com.telvetro.tata.utils.TaTaIntent;
import com.telvetro.tata.utils.TaTaLocal;
import com.telvetro.tata.utils.TaTaLogic;

/**
 * 文件描述：首页搜索页面
 */
@SetContentView(R.layout.ac_near_main)
public class NearMainAc extends TaTaFragmentAc {

    /**
     * The full default range; when both ends come back unchanged, no age filter is sent.
     */
    public static final int MIN_AGE = 18;
    public static final int MAX_AGE = 50;
    public static final String DEFAULT_SEX = "";
    public static final String DEFAULT_AGE = "";
    public static final String KEY_FILTER_BG = "key_filter_bg";
    /**
     * Compared with requestCode in onActivityResult, not with the result code.
     */
    public static final int RESULT_CODE_CONDITION = 0X1D2;

    @FindView
    private TabPageIndicator tpi_near;
    @FindView
    private ViewPager vp_near;
    @FindView
    private LinearLayout ll_progress;
    private NearMainAd nearMainAd;

    public static final String KEY_SEX = "sex";
    public static final String KEY_MAX_AGE = "age_max";
    public static final String KEY_MIN_AGE = "age_min";
    private String sex = "";
    /**
     * Defaults match the full range, so the first search opens with no narrowing.
     */
    private int ageMin = MIN_AGE;
    private int ageMax = MAX_AGE;

    @Override
    public void initViews() {
        setViewsClickByID(R.id.ibtn_title_left, R.id.ibtn_search, R.id.ll_progress);
        nearMainAd = new NearMainAd(getSupportFragmentManager(), activity);
        // With three pages, a limit of 2 keeps every page alive from any tab, so their loaded
        // lists survive tab switches.
        vp_near.setOffscreenPageLimit(2);
        vp_near.setAdapter(nearMainAd);
        tpi_near.setViewPager(vp_near);
    }

    @Override
    public void onResume() {
        super.onResume();
        //当前用户未设置头像时显示提示栏
        UserInfo currentUserInfo = TaTaLocal.getInstance().getCurrentUserInfoFromDB();
        // Re-checked on every resume, so the banner hides once an avatar has been set elsewhere.
        if (TextUtils.isEmpty(currentUserInfo.getAvatar())) {
            ll_progress.setVisibility(View.VISIBLE);
        } else {
            ll_progress.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_search:  //截屏后启动条件搜索页面
                final Bitmap bitmap = TaTaLogic.getInstance().getScreenShot(activity);
                // A fixed file name, so each search overwrites the previous screenshot.
                final String url = ZYFile.getInstance().saveBitmap2Local("fuzzy.jpg", bitmap);
                // The maximum age is passed before the minimum.
                TaTaIntent.getInstance().go2NearConditionSearchAc(activity, sex ,ageMax ,ageMin ,url);
                break;
            case R.id.ll_progress:  //打开用户资料页
                startAc(UserInfoAc.class,false);
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case RESULT_CODE_CONDITION:
                    // May be null when the extra is missing; the pages test sex with
                    // TextUtils.isEmpty, which treats null as empty.
                    sex = data.getStringExtra(KEY_SEX);
                    ageMax = data.getIntExtra(KEY_MAX_AGE ,MAX_AGE);
                    ageMin = data.getIntExtra(KEY_MIN_AGE ,MIN_AGE);
                    String age;
                    // For example, 18 and 50 give an empty age and no age parameter, while 20 and
                    // 30 give "20,30".
                    if (ageMax == MAX_AGE && ageMin == MIN_AGE) {
                        age = DEFAULT_AGE;
                    } else {
                        age = ageMin + "," + ageMax;
                    }
                    // getItem returns the adapter's own fragment instances, so the filter reaches
                    // the live pages; each call also logs an analytics event.
                    nearMainAd.getItem(0).setCondition(sex, age);
                    nearMainAd.getItem(1).setCondition(sex, age);
                    nearMainAd.getItem(2).setCondition(sex, age);
                    nearMainAd.notifyDataSetChanged();
                    break;
            }
        }
    }
}
