/*
 * Supplies WebActivity's WebView with a page client and a chrome client that report loading back
 * to the activity. Links with the app's two own schemes go to SchemaDispatcher or
 * SchemaIntercepter instead of being loaded. A page load calls onPageStarted, then onReceivedError
 * if it fails, then onPageFinished; the view client's error flag, reset at each start, keeps a
 * failed page from being shown as a success when it finishes. Progress updates drive the
 * activity's bar, and page titles become its title text.
 */
package com.obribex.utils;

import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obribex.SchemaDispatcher;
import com.obribex.SchemaIntercepter;
import com.obribex.WebActivity;

/**
 * The WebView clients that drive WebActivity: its progress bar, loading and error states and
 * title, and the app's own URL schemes.
 */
public class WebViewHelperSdk5 implements WebViewHelper.IHelper {

    public WebViewHelperSdk5() {
    }

    @Override
    public void setGeolocationEnabled(WebView v, boolean enable) {
        v.getSettings().setGeolocationEnabled(enable);
    }

    @Override
    public WebViewClient getViewClient(final WebActivity act) {
        return new WebViewClient() {
            /** Set when the page being loaded failed, so its end does not show it as loaded. */
            private boolean mError;

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The comparison below is case-sensitive, and a URL without a scheme gives a null
                // scheme that matches neither, so it loads here.
                Uri uri = Uri.parse(url);
                String scheme = uri.getScheme();
                if ("qunaraphone".equals(scheme)) {
                    new SchemaDispatcher(act).dispatchRequest(uri);
                    return true;
                } else if ("qunaraphonewap".equals(scheme)) {
                    new SchemaIntercepter(act).interceptUri(view, uri);
                    return true;
                }
                // Any other address loads in this WebView.
                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Reset at each start, so an error on the previous page does not hold back the
                // success state of this one.
                mError = false;
                act.setReceivedErrorFlag(false);
                act.progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The bar is hidden whether or not the page failed; only the state view depends on
                // mError.
                act.progressBar.setVisibility(View.GONE);
                if (!mError) {
                    act.stateHelper.setViewShown(BusinessStateHelper.STATE_SUCCESS);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Setting the flag first makes the onPageFinished that follows leave the net-fail
                // view in place.
                mError = true;
                act.setReceivedErrorFlag(true);
                act.stateHelper.setViewShown(BusinessStateHelper.STATE_NET_FAIL);
            }
        };
    }

    @Override
    public WebChromeClient getChromeClient(final WebActivity act) {
        return new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                act.progressBar.setProgress(newProgress);
                // A value of 40 shows the bar at 40; reaching 100 hides it, even before
                // onPageFinished.
                act.progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                act.setTitleText(title);
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin,
                    GeolocationPermissions.Callback callback) {
                // Pages of this browser may locate the user; the choice is not remembered.
                callback.invoke(origin, true, false);
            }
        };
    }
}
