/*
 * Pager adapter for the large-picture view of nearby users: one NearBigFragment per user in the
 * list, built from the user's position and model.
 */
package com.melvobex.tanew.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.melvobex.tanew.model.UserModel;
import com.melvobex.tanew.ui.fragment.NearBigFragment;

import java.util.List;

/**
 * 附近的人大图翻页，每页一个NearBigFragment
 */
public class ViewPageAdapter extends FragmentStatePagerAdapter {

	private List<UserModel> listUserModels;

	public ViewPageAdapter(FragmentManager fm, List<UserModel> listUserModels) {
		super(fm);
		// The list is kept by reference, so later changes to it show only after
		// notifyDataSetChanged.
		this.listUserModels = listUserModels;
	}

	@Override
	public Fragment getItem(int position) {
		// A new fragment is made each time this is called; FragmentStatePagerAdapter frees
		// off-screen pages and keeps only their saved state.
		return NearBigFragment.newInstance(position, listUserModels.get(position));
	}

	@Override
	public int getCount() {
		return listUserModels.size();
	}
}
