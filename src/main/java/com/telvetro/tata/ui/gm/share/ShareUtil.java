/*
 * Shares to one platform at a time through one lazily created ShareAction. Each share carries a
 * fixed title, the caller's text and link, and the current user's avatar as the image. The
 * caller's listener receives the outcome.
 */
package com.telvetro.tata.ui.gm.share;

import android.app.Activity;

import com.telvetro.tata.utils.TaTaLocal;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareUtil {

	private ShareAction shareAction;

	private static ShareUtil instance;

	public static ShareUtil getInstance() {
		if (instance == null)
			instance = new ShareUtil();
		return instance;
	}

	public void share(Activity activity, SHARE_MEDIA share_media,
			String shareContent, String shareUrl,
			UMShareListener umShareListener) {
		// 图片地址
		String image_url = TaTaLocal.getInstance().getCurrentUserInfoFromDB()
				.getAvatar();
		// 标题
		String shareTitle = "你丑你先睡，我美我直播！";

		// The ShareAction is built with the first activity passed in and is reused on later calls,
		// each of which overwrites its platform, callback and content.
		if (shareAction == null) {
			shareAction = new ShareAction(activity);
		}

		shareAction.setPlatform(share_media).setCallback(umShareListener)
				.withTitle(shareTitle).withText(shareContent)
				.withTargetUrl(shareUrl).withMedia(new UMImage(activity, image_url));

		shareAction.share();

	}

}
