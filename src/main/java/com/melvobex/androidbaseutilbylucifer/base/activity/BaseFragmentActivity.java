/*
 * Same toast helpers as BaseActivity, but without recording display metrics; subclasses supply
 * initView.
 */
package com.melvobex.androidbaseutilbylucifer.base.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

/**
 * 基础FragmentActivity，提供Toast方法
 */
abstract public class BaseFragmentActivity extends FragmentActivity {
	
	/**
	 * Separate from BaseActivity's static toast, so each base class keeps its own reused instance.
	 */
	private static Toast toast;
	
	private View contentView;
	private LinearLayout baseLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	abstract public void initView();
	
	/**
	 * Created on the first call; later calls only replace the text of that same toast before
	 * showing it.
	 */
	public void showLongToast(String text){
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
