/*
 * A ViewPager that takes its pages from a plain list-style Adapter and drives a FlowIndicator.
 * setAdapter wraps the Adapter in a PagerAdapter that builds one view per page, tags it with its
 * position and adds it to the pager. setFlowIndicator links the indicator both ways and passes the
 * scroll position and page changes on to it.
 */
package com.melvobex.tanew.ui.activity.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;

/**
 * 横向翻页的视图，页面来自一个普通Adapter，翻页时通知FlowIndicator
 */
public class ViewFlow extends ViewPager {

	public interface ViewSwitchListener {
		void onSwitched(View view, int position);
	}

	public ViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdapter(final Adapter adapter) {
		setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return adapter.getCount();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// No view is reused: getView is given a null convertView each time, so each page
				// gets a new view.
				View view = adapter.getView(position, null, container);
				// The position tag is what lets findViewWithTag in setFlowIndicator find the page
				// view again.
				view.setTag(position);
				container.addView(view);
				return view;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
	}

	public void setFlowIndicator(final FlowIndicator flowIndicator) {
		// The indicator gets a reference back to this view so it can read the adapter count and
		// width when drawing.
		flowIndicator.setViewFlow(this);
		addOnPageChangeListener(new SimpleOnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// Total scroll in pixels across all pages. Example: width 720, position 1 and 360
				// pixels into the swipe give 1080.
				int h = position * getWidth() + positionOffsetPixels;
				flowIndicator.onScrolled(h, 0, h, 0);
			}

			@Override
			public void onPageSelected(int position) {
				// Returns null when the view for that position is not currently attached.
				flowIndicator.onSwitched(findViewWithTag(position), position);
			}
		});
	}
}
