// Stand-in for Umeng share (com.umeng.socialize.ShareAction): no share platform's app is here, so a
// share reports "cancelled" to the listener given. Only a test's own call to setSentForTest makes
// shares report "sent".
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareAction {

    private static boolean sent;

    private SHARE_MEDIA platform;
    private UMShareListener listener;

    public static void setSentForTest(boolean isSent) {
        sent = isSent;
    }

    public ShareAction(Activity activity) {
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public ShareAction withTitle(String title) {
        return this;
    }

    public ShareAction withText(String text) {
        return this;
    }

    public ShareAction withTargetUrl(String url) {
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        return this;
    }

    public void share() {
        if (listener == null) return;
        if (sent) listener.onResult(platform);
        else listener.onCancel(platform);
    }
}
