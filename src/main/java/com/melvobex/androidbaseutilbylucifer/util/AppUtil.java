/*
 * Reads the screen width in pixels from a Context's display metrics.
 */
package com.melvobex.androidbaseutilbylucifer.util;

import android.content.Context;

/**
 * 应用、设备信息工具
 */
public class AppUtil {
	/**
	 * 屏幕宽度（像素）
	 */
	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}
}
