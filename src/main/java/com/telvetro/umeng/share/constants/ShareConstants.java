/*
 * App IDs, keys and secrets that WeChat, QQ and Sina Weibo sharing need, grouped by platform as
 * string constants.
 */
package com.telvetro.umeng.share.constants;

public class ShareConstants {
    //微信分享必要参数
    public static final String WECHAT_APP_ID="YOUR_WECHAT_APP_ID";
    public static final String WECHAT_APP_SECRET="YOUR_WECHAT_APP_SECRET";
    public static final String WECHAT_STORE_ID="YOUR_WECHAT_STORE_ID";
    //qq分享必要参数
    public static final String QQ_APP_ID="YOUR_QQ_APP_ID";
    public static final String QQ_APP_KEY="YOUR_QQ_APP_KEY";
    //新浪分享参数
    public static final String SINA_APP_ID = "YOUR_SINA_APP_ID";
    public static final String SINA_APP_KEY="YOUR_SINA_APP_KEY";


}
