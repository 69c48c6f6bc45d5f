/*
 * Applies WebView settings that vary by API level. Zoom controls are set directly here.
 * Geolocation and the client objects for a WebActivity come from an IHelper chosen when the class
 * loads: WebViewHelperSdk8 from API 8 upward, WebViewHelperSdk5 below.
 */
package com.obribex.utils;

import android.os.Build;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obribex.WebActivity;

public class WebViewHelper {
    public static void setBuiltInZoomControls(WebView webView){
        // Built-in zoom controls are on only for API 11 through 15 inclusive. For example, API 14
        // enables them, while API 10 and API 16 do not.
        if (CompatUtil.getSDKVersion() >= Build.VERSION_CODES.HONEYCOMB
                && CompatUtil.getSDKVersion() <= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            webView.getSettings().setBuiltInZoomControls(true);
        } else {
            webView.getSettings().setBuiltInZoomControls(false);
        }
    }
    public static void setGeolocationEnabled(WebView v,boolean enable){
        IMPL.setGeolocationEnabled(v,enable);
    }

    public static WebViewClient getViewClient(WebActivity act){
        return IMPL.getViewClient(act);
    }
    public static WebChromeClient getChromeClient(WebActivity act){
        return IMPL.getChromeClient(act);
    }



    interface IHelper{
        public void setGeolocationEnabled(WebView v, boolean enable);
        WebViewClient getViewClient(WebActivity act);
        WebChromeClient getChromeClient(WebActivity act);
    }

    static IHelper IMPL;
    static {
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.FROYO){
            IMPL = new WebViewHelperSdk8();
        }else{
            IMPL = new WebViewHelperSdk5();
        }
    }
}
