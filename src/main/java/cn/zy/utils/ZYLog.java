/*
 * Forwards log messages to android.util.Log, gated by one process-wide switch. Each level method
 * (v, d, i, w, e) passes either the shared default tag or a caller-given tag. When logging is
 * disabled it returns 0 without calling Log. t formats its arguments with String.format and logs
 * the result at verbose level under the default tag. The tag and the switch are plain static
 * fields, so a change applies to every later call from any caller.
 */
package cn.zy.utils;

import android.util.Log;

/**
 * <pre>
 * 日志工具类
 * </pre>
 */
public class ZYLog {

    /**
     * Default tag for the overloads without a tag argument; it stays "info" until setTag is
     * called.
     */
    private static String mTag = "info";
    /**
     * Read on every call rather than cached, so toggling takes effect immediately.
     */
    private static boolean mEnabled = true;

    /**
     * Return the tag used for general logging.
     */
    public static String getTag() {
        return mTag;
    }

    /**
     * Set the tag used for general logging.
     */
    public static void setTag(String tag) {
        mTag = tag;
    }


    /**
     * Return whether or not logging is enabled.
     */
    public static boolean isEnabled() {
        return mEnabled;
    }

    /**
     * Save whether or not logging is enabled.
     *
     * @param enabled true to enable logging, false to disable
     */
    public static void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }


    public static int v(String msg) {
        // Returns Log's own int result when enabled and 0 when disabled, so 0 also means nothing
        // was written.
        return mEnabled ? Log.v(mTag, msg) : 0;
    }

    public static int v(String tag, String msg) {
        return mEnabled ? Log.v(tag, msg) : 0;
    }

    /**
     * A literal null as the second argument matches both this overload and v(String, String), so
     * the call does not compile without a cast.
     */
    public static int v(String msg, Throwable tr) {
        return mEnabled ? Log.v(mTag, msg, tr) : 0;
    }

    public static int v(String tag, String msg, Throwable tr) {
        return mEnabled ? Log.v(tag, msg, tr) : 0;
    }

    public static int d(String msg) {
        return mEnabled ? Log.d(mTag, msg) : 0;
    }

    public static int d(String tag, String msg) {
        return mEnabled ? Log.d(tag, msg) : 0;
    }

    public static int d(String msg, Throwable tr) {
        return mEnabled ? Log.d(mTag, msg, tr) : 0;
    }

    public static int d(String tag, String msg, Throwable tr) {
        return mEnabled ? Log.d(tag, msg, tr) : 0;
    }

    public static int i(String msg) {
        return mEnabled ? Log.i(mTag, msg) : 0;
    }

    public static int i(String tag, String msg) {
        return mEnabled ? Log.i(tag, msg) : 0;
    }

    public static int i(String msg, Throwable tr) {
        return mEnabled ? Log.i(mTag, msg, tr) : 0;
    }

    public static int i(String tag, String msg, Throwable tr) {
        return mEnabled ? Log.i(tag, msg, tr) : 0;
    }

    public static int w(String msg) {
        return mEnabled ? Log.w(mTag, msg) : 0;
    }

    public static int w(String tag, String msg) {
        return mEnabled ? Log.w(tag, msg) : 0;
    }

    public static int w(String msg, Throwable tr) {
        return mEnabled ? Log.w(mTag, msg, tr) : 0;
    }

    public static int w(String tag, String msg, Throwable tr) {
        return mEnabled ? Log.w(tag, msg, tr) : 0;
    }

    public static int e(String msg) {
        return mEnabled ? Log.e(mTag, msg) : 0;
    }

    public static int e(String tag, String msg) {
        return mEnabled ? Log.e(tag, msg) : 0;
    }

    public static int e(String msg, Throwable tr) {
        return mEnabled ? Log.e(mTag, msg, tr) : 0;
    }

    public static int e(String tag, String msg, Throwable tr) {
        return mEnabled ? Log.e(tag, msg, tr) : 0;
    }

    public static int t(String format, Object... args) {
        // String.format runs only when enabled, so formatting is skipped when logging is off. A
        // bad format string therefore throws only while logging is on.
        return mEnabled ? Log.v(mTag, String.format(format, args)) : 0;
    }


}
