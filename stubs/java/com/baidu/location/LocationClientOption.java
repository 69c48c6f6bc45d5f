// Stand-in for the Baidu location SDK's client options: holds the settings LocationClient reads.
package com.baidu.location;

public class LocationClientOption {
    boolean mOpenGps = false;
    int mScanSpan = 0;

    public void setOpenGps(boolean openGps) {
        mOpenGps = openGps;
    }

    /**
     * "all" asks for the address too; the stand-in has no address lookup, so it is ignored.
     */
    public void setAddrType(String addrType) {
    }

    /**
     * The stand-in does no coordinate conversion: fixes keep the device's WGS84 values.
     */
    public void setCoorType(String coorType) {
    }

    /**
     * Interval between fixes in ms, used as the minimum time of the location updates.
     */
    public void setScanSpan(int scanSpan) {
        mScanSpan = scanSpan;
    }

    /**
     * The stand-in keeps no cache of its own.
     */
    public void disableCache(boolean disableCache) {
    }
}
