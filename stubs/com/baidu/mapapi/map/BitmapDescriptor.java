// Stand-in for a Baidu map marker image (com.baidu.mapapi.map.BitmapDescriptor).
package com.baidu.mapapi.map;

public class BitmapDescriptor {
}
