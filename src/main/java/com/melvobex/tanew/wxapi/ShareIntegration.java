/*
 * Configures and opens a social share panel. shareContent gets a service for the url, limits the
 * panel to Sina Weibo, WeChat, WeChat Moments, QQ and QZone, and sets default text and image. It
 * then calls Integration, which registers a handler and its own content for WeChat, Moments, QQ
 * and QZone on the same service, and adds Sina and Tencent Weibo SSO handlers. Integration runs
 * before openShare so that the panel sees this setup. The context is cast to Activity, so any
 * other Context fails with ClassCastException.
 */
package com.melvobex.tanew.wxapi;

import android.app.Activity;
import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.TencentWBSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

public class ShareIntegration {

    /**
     * WeChat credentials used by both the friends handler and the Moments handler.
     */
    static String wxAppID = "YOUR_WX_APP_ID";
    static String wxAppSecret = "YOUR_WX_APP_SECRET";

    /**
     * QQ credentials shared by the QQ and QZone handlers.
     */
    static String qqAppID = "YOUR_QQ_APP_ID";
    static String qqAppSecret = "YOUR_QQ_APP_SECRET";

    public static UMSocialService shareContent(Context context, String title, String content, String url,
            int src) {
        final UMSocialService mController;
        //设置分享内容
        mController = UMServiceFactory.getUMSocialService(url);
        mController.getConfig()
                .setPlatforms(SHARE_MEDIA.SINA, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE,
                SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE);
        mController.setShareContent(content);
        // src, passed as an int, builds this default image and each platform's image below.
        UMImage image = new UMImage(context, src);
        mController.setShareImage(image);
        Integration(context, mController, title, content, src, url);
        // This is called last, after all content and handlers are registered.
        mController.openShare((Activity) context, false);
        return mController;
    }

    public static void Integration(Context context, final UMSocialService mController, String title,
            String content, int src, String url) {
        // 添加微信平台
        UMWXHandler wxHandler = new UMWXHandler(context, wxAppID, wxAppSecret);
        wxHandler.addToSocialSDK();

        // 设置微信好友分享内容
        WeiXinShareContent wxShareContent = new WeiXinShareContent();
        wxShareContent.setTitle(title);
        wxShareContent.setTargetUrl(url);
        wxShareContent.setShareContent(content);// 分享内容
        UMImage imgwx = new UMImage(context, src);
        wxShareContent.setShareImage(imgwx);// 分享图片
        mController.setShareMedia(wxShareContent);

        UMWXHandler wxCircleHandler = new UMWXHandler(context, wxAppID, wxAppSecret);
        // This second handler is switched to Moments, leaving the first one for friend chats.
        wxCircleHandler.setToCircle(true);
        wxCircleHandler.addToSocialSDK();
        // 支持微信朋友圈
        CircleShareContent circleMedia = new CircleShareContent();
        circleMedia.setTitle(title);
        circleMedia.setShareContent(content);
        circleMedia.setTargetUrl(url);
        circleMedia.setShareImage(new UMImage(context, src));
        mController.setShareMedia(circleMedia);

        // qq
        UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler((Activity) context, qqAppID, qqAppSecret);
        qqSsoHandler.addToSocialSDK();
        // 设置 qq 分享内容
        QQShareContent qqShareContent = new QQShareContent();
        qqShareContent.setTitle(title);
        qqShareContent.setShareContent(content);
        qqShareContent.setShareImage(new UMImage(context, src));
        mController.setShareMedia(qqShareContent);

        // 添加QZone平台
        QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler((Activity) context, qqAppID, qqAppSecret);
        qZoneSsoHandler.addToSocialSDK();

        // 设置 QZONE 的分享内容
        QZoneShareContent qzone = new QZoneShareContent();
        qzone.setTitle(title);
        qzone.setShareContent(content);
        qzone.setShareImage(new UMImage(context, src));
        mController.setShareMedia(qzone);

        // 设置新浪SSO handler
        mController.getConfig().setSsoHandler(new SinaSsoHandler());
        // 设置腾讯微博SSO handler
        mController.getConfig().setSsoHandler(new TencentWBSsoHandler());
    }

}
