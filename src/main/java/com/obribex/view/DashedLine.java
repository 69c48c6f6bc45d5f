/*
 * Draws a dashed stroke from the top-left corner across the measured width, or down the measured
 * height when the orientation is vertical. Orientation and color come from the DashedLine
 * styleable, and setColor later swaps the color and redraws.
 */
package com.obribex.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.util.AttributeSet;
import android.view.View;

import com.obribex.R;
import com.obribex.utils.BitmapHelper;

public class DashedLine extends View {
	
	Paint paint = null;
	Path path=null;
	PathEffect effects = null;
	private int orientation; 

	public DashedLine(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray ta =  context.obtainStyledAttributes(attrs, R.styleable.DashedLine, 0, 0);
		// -1 marks the attribute as absent, which leaves the field at 0, the value of
		// DashDrawable.HORIZONTAL.
		int orientation = ta.getInt(R.styleable.DashedLine_android_orientation,-1);
		if(orientation>=0) {
			setOrientation(orientation);
		}
		// Without a dashColor attribute the line uses this default.
		int color = ta.getColor(R.styleable.DashedLine_dashColor, Color.parseColor("#77ffff"));
		init(color);
		ta.recycle();
	}

	public DashedLine(Context context) {
        this(context, null);
	}

	private void init(int color) {
		paint = new Paint();
		path = new Path();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(color);
	    paint.setAntiAlias(true);
		paint.setStrokeWidth(BitmapHelper.dip2px(getContext(),2));
		effects = new DashPathEffect(new float[]{BitmapHelper.dip2px(getContext(),2),
                BitmapHelper.dip2px(getContext(),2), BitmapHelper.dip2px(getContext(),2), 
                BitmapHelper.dip2px(getContext(),2)}, BitmapHelper.dip2px(getContext(),1)); 
	}

	public void setColor(int color) {
		paint.setColor(color);
		invalidate();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The end point comes from the measured size at draw time, so it follows the latest
		// measure pass.
		path.moveTo(0, 0);  
		
		// 0 为水平方向
		if(orientation == DashDrawable.HORIZONTAL) {
		    path.lineTo(getMeasuredWidth(),0);
		} else {
		    path.lineTo(0,getMeasuredHeight());
		}
		
	    paint.setPathEffect(effects);  
	    canvas.drawPath(path,paint);
	}

	int getOrientation() {
		return orientation;
	}

	void setOrientation(int orientation) {
		this.orientation = orientation;
	}
}
