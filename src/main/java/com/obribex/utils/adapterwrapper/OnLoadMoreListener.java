/*
 * A callback with one method; onLoad receives the AdapterView concerned.
 */
package com.obribex.utils.adapterwrapper;

import android.widget.AdapterView;

public interface OnLoadMoreListener {
	
	public void onLoad(AdapterView<?> adapterView);
}
