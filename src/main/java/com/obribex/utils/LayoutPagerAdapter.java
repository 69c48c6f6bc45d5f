/*
 * ViewPager adapter whose pages are inflated from layout resource ids. instantiateItem inflates
 * the page, hands it to the OnViewLoadedListener, adds it to the container and returns the view
 * itself as the page key. isViewFromObject compares that key by identity and destroyItem removes
 * it. getCount follows the list size, and setLayoutIds swaps the list and calls
 * notifyDataSetChanged.
 */
package com.obribex.utils;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于处理若干单独页面Layout的ViewPager
 * 
 */
public class LayoutPagerAdapter extends PagerAdapter {
	/**
	 * 每一个Page，创建成功后会的回调
	 */
	private OnViewLoadedListener onViewLoadedListener;
	/**
	 * 放入Page的Layout的Resource Ids
	 */
	private List<Integer> layoutIds = new ArrayList<Integer>();

	/**
	 * 构造方法
	 * 
	 * @param layoutIds
	 *            放入Page的Layout的Resource Ids
	 */
	public LayoutPagerAdapter(List<Integer> layoutIds) {
		// The list is kept by reference, so later edits to it change the pages the adapter reads.
		this.layoutIds = layoutIds;
	}

	/**
	 * 构造方法
	 */
	public LayoutPagerAdapter() {
		// Leaves the list null; getCount reports 0 for that, but instantiateItem has no null
		// guard.
		this(null);
	}

	public void setLayoutIds(List<Integer> layoutIds) {
		this.layoutIds = layoutIds;
		notifyDataSetChanged();
	}

	public OnViewLoadedListener getOnViewLoadedListener() {
		return onViewLoadedListener;
	}

	public void setOnViewLoadedListener(
			OnViewLoadedListener onViewLoadedListener) {
		this.onViewLoadedListener = onViewLoadedListener;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.support.v4.view.PagerAdapter#destroyItem(android.view.ViewGroup,
	 * int, java.lang.Object)
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The object is the view that instantiateItem returned, so it can be removed directly.
		View view = (View) object;
		container.removeView(view);

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.support.v4.view.PagerAdapter#instantiateItem(android.view.ViewGroup
	 * , int)
	 */
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		int resId = layoutIds.get(position);
		// Inflated with a null root, so the page is attached only by the addView below.
		View v = View.inflate(container.getContext(), resId, null);
		if (null != v && null != onViewLoadedListener) {
			// The listener runs before addView, so it fills the page before it is attached to the
			// pager.
			onViewLoadedListener.onViewLoadedListener(this, v, position);
		}

		if (null != v) {
			container.addView(v);
		}
		return v;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.support.v4.view.PagerAdapter#getCount()
	 */
	@Override
	public int getCount() {
		return layoutIds == null ? 0 : layoutIds.size();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.support.v4.view.PagerAdapter#isViewFromObject(android.view.View,
	 * java.lang.Object)
	 */
	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Identity works because instantiateItem returns the page view itself as its key.
		return view == object;
	}

	public interface OnViewLoadedListener {
		/**
		 * 当视图创建后的回调方法。
		 * 
		 * @param adapter
		 *            该方法所在的adapter，以便统一管理多个Page
		 * @param v
		 *            当前创建的这个Page
		 * @param position
		 *            位置
		 */
		public void onViewLoadedListener(LayoutPagerAdapter adapter, View v,
				int position);
	}

}
