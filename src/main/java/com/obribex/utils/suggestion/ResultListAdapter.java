/*
 * Lists suggestion results as TextViews built in code, each showing the item's describe text. When
 * there are no results, a single "No result" row is shown instead, and isEnabled makes that row
 * unclickable.
 */
package com.obribex.utils.suggestion;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.obribex.R;
import com.obribex.model.SimpleCity;
import com.obribex.utils.BitmapHelper;
import com.obribex.utils.QSimpleAdapter;
import com.obribex.utils.SuggestListItem;

import java.util.ArrayList;
import java.util.List;

public class ResultListAdapter extends QSimpleAdapter<SuggestListItem<SimpleCity>> {

	public void setData(List<SuggestListItem<SimpleCity>> data) {
		clear();
		if (data == null) {
			// A null input is swapped for a fresh list, which then receives the placeholder row.
			data = new ArrayList<SuggestListItem<SimpleCity>>();
		}
		if (data.size() == 0) {
			// When an empty list is passed in, the placeholder goes into the caller's own list,
			// since that list is changed in place.
			data.add(new SuggestListItem<SimpleCity>("No result", null));
		}
		addAll(data);
	}

	@Override
	public boolean isEnabled(int position) {
		// The match is on the describe text, so any row described as "No result" is disabled. When
		// the backing list is absent, the superclass decides.
		if (mObjects != null)
			return !"No result".equals(mObjects.get(position).describe);
		else
			return super.isEnabled(position);
	}

	public ResultListAdapter(Context context) {
		super(context);
	}

	@Override
	protected View newView(Context context, ViewGroup parent) {
		// No layout resource is used. Each row is a full-width TextView that wraps its height,
		// with 18 dip white text and padding of 12 and 7 converted through BitmapHelper.px.
		TextView txtResult = new TextView(context);
		txtResult.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT));
		txtResult.setBackgroundResource(R.color.bg_item_popmenu);

		txtResult.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
		txtResult.setTextColor(Color.WHITE);
		txtResult.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		txtResult.setPadding(BitmapHelper.px(12), BitmapHelper.px(7), BitmapHelper.px(12), BitmapHelper.px(7));
		return txtResult;
	}

	@Override
	protected void bindView(View view, Context context, SuggestListItem<SimpleCity> item, int position) {
		((TextView) view).setText(item.describe);
	}

}
