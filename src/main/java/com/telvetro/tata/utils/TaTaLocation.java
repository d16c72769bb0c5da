/*
 * Wraps one client from the location SDK. init builds it with the given scan span and listener,
 * start begins location updates, and stop tears the client down. saveLocationInfo copies a
 * received location into static fields on TaTaApplication. init first stops whatever client the
 * shared instance already holds, so only one client and listener are registered through this class
 * at a time.
 */
package com.telvetro.tata.utils;

import android.content.Context;

import cn.zy.utils.ZYLog;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.telvetro.tata.TaTaApplication;

public class TaTaLocation {

    private LocationClient locationClient;
    private BDLocationListener locationListener;
    private static TaTaLocation instance = null;

    public static TaTaLocation getInstance() {
        if (null == instance)
            instance = new TaTaLocation();
        return instance;
    }

    /**
     * Requests coordinate type bd09ll, address data and GPS, with scan_pan passed through
     * unchanged.
     */
    public TaTaLocation init(Context context, int scan_pan, BDLocationListener bdLocationListener) {
        stop();

        locationClient = new LocationClient(context);
        LocationClientOption locationClientOption = new LocationClientOption();
        locationClientOption.setCoorType("bd09ll");
        locationClientOption.setScanSpan(scan_pan);
        locationClientOption.setIsNeedAddress(true);
        locationClientOption.setOpenGps(true);
        locationClient.setLocOption(locationClientOption);

        locationListener = bdLocationListener;
        locationClient.registerLocationListener(bdLocationListener);

        return this;
    }

    public void start() {
        // Does nothing before init or after stop.
        if (null != locationClient)
            locationClient.start();
    }

    public void stop() {
        if (null != locationClient) {
            locationClient.stop();
            if (null != locationListener)
                locationClient.unRegisterLocationListener(locationListener);
            locationClient = null;
        }
        // Cleared even when there was no client, so the next init starts from a blank state.
        locationListener = null;
    }

    public void saveLocationInfo(BDLocation bdLocation) {
        TaTaApplication.LATITUDE = bdLocation.getLatitude();
        TaTaApplication.LONGITUDE = bdLocation.getLongitude();

        String str_province = bdLocation.getProvince();
        String str_city = bdLocation.getCity();

        // A null province or city is stored as an empty string instead of null.
        TaTaApplication.PROVINCE = null == str_province ? "" : bdLocation.getProvince();
        TaTaApplication.CITY = null == str_city ? "" : bdLocation.getCity();
        ZYLog.i("latitude : " + TaTaApplication.LATITUDE + "\nlongitude : " + TaTaApplication.LONGITUDE + "\nprovince : " + TaTaApplication.PROVINCE + "\ncity : " + TaTaApplication.CITY);
    }
}
