/*
 * Declares what a screen offers besides click handling: click wiring for views or IDs, activity
 * starts with plain or scale transitions and optional finish, toasts, and Volley requests.
 */
package cn.zy.utils;

import android.content.Intent;
import android.view.View;

import com.android.volley.Request;

public interface ZYFrameHelper extends View.OnClickListener {
    void setViewsClick(View... view);

    void setViewsClickByID(int... id);

    void startAc(Class<?> clzz, boolean is_finish);

    void startAcByScale(Class<?> clzz, boolean is_finish);

    void startAc(Intent intent, boolean is_finish);

    void startAcByScale(Intent intent, boolean is_finish);

    void showToast(String text);

    void showToast(int resId);

    <T> void network(Request<T> request);
}
