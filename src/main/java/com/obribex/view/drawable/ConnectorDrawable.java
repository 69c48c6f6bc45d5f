/*
 * Draws several drawables in a row or a column, each at its own intrinsic size, with a fixed gap
 * between neighbours. The list can be filled at construction or changed later with the add and
 * remove methods. Draw lays the parts out afresh on every call, and the intrinsic width and height
 * report the space that layout needs, so a view sized from them fits every part.
 */
package com.obribex.view.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import com.obribex.DoudianApp;
import com.obribex.utils.BitmapHelper;
import com.obribex.utils.QArrays;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

public class ConnectorDrawable extends Drawable {
    public static final int HORIZONTAL = 0;//水平方向
    public static final int VERTICAL = 1;//垂直方向
    private final ArrayList<Drawable> mDrawables = new ArrayList<>();
    /**
     * Gap in pixels between neighbours, from dip2px of 4 at creation; it is added once per pair
     * and never after the last part.
     */
    private float mDividePadding = BitmapHelper.dip2px(DoudianApp.getContext(), 4);
    private int mOrientation;

    public ConnectorDrawable(Drawable... ds) {
        this();
        mDrawables.addAll(QArrays.asList(ds));
    }

    public ConnectorDrawable(Collection<Drawable> ds) {
        this();
        mDrawables.addAll(ds);
    }

    public ConnectorDrawable() {
        super();
    }

    public float getDividePadding() {
        return mDividePadding;
    }

    public void setDividePadding(float dividePadding) {
        mDividePadding = dividePadding;
    }

    public int getOrientation() {
        return mOrientation;
    }

    public void setOrientation(int orientation) {
        mOrientation = orientation;
    }

    public void addDrawable(Drawable d) {
        mDrawables.add(d);
    }

    public Drawable removeDrawable(int index) {
        return mDrawables.remove(index);
    }

    public boolean removeDrawable(Drawable d) {
        return mDrawables.remove(d);
    }

    @Override
    public void draw(Canvas canvas) {
        // Placement starts at (0, 0), not at this drawable's own bounds, and each child's bounds
        // are reset just before it is drawn. With HORIZONTAL, widths 10 and 20 and a gap of 4, the
        // second child starts at left 14.
        int left = 0, top = 0;
        for (int i = 0; i < mDrawables.size(); i++) {
            Drawable d = mDrawables.get(i);
            d.setBounds(left, top, left + d.getIntrinsicWidth(), top + d.getIntrinsicHeight());
            if (mOrientation == HORIZONTAL) {
                // The compound assignment casts the float sum back to int, so any fractional part
                // of the gap is dropped at each step.
                left += d.getIntrinsicWidth() + mDividePadding;
            } else {
                top += d.getIntrinsicHeight() + mDividePadding;
            }
            d.draw(canvas);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        for (Drawable d : mDrawables) {
            d.setAlpha(alpha);
        }
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        for (Drawable d : mDrawables) {
            d.setColorFilter(cf);
        }
    }

    @Override
    public int getOpacity() {
        // The gaps between the drawables are left unpainted.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public int getIntrinsicHeight() {
        // With no drawables both sizes are 0.
        ArrayList<Integer> heights = new ArrayList<>(mDrawables.size());
        for (Drawable d : mDrawables) {
            heights.add(d.getIntrinsicHeight());
        }
        if (mOrientation == HORIZONTAL) {
            return heights.isEmpty() ? 0 : Collections.max(heights);
        } else {
            int height = 0;
            for (Integer h : heights) {
                height += h;
            }
            // In a column the height is the sum plus one gap per pair: heights 10 and 20 with a
            // gap of 4 give 34.
            height += mDividePadding * Math.max(mDrawables.size() - 1, 0);
            return height;
        }
    }

    @Override
    public int getIntrinsicWidth() {
        ArrayList<Integer> widths = new ArrayList<>(mDrawables.size());
        for (Drawable d : mDrawables) {
            widths.add(d.getIntrinsicWidth());
        }
        if (mOrientation == VERTICAL) {
            // In a column the widest part sets the width; in a row the widths add up, gaps
            // included.
            return widths.isEmpty() ? 0 : Collections.max(widths);
        } else {
            int width = 0;
            for (Integer w : widths) {
                width += w;
            }
            width += mDividePadding * Math.max(mDrawables.size() - 1, 0);
            return width;
        }
    }
}
