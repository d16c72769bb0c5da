/*
 * Wraps MobclickAgent analytics for lifecycle hooks. Activity methods pair session tracking with
 * named page tracking; fragment-hosting activities record only the session, and fragments record
 * only the page. Each page end passes the same name that was given at page start.
 */
package com.melvobex.tanew.util;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

public class UmengUtil {

    public static void onResumeForActivity(Context context, String name) {
        // 友盟统计
        MobclickAgent.onResume(context);
        MobclickAgent.onPageStart(name);
        // Online configuration is refreshed on every activity resume as well.
        MobclickAgent.updateOnlineConfig(context);
    }

    public static void onPauseForActivity(Context context, String name) {
        MobclickAgent.onPageEnd(name);
        MobclickAgent.onPause(context);
    }

    public static void onResumeForFragmentActiviy(Context context) {

        MobclickAgent.onResume(context);
    }

    public static void onPauseFragmentActivity(Context context) {
        MobclickAgent.onPause(context);
    }

    public static void onResumeForFragment(String name) {

        MobclickAgent.onPageStart(name);
    }

    public static void onPauseForFrament(String name) {
        MobclickAgent.onPageEnd(name);
    }

}
