/*
 * Binds TourName items to TourNameItem views and keeps a single selected entry. setChecked clears
 * every item's selected flag and then sets one. bindView copies that flag onto the list's checked
 * state, but only once a ListView has been supplied through setAdapterView.
 */
package com.obribex.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.obribex.model.TourName;
import com.obribex.utils.QSimpleAdapter;
import com.obribex.view.doudian.TourNameItem;

import java.util.List;

public class TourNameListAdapter extends QSimpleAdapter<TourName> {

    /**
     * Stays null until setAdapterView is called; while null, bindView sets the text only and
     * checks nothing.
     */
    private ListView adapterView;

    public TourNameListAdapter(Context context, List<TourName> objects) {
        super(context, objects);
    }

    public TourNameListAdapter(Context context, TourName[] objects, boolean isUnique) {
        super(context, objects, isUnique);
    }

    public TourNameListAdapter(Context context, TourName[] objects) {
        super(context, objects);
    }

    public TourNameListAdapter(Context context) {
        super(context);
    }

    @Override
    protected View newView(Context context, ViewGroup parent) {
        return new TourNameItem(context);
    }

    @Override
    protected void bindView(View view, Context context, TourName item, final int position) {
        TourNameItem txt = (TourNameItem) view;
        txt.setText(item.name);
        if (item.selected && adapterView != null) {
            // This only ever checks a row and never unchecks one, so unselected rows keep whatever
            // choice state the ListView already holds.
            adapterView.setItemChecked(position, true);
        }
    }

    public void setAdapterView(ListView parent) {
        adapterView = parent;
    }

    public void setChecked(int pos) {
        if (mObjects != null) {
            for (TourName item : mObjects) {
                item.selected = false;
            }
            // The loop runs first so only the item at pos stays selected; pos must lie within
            // mObjects or get throws.
            mObjects.get(pos).selected = true;
        }
    }
}
