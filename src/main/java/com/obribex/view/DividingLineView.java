/*
 * Fills its whole drawing rectangle with one fixed semi-transparent color, giving a solid divider
 * sized by its layout. The Paint and Rect are created on the first draw and reused after that.
 */
package com.obribex.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * 分割线
 */
public class DividingLineView extends View {
    public DividingLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DividingLineView(Context context) {
    	super(context);
    }

    private Paint paint;
    private Rect rect;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (rect == null) {
            rect = new Rect();
        }
        // getDrawingRect includes the scroll offsets, so the fill follows any scroll of this view.
        getDrawingRect(rect);
        if (paint == null) {
            paint = new Paint();
        }
        paint.setColor(0x99d1d3d4);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(rect, paint);
    }
}
