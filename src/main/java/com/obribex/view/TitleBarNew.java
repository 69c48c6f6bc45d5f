package com.obribex.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The title bar drawn at the top of each screen: a back button on the left, the title (or a custom
 * view) in the centre, and TitleBarItems on the right. Its height is fixed at 48dp.
 */
public class TitleBarNew extends LinearLayout {

	public static final int DEFAULT_BACKGROUND_COLOR = 0xFF1BA9BA;

	private final int mBarHeight;
	private final TextView mBackButton;
	private final FrameLayout mCenterContainer;
	private final TextView mTitleView;
	private final LinearLayout mItemContainer;

	public TitleBarNew(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		setBackgroundColor(DEFAULT_BACKGROUND_COLOR);
		float density = getResources().getDisplayMetrics().density;
		mBarHeight = (int) (48 * density + 0.5f);
		int padding = (int) (12 * density + 0.5f);

		mBackButton = new TextView(context);
		mBackButton.setText("\u2039");
		mBackButton.setTextColor(Color.WHITE);
		mBackButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);
		mBackButton.setGravity(Gravity.CENTER);
		mBackButton.setPadding(padding, 0, padding, 0);
		mBackButton.setClickable(true);
		// By default the back button closes the screen that holds the bar.
		mBackButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (getContext() instanceof Activity) {
					((Activity) getContext()).finish();
				}
			}
		});
		addView(mBackButton, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		mCenterContainer = new FrameLayout(context);
		addView(mCenterContainer, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f));

		mTitleView = new TextView(context);
		mTitleView.setTextColor(Color.WHITE);
		mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		mTitleView.setSingleLine(true);
		mTitleView.setEllipsize(TextUtils.TruncateAt.END);
		mTitleView.setGravity(Gravity.CENTER);
		mCenterContainer.addView(mTitleView, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

		mItemContainer = new LinearLayout(context);
		mItemContainer.setOrientation(HORIZONTAL);
		addView(mItemContainer, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The bar keeps its own height whatever its parent or a centre view asks for; a taller
		// centre view is centred and clipped.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(mBarHeight, MeasureSpec.EXACTLY));
	}

	/**
	 * Shows the text title in the centre, replacing any custom centre view.
	 */
	public void setTitle(String title) {
		mTitleView.setText(title);
		if (mTitleView.getParent() != mCenterContainer) {
			mCenterContainer.removeAllViews();
			mCenterContainer.addView(mTitleView, new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		}
	}

	public void setTitleColor(int color) {
		mTitleView.setTextColor(color);
	}

	/**
	 * Puts a custom view in the centre, in place of the title, with the given size and gravity.
	 */
	public void setCenterView(View view, int gravity, int width, int height) {
		mCenterContainer.removeAllViews();
		detach(view);
		mCenterContainer.addView(view, new FrameLayout.LayoutParams(width, height, gravity));
	}

	public void setBackButtonVisible(boolean visible) {
		mBackButton.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	/**
	 * Replaces the default action of the back button, which closes the screen.
	 */
	public void setBackButtonClickListener(OnClickListener listener) {
		mBackButton.setOnClickListener(listener);
	}

	/**
	 * Replaces the items on the right with the given ones, in order.
	 */
	public void setItems(TitleBarItem... items) {
		mItemContainer.removeAllViews();
		if (items == null) {
			return;
		}
		for (TitleBarItem item : items) {
			detach(item);
			mItemContainer.addView(item, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
		}
	}

	private static void detach(View view) {
		ViewParent parent = view.getParent();
		if (parent instanceof ViewGroup) {
			((ViewGroup) parent).removeView(view);
		}
	}
}
