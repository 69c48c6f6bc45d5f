/*
 * Sizes a view from the on/off bitmap, which is decoded once per process in a static block through
 * the application context. Its measured width is 62% of the bitmap width and its height is the
 * full bitmap height, whatever the parent's measure specs ask for.
 */
package com.obribex.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.View;

import com.obribex.DoudianApp;
import com.obribex.R;

public class LoadingViewAdvanced extends View {
	private static Bitmap bmOnoff;
	private static Bitmap bmShade;
	private static Paint pOnoff = new Paint();
	private static Paint pShade;

	static {
		bmOnoff = BitmapFactory.decodeResource(DoudianApp.getContext()
				.getResources(), R.drawable.onoff_new);
		bmShade = BitmapFactory.decodeResource(DoudianApp.getContext()
				.getResources(), R.drawable.onoff_shade);
		pOnoff.setAntiAlias(true);
		pOnoff.setDither(true);
		pShade = new Paint();
		pShade.setAntiAlias(true);
		pShade.setDither(true);
		pShade.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
	}

	public LoadingViewAdvanced(Context context) {
		this(context, null);
	}

	public LoadingViewAdvanced(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Example: a 200 by 60 pixel bitmap gives a 124 by 60 view.
		setMeasuredDimension((int) (bmOnoff.getWidth() * 0.62f),
				bmOnoff.getHeight());
	}

}
