/*
 * Converts locations to GeoPoints in microdegrees and finds the center of a set of points or map
 * overlays. It also picks a map key from the app's signing signature. The center is the midpoint
 * of the bounding box of all the points, not their average.
 */
package com.obribex.utils.map;

import android.content.Context;
import android.location.Location;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.OverlayItem;
import com.obribex.utils.QunarUtils;

import java.util.List;

public class MapUtils {
	/**
	 * Shared and mutable; it keeps its first value until setBaiduMapKey finds a matching
	 * signature.
	 */
	public static String BAIDU_APP_KEY = "YOUR_BAIDU_APP_KEY_1";

    public static GeoPoint formatGpoint(Location lastLocation) {
		// Degrees times 1e6, truncated to int; a null location gives null.
		return lastLocation == null ? null : new GeoPoint((int)(lastLocation.getLatitude() * 1e6), (int)(lastLocation.getLongitude() * 1e6));
    }

	public static GeoPoint getGeoPointsCenterPoi(List<GeoPoint> geoPoints) {
		if (geoPoints == null || geoPoints.size() == 0) {
			return null;
		} else {
			// All four bounds start at the first point, which the loop then visits again without
			// effect; X names latitude and Y names longitude.
			int rightX = geoPoints.get(0).getLatitudeE6();
			int leftX = geoPoints.get(0).getLatitudeE6();
			int rightY = geoPoints.get(0).getLongitudeE6();
			int leftY = geoPoints.get(0).getLongitudeE6();

			for (GeoPoint assetPoi : geoPoints) {
				if (rightX < assetPoi.getLatitudeE6()) {
					rightX = assetPoi.getLatitudeE6();
				}
				if (leftX > assetPoi.getLatitudeE6()) {
					leftX = assetPoi.getLatitudeE6();
				}
				if (rightY < assetPoi.getLongitudeE6()) {
					rightY = assetPoi.getLongitudeE6();
				}
				if (leftY > assetPoi.getLongitudeE6()) {
					leftY = assetPoi.getLongitudeE6();
				}
			}

			// For points (10,20), (30,60) and (20,40) in E6 units this gives (20,40). The sums
			// stay within int, at most 180e6 and 360e6 in size.
			return new GeoPoint((rightX + leftX) / 2, (leftY + rightY) / 2);
		}
	}

	/**
	 * 获取中中心点
	 */
	public static GeoPoint getOverlaysCenterPoi(List<? extends OverlayItem> overlays) {
		// Same bounding-box midpoint as getGeoPointsCenterPoi, read from each overlay's point;
		// null or empty input gives null.
		if (overlays == null || overlays.size() == 0) {
			return null;
		} else {
			int rightX = overlays.get(0).getPoint().getLatitudeE6();
			int leftX = overlays.get(0).getPoint().getLatitudeE6();
			int rightY = overlays.get(0).getPoint().getLongitudeE6();
			int leftY = overlays.get(0).getPoint().getLongitudeE6();

			for (OverlayItem overlay : overlays) {
				GeoPoint assetPoi = overlay.getPoint();
				if (rightX < assetPoi.getLatitudeE6()) {
					rightX = assetPoi.getLatitudeE6();
				}
				if (leftX > assetPoi.getLatitudeE6()) {
					leftX = assetPoi.getLatitudeE6();
				}
				if (rightY < assetPoi.getLongitudeE6()) {
					rightY = assetPoi.getLongitudeE6();
				}
				if (leftY > assetPoi.getLongitudeE6()) {
					leftY = assetPoi.getLongitudeE6();
				}
			}

			return new GeoPoint((rightX + leftX) / 2, (leftY + rightY) / 2);
		}
	}

	public static void setBaiduMapKey(Context context) {
		// Compares the first signing signature with four known values, ignoring case; with no
		// match, BAIDU_APP_KEY is left unchanged.
		String fs = QunarUtils.getFirstSignature(context);
		if ("8590C356CB3BB6CAE8C378BCFDBE6AA3F5E252DE".equalsIgnoreCase(fs)) {
			BAIDU_APP_KEY = "YOUR_BAIDU_APP_KEY_1";
        } else if ("8B4FB2DB64DF6547BB1A09EB2478D659A213E194".equalsIgnoreCase(fs)) {
			BAIDU_APP_KEY = "YOUR_BAIDU_APP_KEY_2";
        } else if ("D95970801B5181E15C733DFD5DD81C6EC5DE521B".equalsIgnoreCase(fs)) {
			BAIDU_APP_KEY="YOUR_BAIDU_APP_KEY_3";
        }else if("FBADF799A979C85AAE64D97733AC2CC7C62D7DDE".equalsIgnoreCase(fs)){
            BAIDU_APP_KEY="YOUR_BAIDU_APP_KEY_4";
        }
	}
}
