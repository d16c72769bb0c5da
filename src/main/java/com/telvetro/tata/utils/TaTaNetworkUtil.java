/*
 * Reports whether the system has any active network.
 */
package com.telvetro.tata.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class TaTaNetworkUtil {

    public static boolean isNetConnect(Activity activity) {
        ConnectivityManager manager = (ConnectivityManager) activity.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkinfo = manager.getActiveNetworkInfo();
        // Only checks that active network info exists. It does not ask whether that network is
        // connected.
        return networkinfo != null;
    }


}
