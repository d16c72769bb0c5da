/*
 * A horizontal row of equal-width text tabs, one per page of the ViewPager's adapter, each
 * labelled with its page title. Clicking a tab selects that page, and a page-change listener on
 * the pager re-highlights the matching tab, so tabs and pages stay in step in both directions.
 * setViewPager rebuilds the tabs from scratch and needs the pager to already have its adapter.
 */
package cn.zy.views.viewpagerindicator;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 标签页指示: 每页一个标签(页标题), 点击切换, 当前页高亮
 */
public class TabPageIndicator extends LinearLayout {
	private static final int COLOR_TAB = 0xFF999999, COLOR_CURRENT = 0xFF333333;

	private ViewPager viewPager;

	public TabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	public void setViewPager(ViewPager view_pager) {
		viewPager = view_pager;
		// Clears old tabs so a second call does not add a duplicate set.
		removeAllViews();
		PagerAdapter adapter = view_pager.getAdapter();
		// 10 dp of vertical padding converted to pixels.
		int padding = (int) (10 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < adapter.getCount(); i++) {
			// Final copy of the loop index for the click listener to capture.
			final int index = i;
			TextView tab = new TextView(getContext());
			tab.setGravity(Gravity.CENTER);
			tab.setPadding(0, padding, 0, padding);
			tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			CharSequence title = adapter.getPageTitle(i);
			// A null page title gives an empty tab.
			tab.setText(title == null ? "" : title);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					viewPager.setCurrentItem(index);
				}
			});
			// Zero width with weight 1 splits the row equally among all tabs.
			addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
		view_pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				setCurrentTab(position);
			}
		});
		// Highlights the pager's current page right away, before any page change fires.
		setCurrentTab(view_pager.getCurrentItem());
	}

	private void setCurrentTab(int position) {
		for (int i = 0; i < getChildCount(); i++) {
			// The cast holds because setViewPager adds only TextViews; any other child added to
			// this layout would make it fail.
			TextView tab = (TextView) getChildAt(i);
			// Selected state lets a selector background react too, alongside the fixed text
			// colours.
			tab.setSelected(i == position);
			tab.setTextColor(i == position ? COLOR_CURRENT : COLOR_TAB);
		}
	}
}
