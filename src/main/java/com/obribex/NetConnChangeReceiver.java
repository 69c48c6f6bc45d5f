package com.obribex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;


/**
 * Registered by DoudianApp for connectivity changes. When the network comes back while the client
 * is not logged in (a LOGIN failed or never went out), LOGIN is sent again through the app's
 * handler, which tracks the login status.
 */
public class NetConnChangeReceiver extends BroadcastReceiver {

    public NetConnChangeReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The sticky broadcast delivered at registration reports the state, not a change.
        if (isInitialStickyBroadcast() || !isNetworkAvailable(context)) {
            return;
        }
        DoudianApp app = DoudianApp.getContext();
        if (app != null) {
            app.sendLoginRequest();
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
