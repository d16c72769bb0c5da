/*
 * Full-screen pager over the users in the static IndexStaggeredAdapter.mInfos list, opened at the
 * Intent's position and titled with the nickname of the user on the current page. Reaching the
 * last page sends NearWayFragment a message to load more, and registration with ObserverControl
 * under id 5 makes update redraw the pager when that list changes. The right title button opens
 * the report screen for the user on the current page.
 */
package com.melvobex.tanew.ui.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.telvetro.tata.R;
import com.melvobex.tanew.model.UserModel;
import com.melvobex.tanew.ui.MyBaseActivity;
import com.melvobex.tanew.ui.activity.control.IntentControl;
import com.melvobex.tanew.ui.activity.control.InterfaceModel.Observer;
import com.melvobex.tanew.ui.activity.control.InterfaceModel.ObserverControl;
import com.melvobex.tanew.ui.adapter.IndexStaggeredAdapter;
import com.melvobex.tanew.ui.adapter.ViewPageAdapter;
import com.melvobex.tanew.ui.fragment.NearWayFragment;

import java.util.List;

/**
 * 首页大图
 *
 */
public class NearWayBigAct extends MyBaseActivity implements ViewPager.OnPageChangeListener, Observer {
    private ViewPager viewpager = null;
    private List<UserModel> listUserModels = null;
    private ViewPageAdapter viewPageAdapter;
    /**
     * Starting page from the Intent extra, 0 when absent.
     */
    private int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.activity_nearbig);
        initView();
        initData();

        initTitle();
        initObserver();
    }

    @Override
    public void initView() {
        viewpager = (ViewPager) findViewById(R.id.nearbig_vp);
        // Keeps two pages on each side of the current one alive.
        viewpager.setOffscreenPageLimit(2);
    }

    private void initData() {
        position = getIntent().getIntExtra("position", 0);
        // The same list object as IndexStaggeredAdapter.mInfos, so pages follow changes made to
        // that list.
        listUserModels = IndexStaggeredAdapter.mInfos;
        viewPageAdapter = new ViewPageAdapter(getSupportFragmentManager(), listUserModels);
        viewpager.setAdapter(viewPageAdapter);
        viewpager.setCurrentItem(position);
        super.setTitle(listUserModels.get(position).getNickname());

        // Added after setCurrentItem, so the initial jump does not fire onPageSelected.
        viewpager.addOnPageChangeListener(this);
    }

    /**
     * 以当前页用户的昵称为标题，并设置右侧按钮
     */
    public void initTitle() {
        setTitle(listUserModels.get(viewpager.getCurrentItem()).getNickname());
        setRightImg(R.drawable.more);
    }

    /**
     * 添加订阅者
     */
    private void initObserver() {
        // Id 5 must match the case in update and the removal in onDestroy.
        ObserverControl.addSubject(this, 5);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        initTitle();
        // 翻到最后一页时通知列表加载更多
        if (position == IndexStaggeredAdapter.mInfos.size() - 1) {
            NearWayFragment.handler.sendEmptyMessage(NearWayFragment.DROPDOWNREFRESH);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lay_right:
                // Reports the user on the visible page, passing "1" through to IntentToReportUser.
                String uid = listUserModels.get(viewpager.getCurrentItem()).getUid();
                IntentControl.IntentToReportUser(this, uid, "1");
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    @Override
    public void update(Object obj, int id, String uid) {
        switch (id) {
            case 5:
                // Re-reads the shared list and redraws the pages after it changes.
                listUserModels = IndexStaggeredAdapter.mInfos;
                viewPageAdapter.notifyDataSetChanged();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters under the same id 5 used in initObserver.
        ObserverControl.removeSubject(this, 5);
    }
}
