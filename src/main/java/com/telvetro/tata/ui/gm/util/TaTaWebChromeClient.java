/*
 * Holds at most one pending file callback from the page: either the single-Uri one from
 * openFileChooser or the array one from onShowFileChooser. Starting a new choice first answers any
 * pending callback with null. The hosting Activity routes results for codes 1 and 2 to
 * filePathCallbackReceive and uploadMsgReceive, or calls cancelChoose.
 */
package com.telvetro.tata.ui.gm.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 网页选择文件: 打开系统选择图片, 结果由Activity的onActivityResult交回
 * (requestCode 1: 新版回调, 2: 旧版回调)
 */
public class TaTaWebChromeClient extends WebChromeClient {

	private Activity activity;
	private ValueCallback<Uri> uploadMsg;
	private ValueCallback<Uri[]> filePathCallback;

	public TaTaWebChromeClient(Activity activity) {
		this.activity = activity;
	}

	// Android 4.1 - 4.4
	public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
		// Answers any earlier callback first so the page is not left waiting on it.
		cancelChoose();
		this.uploadMsg = uploadMsg;
		activity.startActivityForResult(getChooseIntent(), 2);
	}

	@Override
	public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
			FileChooserParams fileChooserParams) {
		cancelChoose();
		this.filePathCallback = filePathCallback;
		activity.startActivityForResult(getChooseIntent(), 1);
		// Returning true tells the WebView that this client will deliver the result through the
		// callback.
		return true;
	}

	private Intent getChooseIntent() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType("image/*");
		return intent;
	}

	public void uploadMsgReceive(Intent data) {
		if (uploadMsg != null) {
			uploadMsg.onReceiveValue(data == null ? null : data.getData());
			// Cleared after one delivery because each callback is answered only once.
			uploadMsg = null;
		}
	}

	public void filePathCallbackReceive(Intent data) {
		if (filePathCallback != null) {
			Uri uri = data == null ? null : data.getData();
			// A canceled pick, or one without a Uri, delivers null rather than an array.
			filePathCallback.onReceiveValue(uri == null ? null : new Uri[]{uri});
			filePathCallback = null;
		}
	}

	/**
	 * 未选择文件返回时, 释放网页的回调, 否则网页无法再次选择
	 */
	public void cancelChoose() {
		if (uploadMsg != null) {
			uploadMsg.onReceiveValue(null);
			uploadMsg = null;
		}
		if (filePathCallback != null) {
			filePathCallback.onReceiveValue(null);
			filePathCallback = null;
		}
	}
}
