// Stand-in for the Baidu map marker image factory (com.baidu.mapapi.map.BitmapDescriptorFactory).
package com.baidu.mapapi.map;

public class BitmapDescriptorFactory {

    public static BitmapDescriptor fromResource(int resId) {
        return new BitmapDescriptor();
    }
}
