/*
 * Reads the click listener on a View through reflection in two steps. It first invokes View's
 * hidden getListenerInfo method, then reads the mOnClickListener field from the object that call
 * returns.
 */
package com.obribex.utils;

import android.view.View;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ViewHelperSdk15 implements ViewHelper.IHelper{
    @Override
    public View.OnClickListener getOnClickListener(View v) {
        View.OnClickListener listener = null;
        try {
                Method m = View.class.getDeclaredMethod ("getListenerInfo");
                m.setAccessible (true);
                Object obj = m.invoke (v);
                Field field = obj.getClass ().getDeclaredField ("mOnClickListener");
                field.setAccessible (true);
                listener = (View.OnClickListener)field.get (obj);
        } catch (NoSuchMethodException |
                IllegalArgumentException |
                IllegalAccessException | 
                InvocationTargetException |
                NoSuchFieldException e) {
        }
        // Null when no listener is set or when one of the caught reflection failures occurred, so
        // callers cannot tell these cases apart.
        return listener;
    }
}
