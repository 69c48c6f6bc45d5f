package com.obribex.utils;

import android.content.Context;

import com.obribex.DoudianApp;

/**
 * Unit conversions to screen pixels. An "iPX" is a pixel of a double-density (@2x) design, so
 * two of them make one dp.
 */
public class BitmapHelper {

    public static float dip2pxF(Context context, float dip) {
        return dip * context.getResources().getDisplayMetrics().density;
    }

    /**
     * Rounded to the nearest pixel.
     */
    public static int dip2px(Context context, float dip) {
        return (int) (dip2pxF(context, dip) + 0.5f);
    }

    /**
     * dp to pixels with the density of the app's own context.
     */
    public static int px(float dip) {
        return dip2px(DoudianApp.getContext(), dip);
    }

    public static float iPXToPXF(Context context, float ipx) {
        return dip2pxF(context, ipx / 2f);
    }

    public static int iPXToPX(float ipx) {
        return (int) (iPXToPXF(DoudianApp.getContext(), ipx) + 0.5f);
    }
}
