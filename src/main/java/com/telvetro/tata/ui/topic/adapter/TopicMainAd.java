/*
 * Supplies the topic screen's two pages to a ViewPager, creating a new fragment for position 0 or
 * 1 on each getItem call and giving each page a fixed tab title.
 */
package com.telvetro.tata.ui.topic.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.telvetro.tata.ui.topic.child.TopicCmdFG;
import com.telvetro.tata.ui.topic.child.TopicNewFG;

public class TopicMainAd extends FragmentStatePagerAdapter {

	public TopicMainAd(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		// Any position other than 0 or 1 returns null, and the pager asks only for positions below
		// the count of 2.
		Fragment fragment = null;
		switch (position) {
		case 0:
			fragment = new TopicCmdFG();
			break;
		case 1:
			fragment = new TopicNewFG();
			break;
		}
		return fragment;
	}

	@Override
	public int getCount() {
		return 2;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		CharSequence charSequence = null;
		switch (position) {
		case 0:
			charSequence = "推荐";
			break;
		case 1:
			charSequence = "最新";
			break;
		default:
			charSequence = super.getPageTitle(position);
			break;
		}
		return charSequence;
	}
}
