/*
 * Builds a popup menu of text items from PopMenuParam values inside a PopMenuLayout, with a
 * 2-pixel divider after each item and the last divider hidden. setMenus must run first because it
 * creates the window and the param list. add, remove and resetMenu then keep the child views, the
 * 1-based view ids and the window height in step with that list. A click hides the menu and
 * reports the item's index and param to the listener.
 */
package com.obribex.view.popmenu;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.obribex.R;

import java.util.ArrayList;

public class PopMenu extends BasePopMenu implements View.OnClickListener {
	private ArrayList<PopMenuParam> mParams;
	private int mWidth;
	private int mHeight;
	private int mItemHeight;

	public PopMenu(Context context, View dropView) {
		super(context, dropView);
		contentView = (PopMenuLayout) mLayoutInflater.inflate(R.layout.popmenu, null);
		mWidth = mContext.getResources().getDimensionPixelSize(R.dimen.popmenu_item_width);
		mItemHeight = mContext.getResources().getDimensionPixelSize(R.dimen.popmenu_item_height);
	}
	
	public void setMenus(ArrayList<PopMenuParam> params) {
		mParams = params;
		PopMenuItem pmi;
		View divider;
		int id = 0;
		int size = mParams.size();
		int count = 0;
		// The height starts at twice the top margin and gains an item height plus 2 per entry: a
		// margin of 8, an item height of 48 and three entries give 16 + 3 * 50 = 166.
		mHeight += mContext.getResources().getDimensionPixelSize(R.dimen.popmenu_top_marign) * 2;
		for (PopMenuParam p : mParams) {
			pmi = (PopMenuItem) mLayoutInflater.inflate(R.layout.item_popmenu, null);
			pmi.setData(p.title, p.leftIcon, p.rightIcon);
			id++;
			// Ids start at 1, so onClick turns an id back into a list index by subtracting 1.
			pmi.setId(id);
			contentView.addView(pmi, ViewGroup.LayoutParams.MATCH_PARENT, mItemHeight);
			pmi.setOnClickListener(this);
			mHeight += mItemHeight;
			divider = mLayoutInflater.inflate(R.layout.list_popmenu, null);
			contentView.addView(divider, ViewGroup.LayoutParams.MATCH_PARENT, 2);
			mHeight += 2;
			// the last item has no visible divider below it
			if (count >= size - 1) {
				divider.setVisibility(View.INVISIBLE);
			}
			count++;
		}
		mWindow = new PopupWindow(contentView, mWidth, mHeight);
	}

	public void resetMenu(PopMenuParam param) {
		// PopMenuParam does not override equals, so only the same instance that was added is
		// found.
		if (!mParams.contains(param))
			throw new IllegalArgumentException("This param haven't be added in  yet");

		int index = mParams.indexOf(param);
		PopMenuItem pmi = (PopMenuItem) ((PopMenuLayout) contentView).getChild(index*2);
		pmi.setData(param.title, param.leftIcon, param.rightIcon);
	}

	/**
	 * The divider at 2 * index + 1 is removed before the item, so the first removal does not shift
	 * the item's own index.
	 */
	public void remove(int index) {
		// Item i is child 2 * i and its divider is child 2 * i + 1; both go.
		((PopMenuLayout) contentView).removeChild(index * 2 + 1);
		((PopMenuLayout) contentView).removeChild(index * 2);
		mParams.remove(index);
		// The later items move up one place, so their 1-based ids follow, and a new last item's
		// divider is hidden.
		for (int i = index; i < mParams.size(); i++) {
			((PopMenuLayout) contentView).getChild(i * 2).setId(i + 1);
		}
		// This runs only when the old last item was removed: with three items, removing index 2
		// leaves two, and child 3, the divider under the new last item, is hidden.
		if (index > 0 && index == mParams.size()) {
			((PopMenuLayout) contentView).getChild(index * 2 - 1).setVisibility(View.INVISIBLE);
		}
		mHeight -= mItemHeight + 2;
		mWindow.setHeight(mHeight);
	}

	public void remove(PopMenuParam param) {
		if (mParams.contains(param)) {
			remove(mParams.indexOf(param));
		}
	}

	public void add(PopMenuParam param) {
		PopMenuItem pmi = (PopMenuItem) mLayoutInflater.inflate(R.layout.item_popmenu, null);
		pmi.setData(param.title, param.leftIcon, param.rightIcon);
		contentView.addView(pmi, PopMenuLayout.DEFAULT_LAYOUT_PARAMS);
		// As in setMenus a divider follows each item, hidden below the last one, so item i stays
		// child 2 * i.
		View divider = mLayoutInflater.inflate(R.layout.list_popmenu, null);
		contentView.addView(divider, ViewGroup.LayoutParams.MATCH_PARENT, 2);
		divider.setVisibility(View.INVISIBLE);
		// The old last divider is shown again; with two items already present it is child 3.
		if (!mParams.isEmpty()) {
			((PopMenuLayout) contentView).getChild(mParams.size() * 2 - 1).setVisibility(View.VISIBLE);
		}
		mParams.add(param);
		pmi.setId(mParams.size());
		pmi.setOnClickListener(this);
		mHeight += mItemHeight + 2;
		mWindow.setHeight(mHeight);
	}

	public void resetMenu(int index, PopMenuParam param) {
		if (param == null || index >= mParams.size()) {
			return;
		}

		// items and dividers alternate, so item i is child 2 * i
		PopMenuItem pmi = (PopMenuItem) ((PopMenuLayout) contentView).getChild(index*2);
		pmi.setData(param.title, param.leftIcon, param.rightIcon);

		mParams.set(index, param);
	}

	public static interface OnMenuItemClickListener {
		public void onItemClick(int index, View v, PopMenuParam param);
	}

	private OnMenuItemClickListener itemClickListener;

	public void setOnMenuItemClickListener(OnMenuItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	@Override
	public void onClick(View v) {
		hide();
		// The listener runs after the menu is hidden; a view id of 2 gives index 1.
		if (itemClickListener != null)
			itemClickListener.onItemClick(v.getId() - 1, v, mParams.get(v.getId() - 1));
	}
}
