/*
 * A horizontal image carousel built on a ViewPager whose adapter exposes the n images three times
 * over and starts on the middle copy. Each page is 0.2 of the pager wide, so five show at once.
 * When a scroll settles in an outer copy, the pager jumps without animation to the matching middle
 * page, which makes the strip seem endless. The selected page shows its newImages entry, and the
 * previous one reverts through changeView and draw.
 */
package com.melvobex.androidbaseutilbylucifer.util.customview;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.melvobex.androidbaseutilbylucifer.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播
 */
public class MySlideViewPager extends LinearLayout {
	/* 原始,正常色Id值 */
	public int[] mImages = null;
	/* 选中色Id值 */
	public int[] newImages = null;
	private ViewPager vp = null;
	private ViewPagerAdapter adapter;
	private List<View> views = new ArrayList<View>();
	/**
	 * changeView is the ImageView now showing its selected image, and draw is that image's normal
	 * resource, kept so that the next selection can restore it.
	 */
	private ImageView changeView = null;
	private int draw = R.drawable.ic_launcher;
	private OnItemSelectListener itemSelectListener = null;

	public MySlideViewPager(Context context) {
		super(context);
	}

	public MySlideViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public void setOnItemSelectListener(OnItemSelectListener itemSelectListener){
		this.itemSelectListener = itemSelectListener;
	}
	/**
	 * 
	 * @param context
	 * @param id1
	 *            图片正常色
	 * @param id2
	 *            图片选中色
	 * @param rs
	 *            图片xml
	 * @param id3
	 *            rs中Id值
	 */
	public void init(Context context, int id1[], int id2[], int rs, int id3) {
		// These arrays belong to this instance, so each carousel keeps its own image set.
		mImages = id1;
		newImages = id2;
		vp = new ViewPager(context);
		addView(vp);
		final int id=id3;
		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		adapter = new ViewPagerAdapter(context);
		vp.setAdapter(adapter);
		// The page listener is attached only after the loop below, so nothing reports the starting
		// page n, and the loop highlights it by hand.
		vp.setOffscreenPageLimit(mImages.length + 2);
		vp.setPageMargin(0);
		vp.setCurrentItem(mImages.length);
		for (int i = 0; i < mImages.length * 3; i++) {
			final int pos=i;
			int position = i % mImages.length;
			View view = layoutInflater.inflate(rs, MySlideViewPager.this, false);
			ImageView imageView = (ImageView) view.findViewById(id);
			imageView.setImageResource(mImages[position]);
			// Page n is the first item of the middle copy, and id2 needs at least as many entries
			// as id1.
			if (i == mImages.length) {
				changeView = imageView;
				changeView.setImageResource(newImages[position]);
				draw = mImages[position];
			}
			views.add(view);
			imageView .setOnClickListener(new OnClickListener(){

				@Override
				public void onClick(View arg0) {
					// A tap moves to that exact page, even in an outer copy, and the idle handler
					// later folds it back into the middle.
					vp.setCurrentItem(pos);
				}
				
			});
		}
		vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				View view;
				view = views.get(position);
				ImageView imageView = (ImageView) view.findViewById(id);
				changeView.setImageResource(draw);
				// Folds the index into n..2n-1 before subtracting n: with n=4, page 9 gives 4+1=5,
				// which is index 1, and page 2 gives 4+2=6, which is index 2. The ImageView comes
				// from the unfolded page, the one actually shown.
				if (vp.getCurrentItem() >= mImages.length * 2) {
					position = mImages.length + vp.getCurrentItem() % mImages.length;
				}
				if (vp.getCurrentItem() < mImages.length) {
					position = mImages.length + vp.getCurrentItem();
				}
				imageView.setImageResource(newImages[position - mImages.length]);
				draw = mImages[position - mImages.length];
				changeView = imageView;
				if(itemSelectListener != null){
					itemSelectListener.onItemSelect(position - mImages.length);
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int position) {
				// State 0 is SCROLL_STATE_IDLE, and the jump fires onPageSelected again, which
				// moves the highlight onto the middle-copy view with the same index.
				if (position == 0) {
					if (vp.getCurrentItem() >= mImages.length * 2) {
						vp.setCurrentItem(mImages.length + vp.getCurrentItem() % mImages.length, false);
					}
					if (vp.getCurrentItem() < mImages.length) {
						vp.setCurrentItem(mImages.length + vp.getCurrentItem(), false);
					}
				}
			}
		});
	}

	private class ViewPagerAdapter extends PagerAdapter {

		public ViewPagerAdapter(Context context) {
			super();
		}

		@Override
		public int getCount() {
			return mImages.length * 3;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView(views.get(position % (views.size())));
		}

		@Override
		public float getPageWidth(int position) {
			return 0.2f;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// views holds the 3n pre-inflated pages, and the same view objects are added and
			// removed rather than recreated.
			View view = views.get(position % (views.size()));
			((ViewPager) container).addView(view, 0);
			return view;
		}
	}
	public interface OnItemSelectListener {  
	    void onItemSelect(int pos);  
	} 
}
