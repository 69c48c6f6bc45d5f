package com.obribex.utils;

import android.os.Build;

public class CompatUtil {

    public static int getSDKVersion() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * Android 2.2 (API 8) or later.
     */
    public static boolean hasFroyo() {
        return getSDKVersion() >= Build.VERSION_CODES.FROYO;
    }

    /**
     * Android 2.3 (API 9) or later.
     */
    public static boolean hasGingerbread() {
        return getSDKVersion() >= Build.VERSION_CODES.GINGERBREAD;
    }
}
