/*
 * Base activity for tabbed screens. It calls setup() on the TabHost whenever content is set,
 * selects the saved or default tab after creation, and routes every touch through a
 * FlipActivityHelper for swipe switching. Subclasses must implement configureTabWidget and may
 * override genDefaultTag. Tabs are added through the addTab overloads after setContentView.
 * disableStrip hides the tab widget's bottom strip by reflection.
 */
package com.obribex.utils;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TabHost;
import android.widget.TabWidget;

import com.obribex.R;
import com.obribex.utils.inject.From;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public abstract class BaseFilterTabActivity extends BaseActivity {
	
	@From(android.R.id.tabhost)
	protected TabHost mTabHost;
	
	private Field mBottomLeftStrip, mBottomRightStrip;
	
	private Method mStripEnabled;
	public FlipActivityHelper mFlipHelper;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mFlipHelper = new FlipActivityHelper(this);
		// The helper receives myBundle. onSaveInstanceState writes the current tab into that same
		// bundle and then lets the helper save its own state into outState.
		mFlipHelper.onCreate(myBundle);
	}
	
	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// TabHost.setup() must run before any tab is added, so addTab works right after
		// setContentView. mTabHost must already be non-null when super.setContentView returns, or
		// this throws.
		mTabHost.setup();
	}
	
	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		mTabHost.setup();
	}
	
	
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		
		// A non-empty "tab" string in myBundle wins over genDefaultTag, so a recreated screen
		// returns to the tab that was showing when onSaveInstanceState wrote it.
		String tag = genDefaultTag();
		if(null != myBundle){
			if(!TextUtils.isEmpty(myBundle.getString("tab"))){
				tag = myBundle.getString("tab");
			}
		}
		mTabHost.setCurrentTabByTag(tag);
		
		// Runs after the tab is selected, so subclasses configure the widget with the final
		// selection in place.
		configureTabWidget((TabWidget)findViewById(android.R.id.tabs));
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// The tag goes into myBundle under "tab", the key onPostCreate reads, not directly into
		// outState.
		myBundle.putString("tab", mTabHost.getCurrentTabTag());
		
		mFlipHelper.onSaveInstanceState(outState);
		super.onSaveInstanceState(outState);
	}
	
	public boolean isCanFlip() {
		return mFlipHelper.isCanFlip();
	}

	public void setCanFlip(boolean canFlip) {	//添加是否可以进行手势监听滑动切换
		mFlipHelper.setCanFlip(canFlip);
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The helper's result is returned as is. This method never calls super.dispatchTouchEvent
		// itself.
		return mFlipHelper.dispatchTouchEvent(ev);
	}
	
	protected abstract void configureTabWidget(TabWidget tabWidget);

	public void addTab(String name, View view, int id){
		// An id of 0 adds a tab with only an indicator and no content view. Any other id is used
		// as the content view id.
		if(id == 0){
			mTabHost.addTab(mTabHost.newTabSpec(name).setIndicator(view));
		}else{
			mTabHost.addTab(mTabHost.newTabSpec(name).setIndicator(view).setContent(id));
		}
	}
	
	public void addTab(String tag, String name, int iconResId, int id) {
		mTabHost.addTab(mTabHost.newTabSpec(tag).setIndicator(genTabIcon(name, iconResId)).setContent(id));
	}
	
	public TabHost getTabHost(){
		return mTabHost;
	}
	
	@Override
	public void onBackPressed() {
		// Back pops one fragment back-stack entry if there is one. Only when the stack is empty
		// does the activity finish, using the slide-out animation.
		if (!getSupportFragmentManager().popBackStackImmediate()) {
			finish();
			overridePendingTransition(0, R.anim.slide_out_right);
		}
	}
	
	protected void onTabChanged(int position){}
	
	public void setCurrentTab(int position){
		if(mTabHost != null){
			mTabHost.setCurrentTab(position);
		}
	}
	
	public void setCurrentTabByTag(String tag){
		if(mTabHost != null){
			mTabHost.setCurrentTabByTag(tag);
		}
	}
	
	/**
	 * 隐藏TabHost下方的滚动条
	 */
	protected void disableStrip(TabWidget tw) {
		// First replaces the private strip drawables with empty BitmapDrawables. If those fields
		// do not exist, it falls back to calling setStripEnabled(false) reflectively. Any other
		// failure is swallowed.
		try {
			mBottomLeftStrip = tw.getClass().getDeclaredField(
					"mBottomLeftStrip");
			mBottomRightStrip = tw.getClass().getDeclaredField(
					"mBottomRightStrip");

			if (!mBottomLeftStrip.isAccessible()) {
				mBottomLeftStrip.setAccessible(true);
			}
			if (!mBottomRightStrip.isAccessible()) {
				mBottomRightStrip.setAccessible(true);
			}

			mBottomLeftStrip.set(tw, new BitmapDrawable(getResources()));
			mBottomRightStrip.set(tw, new BitmapDrawable(getResources()));
		} catch (NoSuchFieldException e) {
			try {
				mStripEnabled = tw.getClass().getDeclaredMethod("setStripEnabled",
						boolean.class);
				mStripEnabled.invoke(tw, false);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		} catch (Exception e1) {
		}
	}
	
	public String genDefaultTag(){
		return "";
	}
	
}
