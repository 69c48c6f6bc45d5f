/*
 * Abstract contract for a two-level list, with groups addressed by groupPosition and children by
 * groupPosition plus childPosition. Each level has counts, ids, data objects and views. The
 * contract also has hooks to redraw after scrolling stops and to refresh a group's view data.
 */
package com.obribex.view;

import android.view.View;

public abstract class QBaseExpandableListAdapter {

	
    public abstract Object getChild(int groupPosition, int childPosition);
    
    public abstract int getChildrenCount(int groupPosition);

    public abstract long getChildId(int groupPosition, int childPosition);

    public abstract View getChildView(int groupPosition, int childPosition, View convertView);
    
    public abstract Object getGroup(int groupPosition) ;
    
    public abstract int getGroupCount();

    public abstract long getGroupId(int groupPosition);

    public abstract View getGroupView(int groupPosition, boolean isExpanded , View convertView) ;
    
    
    /**
     * 列表在fling，做等页面停住后再绘制回调的接口
     */
    public abstract void drawViewAfter();
    
    /**
     * 重新设置当View的数据
     * @param groupPosition
     */
    public abstract void resetViewData(int groupPosition);
    
    /**
     * 重新设置当前View的数据
     * @param groupPosition
     */
    public abstract void resetCurrentViewData(int groupPosition);

   
}
