/*
 * Single-method listener through which a caller receives one value of type T.
 */
package com.obribex.utils.dataCache;

public interface Callback<T> {
	public void onValue(T value);	
}
