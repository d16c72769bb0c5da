// Stand-in for the Baidu location options (com.baidu.location.LocationClientOption). Only the scan
// span matters here: below 1000 ms one fix, else a fix every span.
package com.baidu.location;

public class LocationClientOption {
    int scanSpan;

    public void setCoorType(String coorType) {
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setIsNeedAddress(boolean isNeedAddress) {
    }

    public void setOpenGps(boolean openGps) {
    }
}
