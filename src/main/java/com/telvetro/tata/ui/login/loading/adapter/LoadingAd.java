/*
 * Gives a ViewPager one full-screen, center-cropped ImageView for each drawable id. A page is
 * built when the pager asks for it and removed when the pager drops it.
 */
package com.telvetro.tata.ui.login.loading.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * 引导页adapter, 每页显示一张图片
 */
public class LoadingAd extends PagerAdapter {

	private Activity activity;
	private Integer[] resIDs;

	public LoadingAd(Activity activity, Integer[] resIDs) {
		this.activity = activity;
		this.resIDs = resIDs;
	}

	@Override
	public int getCount() {
		// One page per id, so an empty array gives a pager with no pages.
		return resIDs.length;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The page object is the view itself, so an identity check is enough.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView iv = new ImageView(activity);
		iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
		iv.setImageResource(resIDs[position]);
		container.addView(iv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		return iv;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The view is only detached here; if the page scrolls back, instantiateItem builds a new
		// one.
		container.removeView((View) object);
	}
}
