/*
 * Carries a menu entry's title, optional left and right icons and a type value. Each non-null icon
 * gets bounds equal to its intrinsic size here. This is needed because setCompoundDrawables in
 * PopMenuItem draws icons at the bounds they already have, and without bounds an icon stays empty.
 */
package com.obribex.view.popmenu;

import android.graphics.drawable.Drawable;

/**
 * title、left、right、type 这四个参数是针对PopMenu的
 *
 */
public class PopMenuParam {
    public String title;
    public Drawable leftIcon;
    public Drawable rightIcon;
    public int type;

    public PopMenuParam(String title, Drawable leftIcon, Drawable rightIcon) {
        this.title = title;
        this.rightIcon = rightIcon;
        this.leftIcon = leftIcon;
        if (rightIcon != null)
            this.rightIcon.setBounds(0, 0, this.rightIcon.getIntrinsicWidth(), this.rightIcon.getIntrinsicHeight());
        if (leftIcon != null)
            this.leftIcon.setBounds(0, 0, this.leftIcon.getIntrinsicWidth(), this.leftIcon.getIntrinsicHeight());
    }

    public PopMenuParam(String title, Drawable left, Drawable right, int type) {
        this(title, left, right);
        this.type = type;
    }
}
