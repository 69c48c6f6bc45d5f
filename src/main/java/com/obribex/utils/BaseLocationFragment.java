/*
 * Fragment counterpart of the location base: it creates a LocationHelper in onActivityCreated and
 * forwards pause, resume, save and start/stop requests to it.
 */
package com.obribex.utils;

import android.os.Bundle;

public abstract class BaseLocationFragment extends BaseFragment implements OnMyLocationChangedListener{
	
	protected LocationHelper mHelper;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// Created here, after the host activity exists. onResume and onPause come later in the
		// lifecycle, so mHelper is already set when they use it.
		mHelper = new LocationHelper(this, myBundle);
		mHelper.setResumeAndPause(false, false);
	}

	@Override
	public void onPause() {
		mHelper.onPause();
		super.onPause();
	}
	
	@Override
	public void onResume() {
		mHelper.onResume();
		super.onResume();
	}
	
	protected void stopRequestLocation(){
		mHelper.stopRequestLocation();
	}
	
	protected void startRequestLocation(){
		mHelper.startRequestLocation();
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mHelper.onSaveInstanceState(outState);
	}
	
}
