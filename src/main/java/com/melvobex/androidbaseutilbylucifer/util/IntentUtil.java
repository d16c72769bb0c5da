/*
 * Starts an activity of the given class from a context, optionally replacing the intent's flags
 * before starting it.
 */
package com.melvobex.androidbaseutilbylucifer.util;

import android.content.Context;
import android.content.Intent;

/**
 * 页面跳转工具
 */
public class IntentUtil {
	public static void StartIntent(Context context, Class<?> cls) {
		context.startActivity(new Intent(context, cls));
	}

	public static void StartIntent(Context context, Class<?> cls, int flags) {
		Intent intent = new Intent(context, cls);
		intent.setFlags(flags);
		context.startActivity(intent);
	}
}
