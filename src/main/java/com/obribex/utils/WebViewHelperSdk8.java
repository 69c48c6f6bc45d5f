/*
 * Declares no members of its own, so it behaves as WebViewHelperSdk5 does.
 */
package com.obribex.utils;

import android.annotation.TargetApi;
import android.os.Build;

@TargetApi(Build.VERSION_CODES.FROYO)
public class WebViewHelperSdk8 extends WebViewHelperSdk5{
}
