/*
 * Builds a bitmap copy of one child view and places it at the child's window position inside
 * parent. On start() the copy is added to parent and plays an 800 ms animation that scales it to
 * 1.4x while fading it out, and the listener removes the copy when the animation ends. The
 * snapshot, position and animation are all fixed in the constructor. The child must already be
 * laid out when this object is built, or its width, height and location read as zero.
 */
package cn.zy.anim;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import cn.zy.utils.ZYDensity;

/**
 * 动画飞出效果(body部分(logo))
 */
public class AnimOutBody {
	/**
	 * Guards start(): true from start() to animation end, so a second start() cannot add iv_anim to
	 * parent twice.
	 */
	private boolean isProgress = false;

	private Activity activity;
	private ViewGroup parent;
	private View child;
	private ImageView iv_anim;

	private AnimationSet animationSet;

	/**
	 * Clearing isProgress and removing iv_anim on end returns the object to its idle state, so a
	 * later start() can add the same ImageView to parent again.
	 */
	private Animation.AnimationListener animationListener = new Animation.AnimationListener() {

		@Override
		public void onAnimationStart(Animation animation) {
			isProgress = true;
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			isProgress = false;
			parent.removeView(iv_anim);
		}
	};

	/**
	 * @param activity
	 * @param parent  处理动画的父容器(所有的控件都得是直接在该容器的子控件)
	 * @param child   截取效果的子孩子
	 */
	public AnimOutBody(Activity activity, ViewGroup parent, View child) {
		this.activity = activity;
		this.parent = parent;
		this.child = child;

		init();
	}

	private void init() {
		int statusBarHeight = ZYDensity.getStatusBarHeight(activity);

		int[] location = new int[2];
		child.getLocationInWindow(location);
		// Enabling the drawing cache lets getDrawingCache() below return the child's current
		// pixels; the ImageView keeps showing that bitmap, not later changes to the child.
		child.setDrawingCacheEnabled(true);
		iv_anim = new ImageView(activity);
		iv_anim.setLayoutParams(new ViewGroup.LayoutParams(child.getWidth(), child.getHeight()));
		iv_anim.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		iv_anim.setImageBitmap(child.getDrawingCache());
		iv_anim.setX(location[0]);
		// From KitKat the raw window y is used as is; on older versions the status bar height is
		// subtracted before the copy is placed in parent.
		int location_y = 0;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
			location_y = location[1];
		else
			location_y = location[1] - statusBarHeight;
		iv_anim.setY(location_y);

		// RELATIVE_TO_PARENT takes a fraction of the parent's size, and here screen pixels are the
		// divisor. With x 100, width 200 and a 1080 px screen the pivot is (100 + 100) / 1080 ≈
		// 0.185, the child's horizontal centre.
		float pivot_x = (location[0] + (child.getWidth() / 2.0f)) / activity.getResources().getDisplayMetrics().widthPixels;
		// The pivot sits 2.8 child heights below the child's top, so scaling up pushes the copy
		// upward. With y 300, height 100 and a 1920 px screen: (300 + 280) / 1920 ≈ 0.302.
		float pivot_y = (location_y + child.getHeight() * 2.8f) / activity.getResources().getDisplayMetrics().heightPixels;
		ScaleAnimation scaleAnimation = new ScaleAnimation(1, 1.4f, 1, 1.4f, Animation.RELATIVE_TO_PARENT, pivot_x, Animation.RELATIVE_TO_PARENT, pivot_y);
		AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
		// Passing true shares one interpolator, so the accelerate-decelerate curve set next drives
		// both the scale and the fade.
		animationSet = new AnimationSet(true);
		animationSet.setInterpolator(activity, android.R.anim.accelerate_decelerate_interpolator);
		animationSet.addAnimation(scaleAnimation);
		animationSet.addAnimation(alphaAnimation);
		animationSet.setDuration(800);
		animationSet.setAnimationListener(animationListener);
	}

	/**
	 * @category 开始动画
	 */
	public void start() {
		// A call made while a run is in progress does nothing, because iv_anim is still attached
		// to parent and cannot be added twice.
		if (!isProgress) {
			isProgress = true;
			parent.addView(iv_anim);
			iv_anim.startAnimation(animationSet);
		}
	}
}
