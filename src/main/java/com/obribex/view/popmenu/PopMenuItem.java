/*
 * A text view used as a menu entry; setData shows a title with icons on its left and right, drawn
 * at the bounds each icon already has.
 */
package com.obribex.view.popmenu;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

public class PopMenuItem extends TextView {

	public PopMenuItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setData(String data,Drawable leftIcon,Drawable rightIcon){
		setText(data);
		setCompoundDrawables(leftIcon, null, rightIcon, null);
	}
}
