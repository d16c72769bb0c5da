/*
 * Shows a toast when connectivity changes. Wi-Fi and mobile toasts are suppressed for the first
 * connectivity broadcast this receiver handles. The disconnect toast shows every time, including
 * the first. Network types other than Wi-Fi and mobile produce no toast.
 */
package com.telvetro.tata.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

/**
 * 网络改变监测
 */
public class TaTaNetBroadcastReceiver extends BroadcastReceiver {

    /**
     * Cleared after the first connectivity broadcast, so only later changes announce the network
     * type.
     */
    private boolean isFirst = true;

    public TaTaNetBroadcastReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        String action = intent.getAction();

        //如果有网络变化，提示是哪种变化
        if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {

            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            if (networkInfo != null) {
                int type = networkInfo.getType();
                boolean isWifi = false;
                boolean isMobile = false;

                if (type == ConnectivityManager.TYPE_WIFI) isWifi = true;
                if (type == ConnectivityManager.TYPE_MOBILE) isMobile = true;

                if (isWifi && !isFirst) {
                    Toast.makeText(context, "当前网络为Wi-Fi", Toast.LENGTH_LONG).show();
                }

                if (isMobile && !isFirst) {
                    Toast.makeText(context, "当前网络为流量", Toast.LENGTH_LONG).show();
                }

            } else {
                Toast.makeText(context, "网络连接已断开", Toast.LENGTH_LONG).show();
            }

            // Set outside the null check, so a first broadcast reporting no network also ends the
            // quiet period.
            isFirst = false;
        }

    }

}
