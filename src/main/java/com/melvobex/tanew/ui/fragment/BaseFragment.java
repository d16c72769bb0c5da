/*
 * Base class for the app's fragments. It logs lifecycle calls and reports pause and resume to
 * UmengUtil, keyed by the fragment's tag. It also holds one waiting dialog that subclasses open
 * with showDialog and close with endDialog.
 */
package com.melvobex.tanew.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvetro.tata.R;
import com.melvobex.androidbaseutilbylucifer.util.customview.dialog.proWaitDialog.ProDialoging;
import com.melvobex.tanew.util.UmengUtil;

public class BaseFragment extends Fragment {
	/**
	 * Created on the first showDialog and reused after that; it is null until then, and endDialog
	 * allows for that.
	 */
	ProDialoging dialog;

	/**
	 * 页面创建
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Log.d("TAG", "onCreateonCreateonCreateonCreateonCreate");

	}

	/**
	 * 创建页面view
	 */
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		Log.d("TAG",
				"onCreateViewonCreateViewonCreateViewonCreateViewonCreateViewonCreateView");
		// Returns the superclass view, which for a plain Fragment is null, so subclasses inflate
		// their own layout.
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	/**
	 * 页面停止运行
	 */
	@Override
	public void onStop() {
		super.onStop();

		Log.d("TAG", "onStoponStoponStoponStoponStoponStoponStop");
	}

	/**
	 * 页面销毁调用
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();

		Log.d("TAG", "onDestroyonDestroyonDestroyonDestroyonDestroy");
	}

	public void showDialog(Context content, String message) {
		if (dialog == null) {
			dialog = new ProDialoging(content);
		}

		// Calling showDialog while the dialog is already up does nothing, so overlapping requests
		// show only one dialog.
		if (!dialog.isShowing()) {
			dialog.show();
		}
	}

	public void showDialog(Context content) {
		// Passes the app name string as the message.
		showDialog(content, this.getResources().getString(R.string.app_name));
	}

	public void endDialog() {

		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		UmengUtil.onPauseForFrament(getTag());
	}

	@Override
	public void onResume() {
		super.onResume();
		UmengUtil.onResumeForFragment(getTag());
	}

}
