/*
 * Activity base that owns a LocationHelper built in onCreate through genhelper and forwards save,
 * pause, resume and start/stop location requests to it. Subclasses may override genhelper to
 * supply a LocationHelper subclass.
 */
package com.obribex.utils;

import android.os.Bundle;

public abstract class BaseLocationActivity extends BaseActivity implements
		OnMyLocationChangedListener {

	protected LocationHelper mLocationHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mLocationHelper = genhelper();
	}

	protected <T extends LocationHelper> T genhelper() {
		// The generic return is an unchecked cast. The base always builds a plain LocationHelper
		// from this activity and myBundle.
		return (T) new LocationHelper(this, myBundle);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mLocationHelper.onSaveInstanceState(outState);
	}

	protected void stopRequestLocation() {
		mLocationHelper.stopRequestLocation();
	}

	protected void startRequestLocation() {
		mLocationHelper.startRequestLocation();
	}

	@Override
	protected void onPause() {
		mLocationHelper.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mLocationHelper.onResume();
	}

}
