/*
 * Wraps one process-wide location SDK client and fans each accepted fix out to listeners. Each
 * helper instance owns one listener and one client callback. startRequestLocation registers both:
 * the callback with the shared client, the listener with the shared LocSub. An accepted fix
 * becomes an android Location plus a LocationExtra. It is broadcast to every subscribed listener,
 * copied into a static cache and, by default, ends this helper's requests. stopRequestLocation
 * stops the shared client only once no subscriber is left.
 */
package com.obribex.utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.obribex.DoudianApp;
import com.obribex.model.location.LocationExtra;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Helper class for retrieving location
 * 
 */
public class LocationHelper {
	/**
	 * Bundle key shared by the constructor and onSaveInstanceState, so both must use it for the
	 * saved fix to come back.
	 */
	static final String LOC = "loc";
	/**
	 * A single client for all helper instances, built at class load with the application context,
	 * so it outlives any one screen.
	 */
	private static final LocationClient CLIENT = new LocationClient(
			DoudianApp.getContext());
	/**
	 * Every helper's listener subscribes to this one subject, so a fix delivered through any
	 * helper's callback reaches all subscribers.
	 */
	private static final LocSub SUBJECT = new LocSub();

	/**
	 * Static, so it survives helper instances but is never written to a Bundle.
	 */
	private static Location cache_location;

	static {
		// Runs once at class load, so the options are set before any instance can start the
		// client.
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setAddrType("all");
		option.setCoorType("bd09ll");
		// 5s一次定位
		option.setScanSpan(5000);
		option.disableCache(true);
		CLIENT.setLocOption(option);
	}

	public interface OnLocationTimeOutListener {
		void onLocationTimeOut(long timeout);
	}

	/**
	 * Observer list in the style of java.util.Observable, typed to the two-argument listener; the
	 * changed flag means each setChanged allows at most one broadcast.
	 */
	static class LocSub {

		List<OnMyLocationChangedListener> observers = new ArrayList<OnMyLocationChangedListener>();
		boolean changed = false;

		public LocSub() {
		}

		/**
		 * Nulls are rejected and duplicates ignored, so repeated starts never make a listener fire
		 * twice per fix.
		 */
		public void addObserver(OnMyLocationChangedListener observer) {
			if (observer == null)
				throw new NullPointerException();
			synchronized (this) {
				if (!observers.contains(observer))
					observers.add(observer);
			}
		}

		protected void clearChanged() {
			changed = false;
		}

		public int countObservers() {
			return observers.size();
		}

		public synchronized void deleteObserver(OnMyLocationChangedListener observer) {
			observers.remove(observer);
		}

		public synchronized void deleteObservers() {
			observers.clear();
		}

		public boolean hasChanged() {
			return changed;
		}

		public void notifyObservers() {
			notifyObservers(null, null);
		}

		/**
		 * Observers are copied under the lock and called outside it, so a listener may unsubscribe
		 * during its callback without a ConcurrentModificationException; without a prior
		 * setChanged nothing is delivered.
		 */
		public void notifyObservers(Location data, LocationExtra mExtra) {
			OnMyLocationChangedListener[] arrays = null;
			synchronized (this) {
				if (hasChanged()) {
					clearChanged();
				} else {
					return;
				}
				arrays = new OnMyLocationChangedListener[observers.size()];
				observers.toArray(arrays);
			}
			if (arrays != null) {
				for (OnMyLocationChangedListener observer : arrays) {
					observer.onMyLocationChanged(data, mExtra);
				}
			}
		}

		protected void setChanged() {
			changed = true;
		}
	}

	/**
	 * Baidu location listener
	 */
	protected final BDLocationListener mLocationListener = new BDLocationListener() {

		@Override
		public void onReceiveLocation(BDLocation loc) {
			// Only these three type codes are accepted; any other code is logged and dropped, and
			// the previous location and extra stay as they were.
			if (null == loc)
				return;

			QLogger.getLogger(getClass()).d("" + loc.getLocType());

			if (loc.getLocType() == BDLocation.TypeGpsLocation
					|| loc.getLocType() == BDLocation.TypeNetWorkLocation
					|| loc.getLocType() == BDLocation.TypeOffLineLocation) {
				location = new Location("bmap");
				location.setLatitude(loc.getLatitude());
				location.setLongitude(loc.getLongitude());
				location.setAltitude(loc.getAltitude());
				location.setAccuracy(loc.getRadius());
				location.setBearing(loc.getDerect());
				// If the SDK time string does not parse, the fresh Location keeps time 0, which
				// the timeout check later treats as stale.
				Calendar calendar = DateTimeUtils.getCalendar(loc.getTime());
				if (null != calendar) {
					location.setTime(calendar.getTimeInMillis());
				}
				location.setSpeed(loc.getSpeed());

				DataUtils.getPreferences("longitude", "");
				DataUtils.getPreferences("latitude", "");

				extra = new LocationExtra();
				extra.cityCode = loc.getCityCode();
				extra.cityName = loc.getCity();
				extra.address = loc.getAddrStr();
				extra.district = loc.getDistrict();
				extra.floor = loc.getFloor();
				extra.province = loc.getProvince();
				extra.streetNumber = loc.getStreetNumber();
				extra.street = loc.getStreet();

				// setChanged must come first, or notifyObservers returns without calling anyone.
				SUBJECT.setChanged();
				SUBJECT.notifyObservers(location, extra);
				// The cache is its own object, updated in place with set(), so it does not alias
				// this instance's field.
				if (cache_location == null) {
					cache_location = new Location(location);
				} else {
					cache_location.set(location);
				}
				// With the default true, the first accepted fix unsubscribes this helper; pass
				// false to stopAfterLocationChanged to keep receiving fixes at the scan interval.
				if (stopRequestMyLocOnGet) {
					stopRequestLocation();
				}
			}
		}

		@Override
		public void onReceivePoi(BDLocation loc) {

		}

	};

