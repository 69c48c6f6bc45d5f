package com.obribex.utils;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Adapter over a list of items. Subclasses build the rows.
 */
public abstract class QArrayAdapter<T> extends BaseAdapter {

    protected final Context mContext;
    protected List<T> mObjects;

    public QArrayAdapter(Context context) {
        this(context, new ArrayList<T>());
    }

    /**
     * Uses the given list itself, not a copy.
     */
    public QArrayAdapter(Context context, List<T> objects) {
        mContext = context;
        mObjects = objects;
    }

    public QArrayAdapter(Context context, T[] itemArray) {
        this(context, itemArray, false);
    }

    /**
     * An immutable adapter shows the array read-only; otherwise the items are copied into a list
     * that can change.
     */
    public QArrayAdapter(Context context, T[] itemArray, boolean isImmutable) {
        this(context, isImmutable ? QArrays.asReadOnlyList(itemArray) : new ArrayList<T>(Arrays.asList(itemArray)));
    }

    @Override
    public int getCount() {
        return mObjects == null ? 0 : mObjects.size();
    }

    @Override
    public T getItem(int position) {
        return mObjects.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
