/*
 * Declares what an expandable two-level adapter must supply: group and child counts, items, ids
 * and views, separate view types for groups and children, expand and collapse notices, and
 * registration of a data-set observer.
 */
package com.obribex.utils.adapterwrapper;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * 可外展适配器
 * <p>支持组项与子项类型
 *
 */
public interface IExSupportV7 {
	
	void registerDataSetObserver(DataSetObserver observer);

    void onGroupExpanded(int groupPosition);

    void onGroupCollapsed(int groupPosition);

    int getGroupType(int groupPosition);

    int getChildType(int groupPosition,int childPosition);

    int getGroupTypeCount();

    int getChildTypeCount();

	Object getChild(int groupPosition, int childPosition);

	long getChildId(int groupPosition, int childPosition);

	/**
	 * isLastChild marks the final child within its group.
	 */
	View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent);

	int getChildrenCount(int groupPosition);

	Object getGroup(int groupPosition);

	int getGroupCount();

	long getGroupId(int groupPosition);

	View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent);

	/**
	 * Tells callers whether ids from getGroupId and getChildId stay with the same items when the
	 * data changes.
	 */
	boolean hasStableIds();

	boolean isChildSelectable(int groupPosition, int childPosition);

	boolean areAllItemsEnabled();
}
