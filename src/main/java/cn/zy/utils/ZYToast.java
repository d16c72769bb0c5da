/*
 * Shows text toasts through one shared Toast instance, so a new message replaces the current text
 * rather than queuing another toast. The resource-id overloads resolve the string and delegate to
 * the String overload.
 */
package cn.zy.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * 这里以系统Toast为基础，封闭了显示文本的操作，有了这一层封闭，使为了实现如图像提示等功能改造起来也非常方便
 */
public class ZYToast {

	/**
	 * Static: created on the first show with that caller's context and then reused.
	 */
	private static Toast toast;

	public static void show(Context context, int content_id) {
		show(context, context.getString(content_id));
	}
	
	/**
	 * 显示文本后面跟参数
	 */
	public static void show(Context context, int content_id, Object... contents) {
		show(context, context.getString(content_id, contents));
	}

	public static void show(Context context, String content) {
		if (toast == null) {
			toast = Toast.makeText(context, null, Toast.LENGTH_SHORT);
		}
		// Null or empty content shows nothing, although the toast has already been created.
		if (!TextUtils.isEmpty(content)) {
			toast.setText(content);
			toast.show();
		}
	}

}
