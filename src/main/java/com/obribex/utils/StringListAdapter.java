/*
 * Shows a list of strings, one plain text row each. An empty or null list is replaced by a single
 * "No result" row, which is reported as disabled so it cannot be selected.
 */
package com.obribex.utils;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class StringListAdapter extends QSimpleAdapter<String>{

	public StringListAdapter(Context context) {
		super(context);
	}

	public void setData(List<String> data) {
		clear();
	    if(data==null){
            data = new ArrayList<String>();
        }
        // An empty list from the caller gets the placeholder added to that same list object before
        // addAll.
        if(data.size()==0){
            data.add("No result");
        }
        addAll(data);
    }

    @Override
    public boolean isEnabled(int position) {
        if(mObjects!=null){
            // Any row whose text equals "No result" is disabled, including a real item with that
            // text.
            return !"No result".equals(mObjects.get(position));
        }
        return super.isEnabled(position);
    }

    @Override
    protected View newView(Context context, ViewGroup parent) {
        TextView txtResult = new TextView(context);
        txtResult.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,AbsListView.LayoutParams.WRAP_CONTENT));
        txtResult.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        txtResult.setTextColor(Color.BLACK);
        txtResult.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
        // Uses 12 for horizontal and 7 for vertical padding, converted through BitmapHelper.px.
        txtResult.setPadding(BitmapHelper.px(12.0f),BitmapHelper.px(7.0f),BitmapHelper.px(12.0f),BitmapHelper.px(7.0f));
        return txtResult;
    }

    @Override
    protected void bindView(View view, Context context, String t, int position) {
        ((TextView)view).setText(t);
    }
}
