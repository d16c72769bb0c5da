package com.telvetro.tata.ui.gm.helper;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import cn.zy.utils.ZYEncrypt;

import com.google.gson.Gson;
import com.telvetro.tata.R;
import com.telvetro.tata.TaTaApplication;
import com.telvetro.tata.entity.Contribute;
import com.telvetro.tata.ui.gm.WebViewAc;
import com.telvetro.tata.ui.gm.share.LinkmanListAc;
import com.telvetro.tata.utils.TaTaSendIMMsg;
import com.telvetro.umeng.share.ShareDialog;
import com.telvetro.umeng.share.ShareToLinkmanDialog;

/**
 * WebView的设置, 网页与app的交互(js对象"tata"), 分享
 */
public class WebViewHelper {

	/**
	 * 网页在app内的类型
	 */
	public enum AppSkipType {
		topic, treeHold
	}

	/**
	 * 网页内跳转话题详情的链接: tata://topic?topic_id=..&title=..&join_count=..&join_user_count=..&media_type=..
	 */
	private static final String TOPIC_DETAIL_SCHEME = "tata://topic";

	private Activity activity;
	private WebViewAction webViewAction;
	/**
	 * Set to true after the first finished page load and never reset here, so it stays true across
	 * later navigations.
	 */
	private boolean isLoaded;

	private ShareDialog shareDialog;
	private ShareToLinkmanDialog shareToLinkmanDialog;
	/**
	 * Overwritten by each showShareToLinkmanDialog call. The send listener reads these fields when
	 * clicked, so it sends the latest share.
	 */
	private String shareIdentity, shareUrl, shareTitle, shareContent, shareImgUrl, shareOrigin;
	private AppSkipType shareAppSkipType;

	public WebViewHelper(Activity activity, WebViewAction webViewAction) {
		this.activity = activity;
		this.webViewAction = webViewAction;
	}

	public void initWebView(WebView wv, WebChromeClient webChromeClient) {
		WebSettings settings = wv.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		wv.setWebChromeClient(webChromeClient);
		// Exposes this object to page scripts as tata; on API 17 and above only the
		// @JavascriptInterface methods, setContribute and close, can be called from the page.
		wv.addJavascriptInterface(this, "tata");
		wv.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true stops the WebView from loading the custom-scheme link; returning
				// false lets it load every other URL itself.
				if (url.startsWith(TOPIC_DETAIL_SCHEME)) {
					webViewAction.go2TopicDetail(url);
					return true;
				}
				return false;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				isLoaded = true;
			}
		});
	}

	public boolean getWebViewIsLoaded() {
		return isLoaded;
	}

	/**
	 * 加密串, 接在带uid的地址后面
	 */
	public String getSignature() {
		// Seconds since the epoch. For user id U and timestamp T, the result is &timestamp=T&sign=
		// followed by ZYEncrypt.encrypt2MD5_32 of U joined with T. The leading & means it is
		// appended to a URL that already has a query string.
		String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
		return "&timestamp=" + timestamp + "&sign="
				+ ZYEncrypt.encrypt2MD5_32(TaTaApplication.getInstance().getUserId_2() + timestamp);
	}

	/**
	 * 网页传来投稿的分享信息(json)
	 */
	@JavascriptInterface
	public void setContribute(final String json) {
		// Called on a WebView thread, so the parsed Contribute is handed to WebViewAction on the
		// UI thread.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				webViewAction.setContributeData(new Gson().fromJson(json, Contribute.class));
			}
		});
	}

	/**
	 * 网页要求关闭页面(树洞页返回时由linkToAndroid()调用)
	 */
	@JavascriptInterface
	public void close() {
		activity.finish();
	}

	public void showShareDialog(String title, String content, String img_url, String url, boolean isNeedChangeImgSize) {
		// Built once; each call reuses the dialog and passes new content, including whether to
		// resize the image.
		if (shareDialog == null) {
			shareDialog = new ShareDialog(activity, true);
			shareDialog.setShareToLinkmanListener(new ShareDialog.ShareToLinkmanListener() {
				@Override
				public void onShareToLinkman() {
					// Started on the host activity, so the picked contact arrives in that
					// activity's onActivityResult.
					activity.startActivityForResult(new Intent(activity, LinkmanListAc.class),
							WebViewAc.REQUEST_LINKMAN_CODE);
					shareDialog.dismiss();
				}
			});
		}
		shareDialog.show(title, content, img_url, url, isNeedChangeImgSize);
	}

	public void showShareToLinkmanDialog(String identity, String url, String title, String content,
			String img_url, String origin, AppSkipType appSkipType) {
		shareIdentity = identity;
		shareUrl = url;
		shareTitle = title;
		shareContent = content;
		shareImgUrl = img_url;
		shareOrigin = origin;
		shareAppSkipType = appSkipType;
		if (shareToLinkmanDialog == null) {
			shareToLinkmanDialog = new ShareToLinkmanDialog(activity, new ShareToLinkmanDialog.OnSendClickListener() {
				@Override
				public void onSendClick(String msg) {
					// The boolean is true when origin is non-empty. The skip type is sent as its
					// enum name, topic or treeHold, or as null when absent.
					TaTaSendIMMsg.getInstance().sendShareHtmlContent(shareUrl, shareTitle, shareContent, shareImgUrl,
							msg, shareIdentity, !TextUtils.isEmpty(shareOrigin),
							shareAppSkipType == null ? null : shareAppSkipType.name(), shareOrigin);
					Toast.makeText(activity, R.string.share_success, Toast.LENGTH_SHORT).show();
					shareToLinkmanDialog.dismiss();
				}
			});
		}
		shareToLinkmanDialog.show(img_url, title);
	}
}
