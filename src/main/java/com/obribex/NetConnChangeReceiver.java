package com.obribex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.obribex.model.param.LoginParam;
import com.obribex.net.Request;
import com.obribex.net.ServiceMap;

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
        LoginInterface app = DoudianApp.getContext();
        if (app != null && app.getClientLoginStatus() == LoginInterface.CLIENT_UNLOGIN) {
            Request.startRequest(new LoginParam(), ServiceMap.LOGIN, app.getHandler());
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
