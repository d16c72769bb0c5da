/*
 * Full-screen dialog holding a ViewPager with one page per URL. Each page is an ImageView that
 * ImageLoader fills and that dismisses the dialog on tap. The pager opens on the given position.
 */
package com.melvobex.androidbaseutilbylucifer.util.customview.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 全屏左右滑动查看大图，从第position张开始，点击图片关闭
 */
public class ShowBigPhotoDialog extends Dialog {

	public ShowBigPhotoDialog(Context context, final List<String> urls, int position) {
		super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		ViewPager viewPager = new ViewPager(context);
		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return urls.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// Each page's key is its own ImageView, because instantiateItem returns it, so
				// identity marks a match.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView imageView = new ImageView(container.getContext());
				imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
				imageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dismiss();
					}
				});
				// The inner position parameter shadows the constructor's, so this is the index of
				// the page being built.
				ImageLoader.getInstance().displayImage(urls.get(position), imageView);
				container.addView(imageView);
				return imageView;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		// Runs after setAdapter so the pager has pages to move to.
		viewPager.setCurrentItem(position);
		setContentView(viewPager);
	}
}
