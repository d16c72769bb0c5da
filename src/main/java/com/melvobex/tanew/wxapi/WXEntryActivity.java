/*
 * Empty subclass of WXCallbackActivity, taking all its WeChat callback handling as is.
 */
package com.melvobex.tanew.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
