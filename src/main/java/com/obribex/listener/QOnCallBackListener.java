/*
 * Subclasses implement callBack, and callers use the public onCallBack, which passes the map and
 * view straight through.
 */
package com.obribex.listener;

import android.view.View;

import java.util.HashMap;

public abstract class QOnCallBackListener {
	protected abstract void callBack(HashMap<String, Object> map, View view);

	public void onCallBack(HashMap<String, Object> map, View view) {
		callBack(map, view);
	}
}
