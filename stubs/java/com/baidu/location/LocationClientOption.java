// Stand-in for the Baidu location SDK's client options: holds the settings LocationClient reads.
package com.baidu.location;

public class LocationClientOption {
    boolean mOpenGps = false;
    String mAddrType = "";
    String mCoorType = "gcj02";
    int mScanSpan = 0;
    boolean mDisableCache = false;

    public void setOpenGps(boolean openGps) {
        mOpenGps = openGps;
    }

    /**
     * "all" asks for the address too; the stand-in has no address lookup, so it is only kept.
     */
    public void setAddrType(String addrType) {
        mAddrType = addrType;
    }

    /**
     * The stand-in does no coordinate conversion: fixes keep the device's WGS84 values.
     */
    public void setCoorType(String coorType) {
        mCoorType = coorType;
    }

    /**
     * Interval between fixes in ms, used as the minimum time of the location updates.
     */
    public void setScanSpan(int scanSpan) {
        mScanSpan = scanSpan;
    }

    public void disableCache(boolean disableCache) {
        mDisableCache = disableCache;
    }
}
