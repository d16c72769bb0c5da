package cn.zy.utils;

import android.content.Context;

/**
 * 尺寸相关
 */
public class ZYDensity {

	/**
	 * 尺寸资源转成像素
	 *
	 * @param dimen_id 尺寸资源id(dp)
	 */
	public static int dp2px(Context context, int dimen_id) {
		return context.getResources().getDimensionPixelSize(dimen_id);
	}

	/**
	 * 状态栏高度(没有时为0)
	 */
	public static int getStatusBarHeight(Context context) {
		int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
	}

	/**
	 * 按屏幕百分比取边距
	 *
	 * @param percent  百分比, 如20.5
	 * @param is_width true 屏幕宽度的百分比, false 屏幕高度的百分比
	 */
	public static int getPaddingValue(Context context, double percent, boolean is_width) {
		int size = is_width ? context.getResources().getDisplayMetrics().widthPixels
				: context.getResources().getDisplayMetrics().heightPixels;
		return (int) (size * percent / 100);
	}
}
