/*
 * Inflates a divider layout into itself and starts invisible, so it keeps its space until a caller
 * shows it.
 */
package com.obribex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.obribex.R;

/**
 * 黑灰的分割线
 */
public class BlackGrayLineView extends LinearLayout {
    public BlackGrayLineView(Context context) {
        this(context, null);
    }

    public BlackGrayLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(INVISIBLE);
        LayoutInflater.from(this.getContext()).inflate(R.layout.common_black_gray_line, this, true);
    }
}
