/*
 * Tints its drawable with SRC_ATOP colour filters chosen in onDraw, checking disabled first, then
 * pressed, then normal. It can also overlay a white radial gradient while it is pressed and
 * enabled. The XML constructor reads the radius and the three tints, then init wraps the current
 * drawable in a StateListDrawable whose pressed state adds the gradient layer. onLayout sizes the
 * gradient from the measured size. drawableStateChanged keeps the isPressed flag current for
 * onDraw.
 */
package com.obribex.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.obribex.R;

public class SFImageView extends ImageView {
	private PorterDuffColorFilter normalColorFilter;
	private PorterDuffColorFilter pressedColorFilter;
	private PorterDuffColorFilter disabledColorFilter;
	/**
	 * Fraction of the measured size used as the gradient radius; -1 means no gradient overlay.
	 */
	private float radius = -1;
	private boolean isPressed;

	/**
	 * White at falling alpha (0xcc, 0x66, 0x00), running from the centre outward in the radial
	 * gradient.
	 */
	private static final int pressedStartColor = 0xccffffff;
	private static final int pressedCenterColor = 0x66ffffff;
	private static final int pressedEndColor = 0x00ffffff;

	private GradientDrawable gradientDrawable;

	public SFImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray ar = context.obtainStyledAttributes(attrs,
				R.styleable.SFImageView);
		if (ar != null) {
			radius = ar.getFloat(R.styleable.SFImageView_sfRadius, -1);
			int color = ar.getColor(R.styleable.SFImageView_sfTintNormal, -1);
			if (color != -1) {
				normalColorFilter = new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP);
			}
			color = ar.getColor(R.styleable.SFImageView_sfTintPressed, -1);
			if (color != -1) {
				pressedColorFilter = new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP);
			}
			color = ar.getColor(R.styleable.SFImageView_sfTintWhenDisabled, -1);
			if (color != -1) {
				disabledColorFilter = new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP);
			}
		}
		// Runs after radius is read, and uses the drawable that the ImageView constructor set from
		// the XML source.
		init();
		ar.recycle();
	}

	/**
	 * radius stays -1 and init is not called, so these views get no gradient; a null colour leaves
	 * that state without a filter.
	 */
	public SFImageView(Context context, Integer normalColor, Integer pressedColor, Integer disabledColor) {
		super(context);

		if (normalColor != null) {
			normalColorFilter = new PorterDuffColorFilter(normalColor, PorterDuff.Mode.SRC_ATOP);
		}
		if (pressedColor != null) {
			pressedColorFilter = new PorterDuffColorFilter(pressedColor, PorterDuff.Mode.SRC_ATOP);
		}
		if (disabledColor != null) {
			disabledColorFilter = new PorterDuffColorFilter(disabledColor, PorterDuff.Mode.SRC_ATOP);
		}
	}

	private void init() {
		if (getDrawable() == null || radius == -1) {
			return;
		}
		gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP,
				new int[] { pressedStartColor, pressedCenterColor, pressedEndColor });
		gradientDrawable.setGradientType(GradientDrawable.RADIAL_GRADIENT);
		gradientDrawable.setGradientCenter(0.5f, 0.5f);

		StateListDrawable stateListDrawable = new StateListDrawable();
		Drawable[] array = new Drawable[2];
		array[0] = getDrawable();
		array[1] = gradientDrawable;
		LayerDrawable layerDrawable = new LayerDrawable(array);
		layerDrawable.setLayerInset(0, 0, 0, 0, 0);
		layerDrawable.setLayerInset(1, 0, 0, 0, 0);
		// StateListDrawable uses the first state set that matches, so enabled+pressed comes before
		// enabled alone, and the empty set last catches every other state, such as disabled.
		stateListDrawable.addState(new int[] { android.R.attr.state_enabled, android.R.attr.state_pressed },
				layerDrawable);
		stateListDrawable.addState(new int[] { android.R.attr.state_enabled }, getDrawable());
		stateListDrawable.addState(new int[] {}, getDrawable());
		setImageDrawable(stateListDrawable);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// A 100x80 view with radius 0.5 gives min(50, 40) = 40.
		float width = getMeasuredWidth() * radius;
		float height = getMeasuredHeight() * radius;
		float gradientRadius = width < height ? width : height;
		if (gradientDrawable != null) {
			gradientDrawable.setGradientRadius(gradientRadius);
		}
	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		// Scans for the pressed state and stores the result for onDraw, then redraws so the tint
		// follows the press.
		int[] states = getDrawableState();
		for (int state : states) {
			if (state == android.R.attr.state_pressed) {
				isPressed = true;
				invalidate();
				return;
			}
		}
		isPressed = false;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (getDrawable() != null) {
			if (!isEnabled() && disabledColorFilter != null) {
				getDrawable().setColorFilter(disabledColorFilter);
			} else if (isPressed && pressedColorFilter != null) {
				getDrawable().setColorFilter(pressedColorFilter);
			} else {
				// normalColorFilter may be null, which clears any pressed or disabled filter left
				// from an earlier draw.
				getDrawable().setColorFilter(normalColorFilter);
			}
			super.onDraw(canvas);
		}
	}
}
