/*
 * Builds list rows from one layout on top of QArrayAdapter's item list; clear and addAll change
 * that list in place and then tell the attached list view to redraw.
 */
package com.obribex.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter with one row layout: newView builds a row when none can be recycled, and bindView fills
 * it with the item at each position.
 */
public abstract class QSimpleAdapter<T> extends QArrayAdapter<T> {

    private final LayoutInflater mInflater;

    public QSimpleAdapter(Context context) {
        super(context);
        mInflater = LayoutInflater.from(context);
    }

    public QSimpleAdapter(Context context, List<T> objects) {
        super(context, objects);
        mInflater = LayoutInflater.from(context);
    }

    public QSimpleAdapter(Context context, T[] itemArray) {
        super(context, itemArray);
        mInflater = LayoutInflater.from(context);
    }

    public QSimpleAdapter(Context context, T[] itemArray, boolean isImmutable) {
        super(context, itemArray, isImmutable);
        mInflater = LayoutInflater.from(context);
    }

    protected abstract View newView(Context context, ViewGroup parent);

    protected abstract void bindView(View view, Context context, T item, int position);

    public Context getContext() {
        return mContext;
    }

    /**
     * A null list stays null, and observers are still notified; a list from the read-only array
     * constructor throws UnsupportedOperationException here.
     */
    public void clear() {
        if (mObjects != null) {
            mObjects.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * A null list is replaced by a new one, so adding works even then; a read-only list throws
     * UnsupportedOperationException instead.
     */
    public void addAll(List<T> items) {
        if (mObjects == null) {
            mObjects = new ArrayList<T>();
        }
        mObjects.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Inflates a row layout without attaching it to parent.
     */
    protected View inflate(int resId, ViewGroup parent) {
        // Passing parent with attachToRoot false lets the row take its layout params from the
        // parent while the list view itself adds the row.
        return mInflater.inflate(resId, parent, false);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // newView runs only when no row is recycled; a recycled row still shows its previous item,
        // so bindView must set every field it uses.
        View v = convertView != null ? convertView : newView(mContext, parent);
        bindView(v, mContext, getItem(position), position);
        return v;
    }
}
