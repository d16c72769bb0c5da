/*
 * Builds a Baidu LocationClient that reports bd09ll coordinates with an address every SCAN_SPAN,
 * with GPS enabled. It registers the listener and starts the client before returning it.
 */
package com.melvobex.tanew.application;

import android.content.Context;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 百度定位：按固定间隔定位并带回地址，结果交给listener
 */
public class LocationClientUtil {

	/**
	 * In milliseconds, so one fix per minute.
	 */
	private static final int SCAN_SPAN = 60 * 1000;

	public static LocationClient getLocationClient(Context context, BDLocationListener listener) {
		LocationClient locationClient = new LocationClient(context);
		LocationClientOption option = new LocationClientOption();
		option.setCoorType("bd09ll");
		option.setScanSpan(SCAN_SPAN);
		option.setIsNeedAddress(true);
		option.setOpenGps(true);
		locationClient.setLocOption(option);
		locationClient.registerLocationListener(listener);
		locationClient.start();
		// The client is already started when returned; the returned object is the handle for
		// stopping it.
		return locationClient;
	}
}
