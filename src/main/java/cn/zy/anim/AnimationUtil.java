/*
 * Loads one view animation from a resource in the constructor. The setters change that same object
 * and return this, so they can be chained before startAnimation runs it on a view.
 */
package cn.zy.anim;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

/**
 * 从资源加载动画, 链式设置后启动
 */
public class AnimationUtil {
	private Animation animation;

	public AnimationUtil(Context context, int anim_id) {
		// The single Animation loaded here is reused, so interpolator and fill-after settings
		// apply to every view it is later started on.
		animation = AnimationUtils.loadAnimation(context, anim_id);
	}

	public AnimationUtil setInterpolator(Interpolator interpolator) {
		animation.setInterpolator(interpolator);
		return this;
	}

	public AnimationUtil setFillAfter(boolean fill_after) {
		animation.setFillAfter(fill_after);
		return this;
	}

	public void startAnimation(View view) {
		view.startAnimation(animation);
	}
}
