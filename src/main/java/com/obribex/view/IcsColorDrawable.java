/*
 * Fills its bounds with one ARGB colour whose top byte serves as alpha: setAlpha rewrites that
 * byte, draw skips painting when it is zero, and getOpacity reports opaque, transparent or
 * translucent from it.
 */
package com.obribex.view;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/**
 * A drawable that fills its bounds with one colour.
 */
public class IcsColorDrawable extends Drawable {
	protected int color;
	protected final Paint paint = new Paint();

	public IcsColorDrawable(int color) {
		this.color = color;
	}

	@Override
	public void draw(Canvas canvas) {
		// Nothing is drawn while the alpha byte is 0.
		if (color >>> 24 != 0) {
			paint.setColor(color);
			canvas.drawRect(getBounds(), paint);
		}
	}

	@Override
	public void setAlpha(int alpha) {
		if (alpha != color >>> 24) {
			// Keeps the RGB bits and swaps in the new alpha byte, so 0x80FF0000 with alpha 0xFF
			// becomes 0xFFFF0000.
			color = (color & 0x00FFFFFF) | (alpha << 24);
			invalidateSelf();
		}
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
		paint.setColorFilter(colorFilter);
		invalidateSelf();
	}

	@Override
	public int getOpacity() {
		int alpha = color >>> 24;
		if (alpha == 0xFF) {
			return PixelFormat.OPAQUE;
		}
		return alpha == 0 ? PixelFormat.TRANSPARENT : PixelFormat.TRANSLUCENT;
	}
}
