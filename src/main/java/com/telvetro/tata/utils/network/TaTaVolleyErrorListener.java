/*
 * Shared error listener: logs any error body the server sent, ends both refresh states of an
 * optional PullToRefreshView so its indicators stop, and shows the no-network toast while the
 * activity is still running.
 */
package com.telvetro.tata.utils.network;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import cn.zy.views.PullToRefreshView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.telvetro.tata.R;

/**
 * 请求失败时结束列表的下拉、上拉刷新，并提示网络错误
 */
public class TaTaVolleyErrorListener implements Response.ErrorListener {

    private Activity activity;
    private PullToRefreshView pullToRefreshView;

    public TaTaVolleyErrorListener(Activity activity) {
        this(activity, null);
    }

    public TaTaVolleyErrorListener(Activity activity, PullToRefreshView pullToRefreshView) {
        this.activity = activity;
        this.pullToRefreshView = pullToRefreshView;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (error != null && error.networkResponse != null && error.networkResponse.data != null) {
            // Decoded with the platform default charset.
            String error_str = new String(error.networkResponse.data);
            if (!TextUtils.isEmpty(error_str))
                VolleyLog.e("%1$s", error_str);
        }

        if (pullToRefreshView != null) {
            // Both ends are completed because the caller may have started either a header or a
            // footer refresh.
            pullToRefreshView.onHeaderRefreshComplete();
            pullToRefreshView.onFooterRefreshComplete();
        }
        // Skipping a finishing activity avoids a toast for a screen that is closing.
        if (activity != null && !activity.isFinishing())
            Toast.makeText(activity, R.string.no_network, Toast.LENGTH_SHORT).show();
    }
}