	private boolean stopRequestMyLocOnGet = true;

	protected void stopAfterLocationChanged(boolean stopRequestMyLocOnGet) {
		this.stopRequestMyLocOnGet = stopRequestMyLocOnGet;
	}

	public Location location;
	public LocationExtra extra;
	protected final OnMyLocationChangedListener mListener;
	protected boolean mResume = true;// 是否在resume 的时候开启定位功能
	protected boolean mPause = true;// 是否在pause的时候暂停定位功能

	/**
	 * Only the Location comes back from the Bundle; extra stays null until the next fix.
	 */
	public LocationHelper(OnMyLocationChangedListener listener, Bundle savedState) {
		mListener = listener;
		if (savedState != null)
			location = savedState.getParcelable(LOC);
	}

	public void setResumeAndPause(boolean resume, boolean pause) {
		mResume = resume;
		mPause = pause;
	}

	protected boolean stopPaused() {
		return mPause;
	}

	protected boolean startResumed() {
		return mResume;
	}

	public void onSaveInstanceState(Bundle outState) {
		if (location != null)
			outState.putParcelable(LOC, location);
	}

	public void onPause() {
		if (stopPaused())
			stopRequestLocation();
	}

	public void onResume() {
		if (startResumed())
			startRequestLocation();
	}

	/**
	 * Other helpers still subscribed keep the shared client running; it stops only when the count
	 * reaches zero after this removal.
	 */
	public void stopRequestLocation() {
		SUBJECT.deleteObserver(mListener);
		CLIENT.unRegisterLocationListener(mLocationListener);
		if (SUBJECT.countObservers() == 0) {
			CLIENT.stop();
		}
	}

	/**
	 * After timeout ms on the main thread, a missing fix, or one more than 30 s old, fires the
	 * timeout; with timeout 10000 and a fix stamped at 3 s, the age is 7 s, so nothing fires. The
	 * check runs once even if requests were stopped earlier, and timeOutListener must be non-null
	 * by then.
	 */
	public void startRequestLocation(final long timeout, final OnLocationTimeOutListener timeOutListener) {
		startRequestLocation();
		Handler handler = new Handler(Looper.getMainLooper());
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				// no location yet, or the last one is older than 30s
				if (location == null	|| System.currentTimeMillis() - location.getTime() > 30000) {
					location = null;
					stopRequestLocation();
					timeOutListener.onLocationTimeOut(timeout);
				}
			}

		}, timeout);
	}

	/**
	 * Order: register the callback, start the client, ask for an immediate fix (the return code is
	 * only logged), then subscribe the listener.
	 */
	public void startRequestLocation() {
		CLIENT.registerLocationListener(mLocationListener);
		CLIENT.start();
		if (CLIENT != null && CLIENT.isStarted()) {
			final int code = CLIENT.requestLocation();
			QLogger.getLogger(getClass()).d("requestLocation code = %d", code);
		}
		SUBJECT.addObserver(mListener);
	}

	/**
	 * Checks GPS only; any exception from the provider query counts as disabled.
	 */
	public static boolean gpsIsOpen(IBaseActFrag context) {
		LocationManager lm = (LocationManager) context.getContext()
				.getSystemService(Context.LOCATION_SERVICE);
		// 是否打开了GPS
		boolean gpsIsOpen = false;
		try {
			gpsIsOpen = lm
					.isProviderEnabled(LocationManager.GPS_PROVIDER);
		} catch (Exception e1) {
		}
		return gpsIsOpen;
	}
	
	/**
	 * True if either GPS or network positioning is enabled; each query that throws counts as
	 * disabled.
	 */
	public static boolean isLocationEnabled(IBaseActFrag context) {
		LocationManager lm = (LocationManager) context.getContext()
				.getSystemService(Context.LOCATION_SERVICE);
		// 是否打开了GPS
		boolean gpsIsOpen = false;
		try {
			gpsIsOpen = lm
					.isProviderEnabled(LocationManager.GPS_PROVIDER);
		} catch (Exception e1) {
		}
		// 是否打开了网络定位
		boolean netIsOpen = false;
		try {
			netIsOpen = lm
					.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		} catch (Exception e1) {
		}

		return gpsIsOpen || netIsOpen;
	}

	/**
	 * Null until the first accepted fix in the process; the returned object is changed in place by
	 * later fixes.
	 */
	public static Location getCacheLocation() {
		return cache_location;
	}
}
