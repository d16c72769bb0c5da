/*
 * Shows a web page or raw HTML in a WebView set up through WebViewHelper, shaped by intent extras.
 * Those extras set an optional title bar with share button, the share text and image, and an
 * in-app type that changes back handling. openUrl runs from onCreate and may add uid, origin and a
 * signature before loading. The helper calls back through WebViewAction to open topic details and
 * to swap in share data from a Contribute. Activity results go to the share-to-contact dialog, the
 * chrome client's file callbacks, or the social share SDK.
 */
package com.telvetro.tata.ui.gm;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import cn.zy.inject.inter.FindView;
import cn.zy.inject.inter.SetContentView;
import cn.zy.utils.ZYLog;

import com.telvetro.tata.R;
import com.telvetro.tata.TaTaApplication;
import com.telvetro.tata.entity.Contribute;
import com.telvetro.tata.ui.base.TaTaAc;
import com.telvetro.tata.ui.gm.helper.WebViewAction;
import com.telvetro.tata.ui.gm.helper.WebViewHelper;
import com.telvetro.tata.ui.gm.helper.WebViewHelper.AppSkipType;
import com.telvetro.tata.ui.gm.util.TaTaWebChromeClient;
import com.telvetro.tata.utils.TaTaIntent;
import com.umeng.socialize.UMShareAPI;

/**
 * tata外部浏览器界面<br>
 * 使用说明:<br>
 * {@link Intent} 常量key : <br>
 * <h3>"key_web_url"为必传值                     [外部连接]打开连接 -> 根据此连接填入{@link WebView}<br></h3>
 * <h3>非必须传值<br>
 * 默认显示标题,不显示分享<br>
 * 是否显示标题[boolean] "key_is_need_title"     默认true<br>
 * 是否需要分享            "key_is_need_share"    默认false<br>
 * 是否需要加密(添加uid+加密串)[boolean]        "key_is_need_encrypt"<br></h3>
 * "key_is_need_title"为true,以下字段需要传值<br>
 * 标题                    "key_web_title"<br>
 * <p/>
 * <h3>分享相关字段</h3>
 * 分享内容                "key_web_content"<br>
 * 分享图标URL             "key_web_share_url"<br>
 * <h3>"key_is_need_encrypt"为true时使用</h3>
 * 模块代码                "key_web_origin"<br>
 */
@SetContentView(R.layout.ac_web_view)
@SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
public class WebViewAc extends TaTaAc implements WebViewAction {
    public static final int REQUEST_LINKMAN_CODE = 0x1B0;
    @FindView
    private WebView wv;
    @FindView
    private RelativeLayout rl_top;
    private WebViewHelper helper;
    private AppSkipType appSkipType = AppSkipType.topic;
    private String title;
    private String content;
    private String img_url;
    private String origin;
    private String origin_url;
    private boolean isNeedTitle;
    private boolean isNeedChangeImgSize;
    private TaTaWebChromeClient taTaWebChromeClient;

    @Override
    protected void initViews() {
        // From KitKat on, the translucent status bar is cleared so the page is not drawn under it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        isNeedTitle = getIntent().getBooleanExtra("key_is_need_title", true);
        content = getIntent().getStringExtra("key_web_content");
        img_url = getIntent().getStringExtra("key_web_share_url");
        // This is null when the extra is absent, which replaces the topic default. A null type
        // then falls through to normal back navigation.
        appSkipType = (AppSkipType) getIntent().getSerializableExtra("key_in_app_type");
        if (isNeedTitle) {
            rl_top.setVisibility(View.VISIBLE);
            title = getIntent().getStringExtra("key_web_title");
            boolean isNeedShare = intent.getBooleanExtra("key_is_need_share", false);
            if (isNeedShare)
                setTitleBar(R.mipmap.icon_prev, title, R.mipmap.icon_share);
            else
                setTitleBar(R.mipmap.icon_prev, title, -1);
        } else {
            rl_top.setVisibility(View.GONE);
        }
        taTaWebChromeClient = new TaTaWebChromeClient(activity);
        // The helper must exist before openUrl and onClick, since both call into it.
        helper = new WebViewHelper(activity, this);
        helper.initWebView(wv, taTaWebChromeClient);
    }

