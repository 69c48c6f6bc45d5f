/*
 * Shows a short toast with the text of a string resource.
 */
package com.obribex.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    public static void show(int resId, Context context) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }
}
