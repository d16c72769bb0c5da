/*
 * Reports whether the device has an available active network, and whether that network is mobile
 * or Wi-Fi, through static methods that query ConnectivityManager. isConnected stores the active
 * network in a shared static field, which isMobile and isWifi then read for its type.
 */
package cn.zy.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络连接状态及网络类型
 */
public class ZYCheckNetWork {

	private static ZYCheckNetWork instance;
	private static NetworkInfo networkInfo;

	public static ZYCheckNetWork getInstance() {
		if (instance == null) {
			instance = new ZYCheckNetWork();
		}
		return instance;
	}

	/**
	 * 连接上网络的判断
	 */
	public static boolean isConnected(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		networkInfo = manager.getActiveNetworkInfo();

		// No active network and an active but unavailable one both count as not connected.
		if (networkInfo == null || !networkInfo.isAvailable()) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * 检查是否有移动网络连接
	 */
	public static boolean isMobile(Context context) {
		if (isConnected(context)) {
			// Reached only after isConnected returned true, so the field it just set is non-null
			// here.
			if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 检查是否有WIFI连接
	 */
	public static boolean isWifi(Context context) {
		if (isConnected(context)) {
			if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
				return true;
			}
		}
		return false;
	}
}
