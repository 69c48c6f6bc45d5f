package com.obribex.utils.tuski;

import android.graphics.drawable.Drawable;

/**
 * Express interface for A Toast like object. The Toast like view that is floats on top of
 * all other windows.
 */

public interface Tu {

    /**
     * Constant value for Duration, used when you wished to set a toast to be infinite.
     */
    public static final long DURATION_INFINITE = -1;
    
    /**
     * Constant value for Duration, to be used when you wish a {@link Tu}
     * to display a short time.
     */
    public static final long DURATION_SHORT = 2000;
    
    /**
     * Constant value for Duration, to be used when you wish a {@link Tu}
     * to display a medium time.
     */
    public static final long DURATION_MEDIUM = 2750;
    
    /**
     * Constant value for Duration, to be used when you wish a {@link Tu}
     * to display a long time.
     */
    public static final long DURATION_LONG = 3500;
    
    /**
     * Constant value for Duration, to be used when you wish a {@link Tu}
     * to display an extra long time.
     */
    public static final long DURATION_XLONG = 4500;
    
    /**
     * Sets the view custom x and y coordinates.
     * This is similar to setting gravity.
     * 
     * @param x
     * @param y
     */
    void setXYCoordinates(int x, int y);

    /**
     * Sets the gravity in its parent.
     * 
     * @param gravity
     */
    void setGravity(int gravity);
    
    /**
     * Sets the text
     * 
     * @param charSequence
     */
    void setText(CharSequence charSequence);

    /**
     * Sets the text size
     * 
     * @param size
     */
    void setTextSize(int size);
    
    /**
     * Sets the text color
     * 
     * @param color
     */
    void setTextColor(int color);

    /**
     * Sets the background resource of the layout.
     * 
     * @param resId
     */
    void setBackgroundResource(int resId);

    /**
     * Sets the background drawable of the layout.
     * 
     * @param drawable
     */
    void setBackgroundDrawable(Drawable drawable);    
    
    /**
     * Set the duration in milliseconds
     * 
     * @param duration
     */
    void setDuration(long duration);
    
    /**
     * Shows the toast.
     */
    void show();    
}
