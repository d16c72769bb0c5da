// Stand-in for the Easemob coordinate (com.easemob.util.LatLng).
package com.easemob.util;

public class LatLng {
    public double latitude;
    public double longitude;
}
