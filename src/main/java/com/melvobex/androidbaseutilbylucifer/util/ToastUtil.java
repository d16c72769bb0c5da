/*
 * Shows long toasts through one reused Toast object.
 */
package com.melvobex.androidbaseutilbylucifer.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast工具，复用同一个Toast，连续提示时只显示最新文字
 */
public class ToastUtil {
	/**
	 * Shared by all callers; the first call creates it from the application context, and later
	 * calls only change its text.
	 */
	private static Toast toast;

	public static void showLongToast(Context context, String text) {
		if (toast == null) {
			toast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_LONG);
		} else {
			toast.setText(text);
		}
		toast.show();
	}
}
