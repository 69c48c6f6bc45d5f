package com.obribex.utils;

import android.location.Location;

import com.obribex.model.location.LocationExtra;

/**
 * This is called outside LocSub's lock. Both arguments are null when notifyObservers() is called
 * with no arguments.
 */
public interface OnMyLocationChangedListener {
	/**
	 * Notify frame that the my location is changed
	 * 
	 * @param location
	 */
	void onMyLocationChanged(Location location,LocationExtra mExtra);
}
