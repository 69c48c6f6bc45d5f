/*
 * Reads View's private mOnClickListener field through reflection and returns it. It returns null
 * when no listener is set, or when the field cannot be found or read, because those exceptions are
 * swallowed.
 */
package com.obribex.utils;

import android.view.View;

import java.lang.reflect.Field;

public class ViewHelperSdk1 implements ViewHelper.IHelper{
    @Override
    public View.OnClickListener getOnClickListener(View v) {
        View.OnClickListener listener = null;
        try {
            Field field = View.class.getDeclaredField ("mOnClickListener");
            field.setAccessible (true);
            listener = (View.OnClickListener)field.get (v);
        }  catch (IllegalArgumentException |
                IllegalAccessException |
                NoSuchFieldException e) {
        }
        return listener;
    }
}
