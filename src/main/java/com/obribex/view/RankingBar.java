/*
 * A RatingBar that ignores input: onKeyDown consumes every key without calling super, so keys
 * never change the rating.
 */
package com.obribex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.RatingBar;

public class RankingBar extends RatingBar {

	public RankingBar(Context context) {
		this(context, null);
	}

	public RankingBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RankingBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return true;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Returning false without dispatching means no touch reaches the bar or its handlers.
		return false;
	}
}
