/*
 * Shows or hides the soft keyboard for a view through the activity's InputMethodManager; both
 * methods do nothing when the view is null.
 */
package cn.zy.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 虚拟键盘，显示或隐藏
 */
public class ZYSoftKeyboard {

	public static void show(Activity activity, View view) {
		if (view != null) {
			// Focus is requested first so the input method has a focused view to attach to.
			view.requestFocus();
			getManager(activity).showSoftInput(view, InputMethodManager.SHOW_FORCED);
		}
	}

	public static void hide(Activity activity, View view) {
		if (view != null) {
			getManager(activity).hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	private static InputMethodManager getManager(Activity activity) {
		return (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
	}

}
