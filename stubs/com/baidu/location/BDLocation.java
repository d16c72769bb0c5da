// Stand-in for the Baidu location fix (com.baidu.location.BDLocation).
package com.baidu.location;

public class BDLocation {
    private final double latitude;
    private final double longitude;
    private final String province;
    private final String city;
    private final String locationDescribe;

    /**
     * Only LocationClient builds a fix here, while Baidu's BDLocation also has a public
     * constructor and setters such as setLatitude.
     */
    BDLocation(double latitude, double longitude, String province, String city, String locationDescribe) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.province = province;
        this.city = city;
        this.locationDescribe = locationDescribe;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getLocationDescribe() {
        return locationDescribe;
    }
}
