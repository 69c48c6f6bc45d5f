/*
 * A checkable list row that inflates its own layout; checking it shows an icon and marks the text
 * selected, and unchecking undoes both.
 */
package com.obribex.view.doudian;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obribex.R;
import com.obribex.utils.inject.From;
import com.obribex.utils.inject.Injector;

public class TourNameItem extends LinearLayout implements Checkable {
    @From(R.id.iv1)
    private ImageView iv;
    @From(R.id.tv1)
    private TextView tv;

    public TourNameItem(Context context) {
        this(context, null);
    }

    public TourNameItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout is inflated into this view before Injector.inject runs, so the child views
        // exist by then.
        inflate(getContext(), R.layout.tour_name_list_item, this);
        Injector.inject(this);
    }

    private boolean isChecked;

    @Override
    public void toggle() {
        setChecked(!isChecked);
    }

    @Override
    public boolean isChecked() {
        return isChecked;
    }

    @Override
    public void setChecked(boolean checked) {
        // A call with the current state does nothing; INVISIBLE keeps the icon's space, so the
        // text stays put.
        if (isChecked != checked) {
            isChecked = checked;
            iv.setVisibility(isChecked ? VISIBLE : INVISIBLE);
            tv.setSelected(isChecked ? true : false);
        }
    }

    public void setText(CharSequence text) {
        tv.setText(text);
    }
}
