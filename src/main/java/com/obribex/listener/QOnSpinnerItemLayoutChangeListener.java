/*
 * Subclasses implement changeValue, and the public onChangeValue forwards the view, item text and
 * position to it unchanged.
 */
package com.obribex.listener;

import android.view.View;

public abstract class QOnSpinnerItemLayoutChangeListener {
	protected abstract void changeValue(View view, String str, int position);

	/**
	 * spinner选中后回调的方法
	 * 
	 * @param str
	 *            文字内容
	 * @param position
	 *            spinner的item位置
	 */
	public void onChangeValue(View view, String str, int position) {
		changeValue(view, str, position);
	}
}
