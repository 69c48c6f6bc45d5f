// Stand-in for the Baidu location SDK's client: a location device service over Android's
// LocationManager. It needs no Baidu runtime, service or key.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> mListeners = new ArrayList<BDLocationListener>();
    private LocationClientOption mOption = new LocationClientOption();
    private LocationManager mLocationManager;
    private boolean mStarted = false;
    private Location mLastFix;

    private final LocationListener mDeviceListener = new LocationListener() {

        @Override
        public void onLocationChanged(Location location) {
            deliver(location, LocationManager.GPS_PROVIDER.equals(location.getProvider())
                    ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    /**
     * Only keeps the context; the device is not touched until start().
     */
    public LocationClient(Context context) {
        mContext = context;
    }

    public void setLocOption(LocationClientOption option) {
        mOption = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        synchronized (mListeners) {
            if (!mListeners.contains(listener)) {
                mListeners.add(listener);
            }
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        synchronized (mListeners) {
            mListeners.remove(listener);
        }
    }

    /**
     * Asks the network provider, and the GPS provider when the option opens it, for updates every
     * scan span on the main looper. The newest last known fix follows as soon as the main looper
     * runs, so listeners registered right after start() still get it.
     */
    public void start() {
        if (mStarted) {
            return;
        }
        mLocationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        mStarted = true;
        requestUpdates(LocationManager.NETWORK_PROVIDER);
        if (mOption.mOpenGps) {
            requestUpdates(LocationManager.GPS_PROVIDER);
        }
        postLastKnown();
    }

    public void stop() {
        if (!mStarted) {
            return;
        }
        mStarted = false;
        mHandler.removeCallbacksAndMessages(null);
        mLocationManager.removeUpdates(mDeviceListener);
    }

    public boolean isStarted() {
        return mStarted;
    }

    /**
     * Delivers the last fix again (or the device's last known one) on the main looper. Returns 0,
     * or 1 when the client is not started, as the SDK does.
     */
    public int requestLocation() {
        if (!mStarted) {
            return 1;
        }
        postLastKnown();
        return 0;
    }

    private void requestUpdates(String provider) {
        try {
            mLocationManager.requestLocationUpdates(provider, mOption.mScanSpan, 0, mDeviceListener, Looper.getMainLooper());
        } catch (IllegalArgumentException e) {
            // the device has no such provider
        } catch (SecurityException e) {
            // no location permission
        }
    }

    private void postLastKnown() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Location last = mLastFix != null ? mLastFix : lastKnownLocation();
                if (last != null) {
                    deliver(last, BDLocation.TypeOffLineLocation);
                }
            }
        });
    }

    /**
     * The newer of the GPS and network providers' last known fixes, or null.
     */
    private Location lastKnownLocation() {
        Location newest = null;
        String[] providers = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};
        for (String provider : providers) {
            Location location = null;
            try {
                location = mLocationManager.getLastKnownLocation(provider);
            } catch (IllegalArgumentException e) {
            } catch (SecurityException e) {
            }
            if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                newest = location;
            }
        }
        return newest;
    }

    /**
     * Runs on the main looper. Listeners are called from a copy, because one may unregister or
     * stop the client from its callback.
     */
    private void deliver(Location location, int locType) {
        if (!mStarted) {
            return;
        }
        mLastFix = new Location(location);
        BDLocation fix = new BDLocation(location, locType);
        BDLocationListener[] listeners;
        synchronized (mListeners) {
            listeners = mListeners.toArray(new BDLocationListener[mListeners.size()]);
        }
        for (BDLocationListener listener : listeners) {
            listener.onReceiveLocation(fix);
        }
    }
}
