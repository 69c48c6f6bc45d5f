/*
 * Shows hot keyword items as rows inflated from keyword_list_item2, each displaying the item's
 * item text. setData replaces all rows at once.
 */
package com.obribex.utils.suggestion;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obribex.R;
import com.obribex.model.response.HotelHotKeywordsResult;
import com.obribex.utils.QArrays;
import com.obribex.utils.QSimpleAdapter;

import java.util.List;

public class HotValueAdapter2 extends QSimpleAdapter<HotelHotKeywordsResult.Item> {

    public HotValueAdapter2(Context context) {
        super(context);
    }

    public void setData(List<HotelHotKeywordsResult.Item> data) {
        // Rows are always cleared first, so null or empty data leaves the adapter empty.
        clear();
        if (!QArrays.isEmpty(data)) {
            addAll(data);
        }
    }

    @Override
    protected View newView(Context context, ViewGroup parent) {
        return View.inflate(context, R.layout.keyword_list_item2, null);
    }

    @Override
    protected void bindView(View view, Context context, HotelHotKeywordsResult.Item item, int position) {
        TextView txt = (TextView) view.findViewById(R.id.textview);
        // The displayed text is the item's item field.
        txt.setText(item.item);
    }
}
