/*
 * Switches between a normal image and a highlighted image as an ImageSwitcher whose factory
 * supplies plain ImageViews; setChecked shows bgs[1] when checked and bgs[0] otherwise.
 */
package com.obribex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

import com.obribex.R;

public class PointiImageSwitch extends ImageSwitcher implements
	ViewSwitcher.ViewFactory {
    public int[] bgs = new int[] { R.drawable.point_normal,
	    R.drawable.point_hover };
    private final Context context;
    public PointiImageSwitch(Context context) {
	super(context);
	// context is assigned before setFactory because the factory calls makeView, which reads it.
	this.context = context;
	setFactory(this);
    }
    public PointiImageSwitch(Context context, AttributeSet attrs) {
	super(context, attrs);
	this.context = context;
	setFactory(this);
    }
    public void setImageIds(int normal, int current) {
	// Only affects later setChecked calls; the image already shown does not change.
	bgs[0] = normal;
	bgs[1] = current;
    }
    public void setChecked(boolean checked) {
	if (!checked) {
	    setImageResource(bgs[0]);
	} else {
	    setImageResource(bgs[1]);
	}
    }
	@Override
	public View makeView() {
		return new ImageView(context);
	}
}