    @Override
    public void go2TopicDetail(String url) {
        // Topic data comes from the URL's query. A missing or non-numeric join_count or
        // join_user_count makes parseInt throw NumberFormatException.
        Uri uri = Uri.parse(url);
        TaTaIntent.getInstance()
                .go2TopicDetailAc(activity, uri.getQueryParameter("topic_id"), uri.getQueryParameter("title"),
                        Integer.parseInt(uri.getQueryParameter("join_count")),
                        Integer.parseInt(uri.getQueryParameter("join_user_count")),
                        uri.getQueryParameter("media_type"), false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        openUrl();
    }

    /**
     * 打开WEB地址
     */
    private void openUrl() {
        String used_url = intent.getStringExtra("key_web_url");
        if (!TextUtils.isEmpty(used_url)) {
            // The unmodified URL is kept for sharing, so the uid and signature never reach shared
            // links.
            origin_url = used_url;
            if (getIntent().getBooleanExtra("key_is_need_encrypt", false)) {
                // android端内web页面拼接uid参数
                if (used_url.contains("?"))
                    used_url += "&";
                else
                    used_url += "?";
                used_url += "uid=" + TaTaApplication.getInstance().getUserId_2();
                origin = getIntent().getStringExtra("key_web_origin");
                if (!TextUtils.isEmpty(origin)) {
                    used_url = used_url + "&origin=" + origin;
                }
                // The signature text is appended exactly as the helper returns it, after uid and
                // origin.
                used_url += helper.getSignature();
            }
            ZYLog.d("WebViewAcTAG", "used_url===" + used_url);
            if (used_url.startsWith("http://") || used_url.startsWith("https://")) {
                wv.loadUrl(used_url);
            } else {
                if (used_url.startsWith("www")) {
                    wv.loadUrl("http://" + used_url);
                } else {
                    wv.loadDataWithBaseURL(null, used_url, "text/html", "utf-8", null);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_title_right:
                // Sharing is ignored until the helper reports the page loaded.
                if (helper.getWebViewIsLoaded()) {
                    helper.showShareDialog(title, content, img_url, origin_url, isNeedChangeImgSize);
                }
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Calls cancelChoose on every resume, including the first one after creation.
        taTaWebChromeClient.cancelChoose();
    }

    @Override
    public void onBackPressed() {
        if (appSkipType == AppSkipType.treeHold) {
            // For the treeHold type, back press is handed to the page's linkToAndroid script
            // instead of navigating history.
            wv.loadUrl("javascript:linkToAndroid()");
        } else {
            if (wv.canGoBack()) {
                wv.goBack();
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // REQUEST_LINKMAN_CODE (432) carries the chosen contact. Codes 2 and 1 feed the chrome
        // client's two file callbacks. Everything else, including non-OK results for 1 and 2, is
        // passed to UMShareAPI so its share callbacks complete.
        if (resultCode == RESULT_OK && requestCode == REQUEST_LINKMAN_CODE) {
            helper.showShareToLinkmanDialog(data.getStringExtra("intent_esusername_key"), origin_url, title, content,
                    img_url, origin, appSkipType);
        } else if (requestCode == 2 && resultCode == RESULT_OK) {
            taTaWebChromeClient.uploadMsgReceive(data);
        } else if (requestCode == 1 && resultCode == RESULT_OK) {
            taTaWebChromeClient.filePathCallbackReceive(data);
        } else {
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void setContributeData(Contribute contribute) {
        // A non-null Contribute replaces the title, content and image used by later shares, and
        // its getInfo must not be null. Null leaves the intent-provided values in place.
        if (contribute != null) {
            isNeedChangeImgSize = false;
            title = contribute.getInfo().getTitle();
            content = contribute.getInfo().getContent();
            img_url = contribute.getInfo().getShare_img_url();
        }
    }
}
