package com.obribex.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.obribex.net.NetworkParam;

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

    /**
     * The hooks that BaseActivity.dispatchNetMessage calls for a request's messages.
     */
    public void onNetStart(NetworkParam param);
    public void onNetEnd(NetworkParam param);
    public void onNetError(NetworkParam param, int errCode);
    public void onMsgSearchComplete(NetworkParam param);

}
