/*
 * Hosts the app's four main pages (skills, topics, nearby, mine) in one ViewPager with a row of
 * tab views, keeping the title and the selected tab in step with the current page. Tab clicks, a
 * broadcast with action ACTION_MAIN and page swipes all go through the ViewPager, which calls back
 * into onPageSelected. Each onResume re-reads the unread message count for the logged-in user from
 * the local LitePal database and shows it on the title bar. Results for the profile-update request
 * are passed on to the same MyFragment instance that sits in the pager.
 */
package com.melvobex.tanew.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvobex.androidbaseutilbylucifer.util.IntentUtil;
import com.melvobex.tanew.application.MyApplication;
import com.melvobex.tanew.model.MessageModel;
import com.melvobex.tanew.ui.MyBaseFragmentActivity;
import com.melvobex.tanew.ui.adapter.FragmentAdapter;
import com.melvobex.tanew.ui.fragment.EventsFragment;
import com.melvobex.tanew.ui.fragment.MyFragment;
import com.melvobex.tanew.ui.fragment.NearWayFragment;
import com.melvobex.tanew.ui.fragment.TopicFragment;
import com.telvetro.tata.R;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 主界面：技能、话题、附近、我的四页，标题栏左边进入设置，右边进入消息中心并显示未读数
 */
public class MainAct extends MyBaseFragmentActivity implements ViewPager.OnPageChangeListener {

	private static final String ACTION_MAIN = "ym.msg";
	private static final int TOPIC_PAGE = 1;
	/**
	 * Indexed by page position, so its order must match the order fragments are added in onCreate
	 * and the order of the tab views in the layout.
	 */
	private static final String[] TITLES = { "技能", "话题", "附近", "我的" };

	private ViewPager main_vp;
	private TextView[] tabs;
	/**
	 * Kept as a field so onActivityResult can forward to the exact instance the adapter shows.
	 */
	private MyFragment myFragment;

	/** 话题通知被点击后切到话题页 */
	private BroadcastReceiver topicReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only the ViewPager is changed; the title and tab state follow through
			// onPageSelected.
			main_vp.setCurrentItem(TOPIC_PAGE);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView(R.layout.tanew_activity_main);
		MyApplication.initDatabase();
		setLeftName("设置");
		setRightImg(R.drawable.icon_message);
		myFragment = new MyFragment();
		List<Fragment> fragments = new ArrayList<Fragment>();
		fragments.add(new EventsFragment());
		fragments.add(new TopicFragment());
		fragments.add(new NearWayFragment());
		fragments.add(myFragment);
		// main_vp and tabs must already be set by initView at this point, or these calls and
		// onPageSelected(0) below fail.
		main_vp.setAdapter(new FragmentAdapter(getSupportFragmentManager(), fragments));
		// A limit equal to the page count keeps all four fragments alive while switching, so none
		// is rebuilt when the user comes back to it.
		main_vp.setOffscreenPageLimit(fragments.size());
		main_vp.addOnPageChangeListener(this);
		// The listener added above is not called for the page shown at start, so the title and tab
		// state for page 0 are set by hand.
		onPageSelected(0);
		// Must stay paired with the unregisterReceiver in onDestroy.
		registerReceiver(topicReceiver, new IntentFilter(ACTION_MAIN));
	}

	@Override
	public void initView() {
		main_vp = (ViewPager) findViewById(R.id.main_vp);
		LinearLayout main_lay_Tabs = (LinearLayout) findViewById(R.id.main_lay_Tabs);
		// One tab per child of the layout; each child is cast to TextView, and tab i opens page i.
		tabs = new TextView[main_lay_Tabs.getChildCount()];
		for (int i = 0; i < tabs.length; i++) {
			final int page = i;
			tabs[i] = (TextView) main_lay_Tabs.getChildAt(i);
			tabs[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					main_vp.setCurrentItem(page);
				}
			});
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Only the first row for the current user is used; with no row the badge shows 0. Example:
		// 2 contact, 1 reply and 0 system messages give 3.
		List<MessageModel> list = DataSupport.where("uid = ?", MyApplication.getMid()).find(MessageModel.class);
		int num = 0;
		if (list.size() > 0) {
			MessageModel model = list.get(0);
			num = model.getContactPersonMsgNum() + model.getResponseMsgNum() + model.getSystemNum();
		}
		setMsgNumName(num);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lay_left:
			IntentUtil.StartIntent(this, AppSettingAct.class);
			break;
		case R.id.lay_right:
			IntentUtil.StartIntent(this, MessageCenterAct.class);
			break;
		}
	}

	@Override
	public void onPageSelected(int position) {
		// position comes from the pager, so it lies in 0..3 while four fragments are present.
		setTitle(TITLES[position]);
		for (int i = 0; i < tabs.length; i++) {
			tabs[i].setSelected(i == position);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	/** MyFragment从本界面打开资料设置，结果转给它 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Other request codes are handled only by the superclass.
		if (requestCode == MyFragment.UPDATAUSERMODEL)
			myFragment.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(topicReceiver);
	}
}
