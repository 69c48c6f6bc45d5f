/*
 * Clips an ImageView's drawing to a rounded rectangle: the radius is converted from 5dp once at
 * construction, onSizeChanged rebuilds the clip path for each new size, and onDraw wraps the
 * normal image drawing in that clip.
 */
package com.obribex.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.obribex.utils.BitmapHelper;

/**
 * An ImageView whose content is clipped to a rectangle with rounded corners.
 */
public class RoundCornerImageView extends ImageView {
	private static final float RADIUS_DP = 5f;

	private final Path mClipPath = new Path();
	private final RectF mRect = new RectF();
	private float mRadius;

	public RoundCornerImageView(Context context) {
		this(context, null);
	}

	public RoundCornerImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mRadius = BitmapHelper.dip2px(context, RADIUS_DP);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		mRect.set(0, 0, w, h);
		mClipPath.reset();
		mClipPath.addRoundRect(mRect, mRadius, mRadius, Path.Direction.CW);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The save count lets restoreToCount undo the clip, so the canvas leaves onDraw as it came
		// in.
		int save = canvas.save();
		canvas.clipPath(mClipPath);
		super.onDraw(canvas);
		canvas.restoreToCount(save);
	}
}
