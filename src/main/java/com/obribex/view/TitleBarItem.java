package com.obribex.view;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * A clickable slot on the right of a TitleBarNew. Its bounds are those of the slot, so it also
 * serves as the anchor of a drop-down menu.
 */
public class TitleBarItem extends FrameLayout {

	private ImageView mImageView;

	public TitleBarItem(Context context) {
		super(context);
		setClickable(true);
		int padding = (int) (10 * getResources().getDisplayMetrics().density + 0.5f);
		setPadding(padding, 0, padding, 0);
	}

	/**
	 * Makes this an image item showing the given drawable, centred in the slot.
	 */
	public void setImageTypeItem(int resId) {
		if (mImageView == null) {
			mImageView = new ImageView(getContext());
			mImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			addView(mImageView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		}
		mImageView.setImageResource(resId);
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		// A disabled item stays in place but is dimmed, so it reads as unavailable.
		setAlpha(enabled ? 1.0f : 0.4f);
	}
}
