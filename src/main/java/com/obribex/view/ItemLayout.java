package com.obribex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

/**
 * A clickable row. Its icon, title and arrow are plain child views laid out from left to right.
 */
public class ItemLayout extends LinearLayout {

	public ItemLayout(Context context) {
		this(context, null);
	}

	public ItemLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		setClickable(true);
	}
}
