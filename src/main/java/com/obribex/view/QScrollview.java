/*
 * A ScrollView that reports every scroll position change to an optional listener and can stop
 * handling touch scrolling through setScroll.
 */
package com.obribex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class QScrollview extends ScrollView {
	/**
	 * 滚动监听器
	 * 
	 */
	public interface OnScrollChangedLister {
		/**
		 * 滚动位置发生改变
		 * 
		 * @param left
		 * @param top
		 * @param oldLeft
		 * @param oldTop
		 */
		public void onScrollChanged(int left, int top, int oldLeft, int oldTop);
	}

	// 滚动监听器
	private OnScrollChangedLister scrollChangedLister;
	// 是否处理touch事件
	private boolean isScroll = true;

	public QScrollview(Context context) {
		this(context, null);
	}

	public QScrollview(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public QScrollview(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// Runs after the parent updates its position, so the listener gets the new left/top and
		// the previous values, including changes from programmatic scrolls.
		if (scrollChangedLister != null) {
			scrollChangedLister.onScrollChanged(l, t, oldl, oldt);
		}
	}



	/**
	 * 设置自定义滚动监听器
	 * 
	 * @param scrollChangedLister
	 */
	public void setScrollChangedLister(OnScrollChangedLister scrollChangedLister) {
		this.scrollChangedLister = scrollChangedLister;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// When scrolling is disabled, events are left unconsumed and touch moves nothing, while
		// scroll calls made in code still work and are still reported.
		if (isScroll) {
			return super.onTouchEvent(ev);
		}
		return false;
	}

	/**
	 * 是否可以滚动
	 * 
	 * @param scroll
	 */
	public void setScroll(boolean scroll) {
		isScroll = scroll;
	}
}
