/*
 * A TextView subclass with no behaviour of its own; each constructor passes its arguments straight
 * to the matching TextView constructor.
 */
package com.obribex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class QTextView extends TextView {

	public QTextView(Context context) {
		super(context);
	}

	public QTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public QTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
