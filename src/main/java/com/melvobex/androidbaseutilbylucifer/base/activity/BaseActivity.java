/*
 * Base activity for screens: on creation it writes the display metrics into the shared
 * BaseApplication.metrics object, and it offers long and short toast helpers; subclasses must
 * supply initView.
 */
package com.melvobex.androidbaseutilbylucifer.base.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.melvobex.androidbaseutilbylucifer.base.application.BaseApplication;

/**
 * 基础Activity，提供Toast方法
 */
abstract public class BaseActivity extends FragmentActivity {
	
	/**
	 * Shared by every BaseActivity instance and built once from the application context, so later
	 * activities reuse it.
	 */
	private static Toast toast;
	
	private View contentView;
	private LinearLayout baseLayout;
	
	/**
	 *  记录屏幕尺寸到BaseApplication.metrics
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindowManager().getDefaultDisplay().getMetrics(BaseApplication.metrics);
	}
	
	abstract public void initView();
	
	/**
	 * The first call creates the toast; later calls only swap its text, so a new message replaces
	 * the current one instead of queueing.
	 */
	public void showLongToast(String text) {
		if (toast == null) {
			toast = Toast.makeText(getApplicationContext(), text,Toast.LENGTH_LONG);
		}else {
			toast.setText(text);
		}
		toast.show();
	}
	
	public void showShortToast(String text){
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();;
	}
}
