// Stand-in for the Baidu location SDK's fix: built from an android.location.Location; the
// address fields stay null because the stand-in does no reverse geocoding.
package com.baidu.location;

import android.location.Location;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class BDLocation {
    public static final int TypeGpsLocation = 61;
    public static final int TypeOffLineLocation = 66;
    public static final int TypeNetWorkLocation = 161;

    private final int mLocType;
    private final double mLatitude;
    private final double mLongitude;
    private final double mAltitude;
    private final float mRadius;
    private final float mDerect;
    private final float mSpeed;
    private final String mTime;

    BDLocation(Location location, int locType) {
        mLocType = locType;
        mLatitude = location.getLatitude();
        mLongitude = location.getLongitude();
        mAltitude = location.getAltitude();
        mRadius = location.getAccuracy();
        mDerect = location.getBearing();
        mSpeed = location.getSpeed();
        // Same form as the SDK's time, e.g. "2015-06-01 08:30:00".
        mTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(location.getTime()));
    }

    public int getLocType() {
        return mLocType;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    public double getAltitude() {
        return mAltitude;
    }

    /**
     * Accuracy in metres.
     */
    public float getRadius() {
        return mRadius;
    }

    /**
     * Bearing in degrees.
     */
    public float getDerect() {
        return mDerect;
    }

    /**
     * Speed as the device reports it, in m/s.
     */
    public float getSpeed() {
        return mSpeed;
    }

    public String getTime() {
        return mTime;
    }

    public String getCityCode() {
        return null;
    }

    public String getCity() {
        return null;
    }

    public String getAddrStr() {
        return null;
    }

    public String getDistrict() {
        return null;
    }

    public String getFloor() {
        return null;
    }

    public String getProvince() {
        return null;
    }

    public String getStreetNumber() {
        return null;
    }

    public String getStreet() {
        return null;
    }
}
