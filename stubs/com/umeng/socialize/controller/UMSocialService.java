// Stand-in for the older Umeng share service (com.umeng.socialize.controller.UMSocialService): no
// share platform's app is here, so the share panel does not open.
package com.umeng.socialize.controller;

import android.app.Activity;

import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.media.UMImage;

public class UMSocialService {

    private final SocializeConfig config = new SocializeConfig();

    public SocializeConfig getConfig() {
        return config;
    }

    public void setShareContent(String content) {
    }

    public void setShareImage(UMImage image) {
    }

    public void setShareMedia(BaseShareContent content) {
    }

    public void openShare(Activity activity, boolean forceStaticShare) {
    }
}
