/*
 * Draws one dashed line as a drawable, along the top edge for HORIZONTAL or down the left edge
 * otherwise, using the color and paint inherited from IcsColorDrawable. init sets a stroke paint
 * and dash pattern matching DashedLine. Both the constructors and inflate run init after the
 * orientation is set. Inflating from XML can override the orientation through android:orientation.
 */
package com.obribex.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.util.AttributeSet;

import com.obribex.DoudianApp;
import com.obribex.R;
import com.obribex.utils.BitmapHelper;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class DashDrawable extends  IcsColorDrawable {
	
	private int orientation;
	
	Path path=null;
	PathEffect effects = null;
	
	public static final int HORIZONTAL = 0;
	public static final int VERTICAL = 1;
	
	public DashDrawable(int color,int orientation) {
		super(color);
		setOrientation(orientation);
		init();
	}

	public DashDrawable() {
		this(HORIZONTAL);
	}

	public DashDrawable(int orientation) {
		
		// Default dash color when none is given.
		this(Color.parseColor("#bcbcbc"),orientation);
	}

	@Override
	public void inflate(Resources r, XmlPullParser parser, AttributeSet attrs)
			throws XmlPullParserException, IOException {
		super.inflate(r, parser, attrs);
		TypedArray typedArray = r.obtainAttributes(attrs, R.styleable.DashedLine);
		// -1 means the attribute is absent, so the orientation set earlier stays.
		int orientation = typedArray.getInt(R.styleable.DashedLine_android_orientation,-1);
		if(orientation>=0) {
			setOrientation(orientation);
		}
		init();
		typedArray.recycle();
	}
	
	@Override
	public void draw(Canvas canvas) {

		// A zero alpha byte means the color is fully transparent, so nothing is drawn.
		if (color >>> 24 == 0) {
			return;
		}

		paint.setColor(color);

		path.moveTo(0, 0);  
		
		if(orientation==HORIZONTAL) {
		    path.lineTo(getBounds().right,0);
		} else {
		    path.lineTo(0,getBounds().bottom);
		}
		
	    paint.setPathEffect(effects);  
	    canvas.drawPath(path,paint);
	}
	
	
	private void init() {
			
			path = new Path();
	        paint.setStyle(Paint.Style.STROKE);
		    paint.setAntiAlias(true);
			paint.setStrokeWidth(BitmapHelper.dip2px(getContext(),2));
			// Intervals alternate dash and gap of the same converted 2 value, and the converted 1
			// value is the phase that shifts where the first dash starts.
			effects = new DashPathEffect(new float[]{BitmapHelper.dip2px(getContext(),2),
	                BitmapHelper.dip2px(getContext(),2), BitmapHelper.dip2px(getContext(),2), 
	                BitmapHelper.dip2px(getContext(),2)}, BitmapHelper.dip2px(getContext(),1)); 
	}

	/**
	 * A drawable has no context of its own, so unit conversion uses the app-wide context.
	 */
	private Context getContext() {
		return DoudianApp.getContext();
	}

	int getOrientation() {
		return orientation;
	}

	void setOrientation(int orientation) {
		this.orientation = orientation;
	}
}
