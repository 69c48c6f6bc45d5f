// Stand-in for the Google Maps add-on's OverlayItem: a point; the title and snippet are not shown here.
package com.google.android.maps;

public class OverlayItem {
    protected final GeoPoint mPoint;

    public OverlayItem(GeoPoint point, String title, String snippet) {
        mPoint = point;
    }

    public GeoPoint getPoint() {
        return mPoint;
    }
}
