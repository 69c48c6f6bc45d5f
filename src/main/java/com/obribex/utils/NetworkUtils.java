/*
 * Reports whether a network is available by deferring to NetConnChangeReceiver.isNetworkAvailable.
 */
package com.obribex.utils;

import android.content.Context;

import com.obribex.NetConnChangeReceiver;

public class NetworkUtils {

    public static boolean hasAvailableNetwork(Context context) {
        return NetConnChangeReceiver.isNetworkAvailable(context);
    }
}
