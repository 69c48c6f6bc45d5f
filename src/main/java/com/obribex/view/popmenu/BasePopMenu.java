/*
 * Shows a popup window below an anchor view and records it with PopMenuManager while it is open,
 * so one call there can close it. A subclass must create mWindow before show, toggle or hide is
 * called.
 */
package com.obribex.view.popmenu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.obribex.R;

public class BasePopMenu {
	ViewGroup contentView;
	Context mContext;
	View mDropView;
	PopupWindow mWindow;
	LayoutInflater mLayoutInflater;
	boolean isShowing = false;

	public BasePopMenu(Context context,View dropView) {
		mContext = context;
		mDropView = dropView;
		mLayoutInflater = LayoutInflater.from(mContext);
	}

	public boolean show() {
		if (mDropView != null)  {
			mWindow.showAsDropDown(mDropView, mDropView.getRight(), mDropView.getTop() + mContext.getResources().getDimensionPixelSize(R.dimen.pop_top_distance));
			PopMenuManager.getInstance().setCurrPopMenu(this);
		}
		isShowing = true;
		return true;
	}
	
	public void toggle(){
		// Decides from the window's own state, not from the isShowing flag.
		if(mWindow.isShowing()){
			hide();
		}else{
			show();
		}
	}

	public boolean hide() {
		mWindow.dismiss();
		PopMenuManager.getInstance().setCurrPopMenu(null);
		isShowing = false;
		return true;
	}
	
	public boolean isShowing(){
		return isShowing;
	}
}
