// Stand-in for the older Umeng share content base (com.umeng.socialize.media.BaseShareContent).
package com.umeng.socialize.media;

public class BaseShareContent {

    public void setTitle(String title) {
    }

    public void setTargetUrl(String url) {
    }

    public void setShareContent(String content) {
    }

    public void setShareImage(UMImage image) {
    }
}
