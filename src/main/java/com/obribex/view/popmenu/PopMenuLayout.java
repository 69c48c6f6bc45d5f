/*
 * Wraps a padded vertical LinearLayout that carries the menu background, and sends added views
 * into it. As a result, getChild and removeChild count only the menu's own items and dividers,
 * starting from 0.
 */
package com.obribex.view.popmenu;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.obribex.R;

public class PopMenuLayout extends LinearLayout {
	/**
	 * One instance shared by every view that uses it: full width, zero height and weight 1, so
	 * those views split the free height.
	 */
	public static final LayoutParams DEFAULT_LAYOUT_PARAMS = new LayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT, 0, 1);
	private LinearLayout content;

	public PopMenuLayout(Context context,AttributeSet attrs) {
		super(context,attrs);
		if (content == null) {
			content = new LinearLayout(getContext());
			content.setOrientation(LinearLayout.VERTICAL);//垂直排列
			int padding = getResources().getDimensionPixelSize(
					R.dimen.popmenu_pading);
			content.setPadding(padding, padding, padding, padding);
			content.setBackgroundDrawable(getContext()					
					.getApplicationContext().getResources()					
					.getDrawable(R.drawable.pop_bg_new));			
			// Calls the parent's addView directly, because the overridden three-argument addView
			// would add the inner layout to itself.
			super.addView(content, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
		}
	}

	@Override
	protected void onFocusChanged(boolean gainFocus, int direction,
			Rect previouslyFocusedRect) {
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
	}

	public void setMenu() {

	}

	@Override
	public void addView(View child, int width, int height) {
		content.addView(child, width, height);
	}

	@Override
	public void addView(View child, ViewGroup.LayoutParams params) {
		content.addView(child, params);
	}

	public View getChild(int index) {
		return content.getChildAt(index);
	}

	public void removeChild(int idx) {
		content.removeViewAt(idx);
	}
}
