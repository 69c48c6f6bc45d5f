/*
 * Shows hot keyword values as inflated rows that display each value's name. The index passed to
 * setData decides the order of the two colors given to ImageUtils.createBGSelector for each row's
 * background.
 */
package com.obribex.utils.suggestion;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obribex.R;
import com.obribex.model.response.HotelHotKeywordsResult;
import com.obribex.utils.ImageUtils;
import com.obribex.utils.QArrays;
import com.obribex.utils.QSimpleAdapter;

import java.util.List;

public class HotValueAdapter extends QSimpleAdapter<HotelHotKeywordsResult.Value> {

	private int index;

	public HotValueAdapter(Context context) {
		super(context);
	}

	public void setData(int index, List<HotelHotKeywordsResult.Value> data) {
		// Old rows are always cleared. Null or empty data leaves the adapter empty and keeps the
		// previous index.
		clear();
		if (!QArrays.isEmpty(data)) {
			this.index = index;
			addAll(data);
		}
	}

	@Override
	protected View newView(Context context, ViewGroup parent) {
		View v = View.inflate(context, R.layout.keyword_list_item, null);
		// index is read only when a row is inflated, so recycled rows keep the background chosen
		// when they were created. Index 3 swaps the two colors.
		if (index == 3) {
			v.setBackgroundDrawable(ImageUtils.createBGSelector(0xfff5f5f5, Color.WHITE));
		} else {
			v.setBackgroundDrawable(ImageUtils.createBGSelector(Color.WHITE, 0xfff5f5f5));
		}

		return v;
	}

	@Override
	protected void bindView(View view, Context context, HotelHotKeywordsResult.Value item, int position) {
		TextView txt = (TextView) view.findViewById(R.id.textview);
		txt.setText(item.name);
	}
}
