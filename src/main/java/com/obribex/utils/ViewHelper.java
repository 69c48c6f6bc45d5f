/*
 * Reads the click listener currently set on a View by delegating to an IHelper, chosen once when
 * the class loads from the running API level.
 */
package com.obribex.utils;

import android.os.Build;
import android.view.View;

public class ViewHelper {
    public static View.OnClickListener getOnClickListener(View v){
        return IMPL.getOnClickListener(v);
    }

    interface IHelper{
        public View.OnClickListener getOnClickListener(View v);
    }

    static IHelper IMPL;
    static {
        // API 15 and later use ViewHelperSdk15; older releases use ViewHelperSdk1.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1){
            IMPL = new ViewHelperSdk15();
        }else{
            IMPL = new ViewHelperSdk1();
        }
    }
}
