/*
 * Draws a string on a rounded rectangle of the background colour, sized to the text plus padding.
 * The shorter constructors fill in defaults from dip2px values, and setTextSize then measures the
 * text. Draw fills the current bounds with the rectangle and places the text inside them, while
 * the intrinsic sizes report the measured box.
 */
package com.obribex.view.drawable;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.text.TextPaint;
import android.text.TextUtils;

import com.obribex.DoudianApp;
import com.obribex.utils.BitmapHelper;

public class TextDrawable extends ColorDrawable {
    /**
     * Only the two-argument constructor reads this, so a change affects drawables created
     * afterwards.
     */
    public static int defaultTextSize = 15;
    private final TextPaint mPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final int mColor;
    private final String mString;
    private final float mCorner;
    private final int mPadding;
    private float width = 0, height = 0;
    private float mBaseLine;

    private final int mTextColor;

    public TextDrawable(int bgColor, String string) {
        this(bgColor, string, BitmapHelper.dip2px(DoudianApp.getContext(), defaultTextSize));
    }

    public TextDrawable(int bgColor, String string, float size) {
        this(bgColor, string, size, Color.WHITE);
    }

    public TextDrawable(int bgColor, String string, float size, int textColor) {
        this(bgColor, string, size, textColor, BitmapHelper.dip2px(DoudianApp.getContext(), 4));

    }

    public TextDrawable(int bgColor, String string, float size, int textColor, float corner) {
        this(bgColor, string, size, textColor, corner, BitmapHelper.dip2px(DoudianApp.getContext(), 2));
    }

    public TextDrawable(int bgColor, String string, float size, int textColor, float corner, int padding) {
        super(bgColor);
        mColor = bgColor;
        // A null or empty string becomes an empty one, which measures to the padding alone.
        mString = TextUtils.isEmpty(string) ? "" : string;
        mCorner = corner;
        mPadding = padding;
        mTextColor = textColor;
        setTextSize(size);
    }

    /**
     * With ascent -14, descent 4 and padding 2, the baseline sits 14 below the text top, the
     * height is 22, and the text is drawn at top + 16.
     */
    private void calcBounds(String string) {
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        mBaseLine = -fm.ascent;
        height = fm.descent - fm.ascent + mPadding * 2;
        width = mPaint.measureText(string) + mPadding * 2;
    }

    /**
     * The value goes straight to the paint, which takes pixels; each call remeasures the box.
     */
    public void setTextSize(float sp) {
        mPaint.setTextSize(sp);
        calcBounds(mString);
    }

    @Override
    public void draw(Canvas canvas) {
        mPaint.setColor(mColor);
        canvas.drawRoundRect(new RectF(getBounds()), mCorner, mCorner, mPaint);//绘制圆角颜色区域
        mPaint.setColor(mTextColor);
        canvas.drawText(mString, mPadding + getBounds().left, mBaseLine + mPadding + getBounds().top, mPaint);
    }

    @Override
    public int getIntrinsicHeight() {
        // Rounded up so the box is never smaller than the measured text.
        return (int) Math.ceil(height);
    }

    @Override
    public int getIntrinsicWidth() {
        return (int) Math.ceil(width);
    }
}
