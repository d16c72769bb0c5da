package cn.zy.utils;

import android.app.Activity;
import android.content.Intent;

import cn.zy.R;

/**
 * Activity跳转辅助类
 */
public class ZYAcTrans {
    /**
     * 启动Activity [请求码为空]
     */
    public static final int REQUEST_CODE_NULL = -455;
    /**
     * 返回码为空
     */
    public static final int RESUTL_CODE_NULL = -456;

    // start
    /**
     * 启动activity_type_move
     *
     * @param activity 当前Activity
     * @param clzz     目标Activity
     */
    public static void startMove(Activity activity, Class<?> clzz) {
        startMove(activity, new Intent(activity, clzz));
    }

    /**
     * 启动activity_type_move
     *
     * @param activity 当前Activity
     * @param intent   挟带数据
     */
    public static void startMove(Activity activity, Intent intent) {
        startMove(activity, intent, REQUEST_CODE_NULL);
    }

    /**
     * 启动activity_type_move
     *
     * @param activity 当前Activity
     * @param intent   挟带数据
     * @param code     请求码
     */
    public static void startMove(Activity activity, Intent intent, int code) {
        start(activity, intent, code, R.anim.trans_right_in,
                R.anim.alpha_scale_out, false);
    }

    /**
     * 启动activity_type_scale
     *
     * @param activity 当前Activity
     * @param clzz     目标Activity
     */
    public static void startScale(Activity activity, Class<?> clzz) {
        startScale(activity, new Intent(activity, clzz));
    }

    /**
     * 启动activity_type_scale
     *
     * @param activity 当前Activity
     * @param intent   挟带数据
     */
    public static void startScale(Activity activity, Intent intent) {
        startScale(activity, intent, REQUEST_CODE_NULL);
    }

    /**
     * 启动activity_type_scale
     *
     * @param activity 当前Activity
     * @param intent   挟带数据
     * @param code     请求码
     */
    public static void startScale(Activity activity, Intent intent, int code) {
        // An exit animation of 0 means the current page leaves without animation.
        start(activity, intent, code, R.anim.alpha_scale_in, 0, false);
    }

    /**
     * 启动Activity
     *
     * @param activity     当前Activity
     * @param intent       意图
     * @param code         请求码
     * @param in_animation 打开页面进入方式
     * @param out_animation 打开页面退出方式
     * @param is_finish     是否销毁当前页面
     */
    public static void start(Activity activity, Intent intent, int code,
                                int in_animation, int out_animation, boolean is_finish) {
        // -455 is a sentinel for a plain startActivity; any other code, even a negative one, goes
        // through startActivityForResult.
        if (REQUEST_CODE_NULL == code)
            activity.startActivity(intent);
        else
            activity.startActivityForResult(intent, code);
        // When is_finish is true, the current page finishes right after launching, and the
        // transition override still follows both calls.
        if (is_finish)
            activity.finish();
        // Must come after startActivity and finish, because the platform applies the override to
        // the transition those calls just began.
        activity.overridePendingTransition(in_animation, out_animation);
    }

    // finish
    /**
     * 销毁activity_type_move
     *
     * @param activity 当前Activity
     */
    public static void finishMove(Activity activity) {
        // RESUTL_CODE_NULL travels with a null intent, so finish skips setResult and this code is
        // never delivered.
        finishMove(activity, null, RESUTL_CODE_NULL);
    }

    /**
     * 销毁activity_type_move
     *
     * @param activity 当前Activity
     * @param intent   返回数据
     * @param code     返回码
     */
    public static void finishMove(Activity activity, Intent intent, int code) {
        // Reverses startMove: trans_right_out for the closing page, paired with the alpha_scale_in
        // used on the page below.
        finish(activity, intent, code, R.anim.alpha_scale_in,
                R.anim.trans_right_out);
    }

    /**
     * 销毁activity_type_scale
     *
     * @param activity 当前Activity
     */
    public static void finishScale(Activity activity) {
        finishScale(activity, null, RESUTL_CODE_NULL);
    }

    /**
     * 销毁activity_type_scale
     *
     * @param activity 当前Activity
     * @param intent   返回数据
     * @param code     返回码
     */
    public static void finishScale(Activity activity, Intent intent, int code) {
        // An enter animation of 0 shows the page underneath without animation.
        finish(activity, intent, code, 0, R.anim.alpha_scale_out);
    }

    /**
     * 销毁activity
     *
     * @param activity      当前Activity
     * @param intent        意图
     * @param code          返回码
     * @param in_animation  打开页面进入方式
     * @param out_animation 打开页面退出方式
     */
    public static void finish(Activity activity, Intent intent, int code,
                                 int in_animation, int out_animation) {
        // The result is only set when there is data; a code passed with a null intent is dropped,
        // and the caller sees the default result.
        if (intent != null)
            activity.setResult(code, intent);
        activity.finish();
        activity.overridePendingTransition(in_animation, out_animation);
    }

}
