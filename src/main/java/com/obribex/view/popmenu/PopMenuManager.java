/*
 * Holds the single menu currently open, as set by BasePopMenu, so hide can close it from anywhere;
 * it returns false when no menu is recorded.
 */
package com.obribex.view.popmenu;

public class PopMenuManager {
	private BasePopMenu mCurrPopMenu;
	private static PopMenuManager mPopMenuManager = new PopMenuManager();
	private PopMenuManager(){
		
	}
	public static 	PopMenuManager getInstance(){
		return mPopMenuManager;
	}
	
	public void setCurrPopMenu(BasePopMenu p){
		mCurrPopMenu = p;
	}
	
	public boolean hide() {
		boolean result = false;
		if (mCurrPopMenu != null)
			result = mCurrPopMenu.hide();		
		return result;
	}	
}
