/*
 * Shows an icon beside a text label as a checkable list item in one of two styles, chosen by the
 * singleChoice XML attribute. The constructor reads that attribute, inflates left_checked_item
 * into this layout and binds icon and content, and setChecked and toggle then drive the selected
 * state of both views. In multi-choice style the icon stays visible and only its selected state
 * changes. In single-choice style the icon is shown only while the item is checked.
 */
package com.obribex.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obribex.R;
import com.obribex.utils.inject.From;
import com.obribex.utils.inject.Injector;

public class LeftCheckedItemView extends LinearLayout implements Checkable {
	/**
	 * Starts false, so a first setChecked(false) changes nothing on screen.
	 */
	private boolean isChecked;
	@From(R.id.iv1)
	private ImageView icon;
	@From(R.id.tv1)
	private TextView content;
	private boolean isSingleMode = false;

	public LeftCheckedItemView(Context context) {
		this(context, null);
	}

	public LeftCheckedItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.LeftCheckedItemView);
		if (a != null) {
			isSingleMode = a.getBoolean(R.styleable.LeftCheckedItemView_singleChoice, false);
			a.recycle();
		}
		inflate(getContext(), R.layout.left_checked_item, this);
		Injector.inject(this);
		if (!isSingleMode) {
			icon.setBackgroundResource(R.drawable.filter_multi_choice);
		} else {
			icon.setBackgroundResource(R.drawable.choose);
			icon.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public boolean isChecked() {
		return isChecked;
	}

	public void setIcon(int res) {
		if (icon != null) {
			icon.setBackgroundResource(res);
		}
	}

	public void setContentColor(int color) {
		if (content != null) {
			content.setTextColor(color);
		}
	}

	@Override
	public void setChecked(boolean checked) {
		// Returns early when the state is unchanged, so repeated calls with the same value do no
		// view work.
		if (isChecked != checked) {
			isChecked = checked;
			if (!isSingleMode) {
				icon.setSelected(isChecked);
				icon.setVisibility(View.VISIBLE);
			} else {
				icon.setSelected(isChecked);
				icon.setVisibility(isChecked ? VISIBLE : INVISIBLE);
			}
			content.setSelected(isChecked);
		}
	}

	public void setContent(CharSequence text) {
		content.setText(text);
	}

	@Override
	public void toggle() {
		setChecked(!isChecked);
	}

}
