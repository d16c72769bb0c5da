/*
 * Builds Umeng share actions for one activity from content stored by setShareContent, which must
 * run before share2SNS or null fields are passed on. share2SNS fills the activity's single
 * ShareAction with the callback, the platform, a title and text chosen per platform, the target
 * URL and an image, and returns that action.
 */
package com.telvetro.umeng.share.util;

import android.app.Activity;
import android.text.TextUtils;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

/**
 * 分享配置（友盟分享）
 */

public class ShareConfig {
    private Activity activity;
    private ShareAction shareAction;
    private String share_title;
    private String share_content;
    private String share_img_url;
    private String share_web_url;


    public ShareConfig(Activity activity) {
        this.activity = activity;
        this.shareAction = new ShareAction(activity);
    }

    public void setShareContent(String title, String content, String imgUrl, String webUrl ,boolean isNeedChangeImgSize) {
        this.share_title = title;
        this.share_content = content;
        // With the flag set, a size suffix is appended to the URL; a null imgUrl becomes the text
        // "null" plus the suffix.
        this.share_img_url = isNeedChangeImgSize ? imgUrl + "@600w_600h.jpg" : imgUrl;
        this.share_web_url = webUrl;
    }

    public ShareAction share2SNS(SHARE_MEDIA platform, UMShareListener callback){

        // The same ShareAction is reused, so each call overwrites the callback, platform and
        // content left by the previous one.
        return shareAction.setCallback(callback).
                setPlatform(platform).
                withTitle(getShareTitle(platform)).
                withText(getShareContent(platform)).
                withTargetUrl(share_web_url).
                withMedia(new UMImage(activity, share_img_url));

    }

    private String getShareTitle(SHARE_MEDIA type){
        // Sina gets no title here; its title goes into the text as a hashtag instead.
        return type == SHARE_MEDIA.SINA ? null : share_title;
    }

    private String getShareContent(SHARE_MEDIA type){
        String myShareContent = null;
        if (type == SHARE_MEDIA.SINA) {
            myShareContent = "#" + share_title + "# " + share_content;
            // Text over 140 characters is cut to 135 plus "...", so 150 characters become 138.
            if (myShareContent.length() > 140) {
                myShareContent = myShareContent.substring(0, 135) + "...";
            }
        } else {
            // Null or empty content falls back to a fixed default text.
            myShareContent = TextUtils.isEmpty(share_content) ? "来自她她" : share_content;
        }
        return myShareContent;

    }
}
