/*
 * Supplies a fixed number of banner pages to a ViewPager, with the count set by the constructor.
 * Each page is a LinearLayout, either taken from a RecycleBin scrap for its position or inflated
 * from banner_item_layout, then tagged with that position and added to the pager. Because
 * getItemPosition returns POSITION_NONE, the pager discards and re-instantiates every page when
 * notifyDataSetChanged is called.
 */
package com.obribex.view;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.obribex.R;

/**
 * 轮播图片adapter
 *
 */
public class ViewPagerAdapter extends PagerAdapter {
	protected Context mContext;
	protected RecycleBin<LinearLayout> mRecycleBin = new RecycleBin<LinearLayout>();
	private int mPageSize;

	public ViewPagerAdapter(Context c, int pageSize) {
		super();
		mContext = c;
		mPageSize = pageSize;
	}

	@Override
	public Object instantiateItem(View collection, int position) {
		LinearLayout newV;
		// A layout is inflated only if the bin holds none for this position, and it is inflated
		// without a parent because the pager adds it below.
		newV = mRecycleBin.retrieveFromScrap(position);
		if (newV == null) {
			newV = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.banner_item_layout, null, false);
		}else {
			Object o = newV.getTag();
			if (o != null) {
				int pos = ((Integer)o).intValue();
			}
		}

		newV.setTag(position);
		updateLayout(position, newV);
		((ViewPager) collection).addView(newV);

		return newV;
	}
	
	
	private void updateLayout(int position, View v) {
		
	}

	@Override
	public void destroyItem(View arg0, int arg1, Object arg2) {
		((ViewPager) arg0).removeView((View) arg2);
	}

	@Override
	public void finishUpdate(View arg0) {
	}

	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public void restoreState(Parcelable arg0, ClassLoader arg1) {
	}

	@Override
	public void startUpdate(View arg0) {
	}
	
	@Override  
	public int getItemPosition(Object object) {  
	  return POSITION_NONE;  
	}

	@Override
	public int getCount() {
		return mPageSize;
	}

	/**
	 * Both helpers pass values through unchanged: the true count is the page count, and a position
	 * maps to itself.
	 */
	public int getTrueCount() {
		return mPageSize;
	}
	
	public int getTruePosition(int pos) {
		return pos;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// Pages are the views themselves, so identity comparison matches each view to the object
		// returned by instantiateItem.
		return arg0 == arg1;
	}

    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
    }


}
