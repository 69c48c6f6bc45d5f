package com.obribex.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * What BaseActivity and BaseFragment share, so helpers can start screens from either.
 */
public interface IBaseActFrag {

    public Context getContext();

    public void showToast(String message);

    public void qStartActivity(Class<? extends Activity> cls);

    /**
     * The bundle goes into the intent extras.
     */
    public void qStartActivity(Class<? extends Activity> cls, Bundle bundle);

    public void qStartActivity(Intent intent);

    public void qStartActivityForResult(Class<? extends Activity> cls, Bundle bundle, int requestCode);

    /**
     * Returns to an activity already in the stack, closing those above it.
     */
    public void qBackToActivity(Class<? extends Activity> cls, Bundle bundle);

    public void qOpenWebView(String url, String postQuery, int webViewType, boolean isPost);

}
