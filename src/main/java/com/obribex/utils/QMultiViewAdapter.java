/*
 * Extends QArrayAdapter so rows can have several layouts. Subclasses report a view type for each
 * position, build a view for a type in newView and fill it in bindView. getView reuses a recycled
 * view only when a type marker stored on it matches the row's type.
 */
package com.obribex.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.obribex.R;

import java.util.List;

public abstract class QMultiViewAdapter<T> extends QArrayAdapter<T>{

    public abstract int getViewTypeCount();
    public abstract int getItemViewType(int position);
    protected abstract View newView (Context context, ViewGroup parent, int viewType);
    protected abstract void bindView (View view, Context context, T item, int viewType,int position);

    public QMultiViewAdapter(Context context) {
        super(context);
    }

    public QMultiViewAdapter(Context context, T[] itemArray) {
        super(context, itemArray);
    }

    public QMultiViewAdapter(Context context, T[] itemArray, boolean isImmutable) {
        super(context, itemArray, isImmutable);
    }

    public QMultiViewAdapter(Context context, List<T> objects) {
        super(context, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
       
        View v;

        if (convertView != null) {
            // The stored marker is the view type plus one, so type 0 is kept as 1. A recycled view
            // is reused only when its marker equals the row's; otherwise a fresh view of the right
            // type is built and marked.
            if (convertView.getTag(R.id.view_type).equals(getItemViewType(position) + 1))
                v = convertView; // reuse existing view
            else{
            	v = newView (mContext, parent, getItemViewType(position)); // recreate view
            	v.setTag(R.id.view_type,getItemViewType(position) + 1);
            }
        } else {
            v = newView (mContext, parent, getItemViewType(position)); // create new view
            v.setTag(R.id.view_type,getItemViewType(position)+1);
        }
        // Positions at or past the end of mObjects get null as the item, so bindView must cope
        // with a null item for those rows.
        if(position<mObjects.size()){
        	bindView (v, mContext, getItem(position), getItemViewType(position), position);
        }else{
        	bindView (v, mContext,null, getItemViewType(position), position);
        }
        return v;
    }
}
