/*
 * Builds a view intent for the running app's market details page and checks whether any installed
 * activity can handle it, so a caller starts the intent only when judge returns true.
 */
package cn.zy.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.util.List;

/**
 * 获取其他市场apk
 */
public class ZYGetAPK {

	private static ZYGetAPK curInstance;

	public static ZYGetAPK getInstance() {
		if (curInstance == null) {
			curInstance = new ZYGetAPK();
		}
		return curInstance;
	}

	/**

	 * 要启用这个方法，在MainActivity的OnCreate中加入下面代码：

	 * Intent intent =eApk.getIntent(this);
	 * 
	 * if (eApk.judge(this, intent))
	 * 
	 * { 
	 * startActivity(intent); 
	 * }

	 * @see {@link #getIntent} {@link #judge(Context, Intent)}
	 */
	public Intent getIntent(Context context) {
		return new Intent("android.intent.action.VIEW", Uri.parse("market://details?id="
				+ context.getPackageName()));
	}

	public boolean judge(Context context, Intent intent) {
		PackageManager packageManager = context.getPackageManager();
		// Only activities matching the default category are counted; a null or empty result means
		// nothing can open the market link.
		List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY); 
		
		return (resolveInfos != null && resolveInfos.size() > 0);
	}
}
