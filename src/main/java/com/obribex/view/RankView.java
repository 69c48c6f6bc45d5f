/*
 * Draws mNumStars copies of one drawable in a row and maps a float rating onto them. The
 * constructor reads the attributes and clamps the rating. onMeasure computes the size, then
 * re-spreads the gap so the stars fill the measured width, and calls resetView to rebuild one Rect
 * per star; onDraw needs these rects, so measuring must come before drawing. For a LayerDrawable,
 * each star is drawn from its full, half or empty layer, with the rating rounded to halves. A
 * touch release sets the rating in proportion to x, and SavedState carries the rating, step, star
 * count, gap and touch flag across recreation.
 */
package com.obribex.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.obribex.R;

import java.util.ArrayList;
import java.util.List;

public class RankView extends View {
	
	/**
	 * One bounds Rect per star, rebuilt on every measure; onDraw indexes it by star number.
	 */
	private final List<Rect> rects;
	
	public static interface OnRankChangeListener {
        void onRankChanged(RankView ratingBar, int numStars, float rating);
    }
    
    private int mNumStars;
    private float mRating;
    /**
     * setRating stores the rating unrounded; only getRating and getProgressStartNum apply the
     * step.
     */
    private float mStepSize;
    private Drawable mDrawable;
    /**
     * Gap in pixels between stars; onMeasure overwrites it with the gap that fills the measured
     * width.
     */
    private float mPadding;
    /**
     * After onMeasure this holds the measured width, which onTouchEvent uses to turn x into a
     * rating.
     */
    private float totalWidth;
    private float totalHeight;
    /**
     * 1 makes onTouchEvent ignore touches; 0 lets them through.
     */
    private int mInvalidTouch;

    private OnRankChangeListener mOnRankChangeListener;
    
    public RankView(Context context) {
        this(context, null);
    }

    public RankView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public RankView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RankView, defStyle, 0);

        mNumStars = a.getInt(R.styleable.RankView_rankNumStars, 5);

        mRating = a.getFloat(R.styleable.RankView_rankRating, 0f);
        
        mStepSize = a.getFloat(R.styleable.RankView_rankStepSize, 1f);

        mDrawable = a.getDrawable(R.styleable.RankView_rankIcon);

        mPadding = a.getDimensionPixelSize(R.styleable.RankView_rankGap, 0);

        a.recycle();
        
        // Clamps the XML rating into [0, mNumStars], the same range that setRating enforces.
        if (mRating > mNumStars) {
        	mRating = mNumStars;
        }
        if (mRating < 0f) {
            mRating = 0f;
        }
        
        rects = new ArrayList<Rect>(mNumStars);
    }
    
    /**
     * With an intrinsic width of 20, a gap of 5 and no left padding, star 2 spans left 50 to right
     * 70.
     */
    private void resetView() {
        rects.clear();
        for (int i = 0; i < mNumStars; i++) {
            int left = (int)(i * (mDrawable.getIntrinsicWidth() + mPadding)) + getPaddingLeft();
            int top = getPaddingTop();
            int right = left + mDrawable.getIntrinsicWidth();
            int bottom = top + mDrawable.getIntrinsicHeight();
            rects.add(new Rect(left, top, right, bottom));
        }
               
        invalidate();
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < mNumStars; i++) {
            mDrawable.setBounds(rects.get(i));
            if (mDrawable instanceof LayerDrawable) {
            	// The rating is doubled and rounded, so each star covers two half units. For
            	// rating 2.3 the value is round(4.6) = 5: stars 0 and 1 give 5 and 3, which are
            	// above 1, so they draw full; star 2 gives exactly 1 and draws the half layer;
            	// star 3 gives -1 and draws empty. The drawable must have progress,
            	// secondaryProgress and background layers.
            	if(1 < Math.round(mRating * 2) - i * 2) {
            		((LayerDrawable)mDrawable).findDrawableByLayerId(android.R.id.progress).draw(canvas);
            	} else if(1 > Math.round(mRating * 2) - i * 2) {
            		((LayerDrawable)mDrawable).findDrawableByLayerId(android.R.id.background).draw(canvas);
            	} else {
            		((LayerDrawable)mDrawable).findDrawableByLayerId(android.R.id.secondaryProgress).draw(canvas);
            	}
            } else {
            	// A drawable that is not a LayerDrawable draws the same for every star, whatever
            	// the rating.
            	mDrawable.draw(canvas);
            }
        }
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Five stars 20 px wide with a 5 px gap and no padding give 100 + 20 = 120.
        totalWidth = mDrawable.getIntrinsicWidth() * mNumStars + mPadding * (mNumStars - 1) + getPaddingLeft() + getPaddingRight();
        totalHeight = mDrawable.getIntrinsicHeight() + getPaddingTop() + getPaddingBottom();
        
        int width = resolveSize((int)totalWidth, widthMeasureSpec);
        int height = resolveSize((int)totalHeight, heightMeasureSpec);
        
        width = Math.max(width, this.getSuggestedMinimumWidth());
        height = Math.max(height, this.getSuggestedMinimumHeight());
        
        this.totalWidth = width;
        
        // For a measured width of 200, five 20 px stars and no padding, the gap becomes (200 -
        // 100) / 4 = 25, so the stars spread to both edges.
        this.mPadding = (totalWidth - getPaddingLeft() - getPaddingRight() - mDrawable.getIntrinsicWidth() * mNumStars) / (mNumStars - 1);
        
        // The rects are rebuilt from the new gap before the size is reported, so the next onDraw
        // uses matching bounds.
        this.resetView();
        this.setMeasuredDimension(width, height);
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (invalidTouch()) {
            return false;
        }
        switch (event.getAction()) {
        case MotionEvent.ACTION_UP:
        	// For a width of 200 and five stars, a release at x = 130 gives 3.25; setRating then
        	// clamps the value and notifies the listener.
        	this.setRating(event.getX() * mNumStars / totalWidth);
            invalidate();
        	break;
        }
        // Returning true for every action, including ACTION_DOWN, keeps the gesture coming so that
        // ACTION_UP arrives.
        return true;
    }
    
    public float getPadding() {
        return mPadding;
    }

    /**
     * The value only feeds the desired width in onMeasure, which then recomputes the gap from the
     * measured width.
     */
    public void setPadding(float padding) {
        mPadding = padding;
        requestLayout();
    }

	public float getRating() {
		// Rounds up to the next step: rating 3.25 with step 0.5 gives ceil(6.5) = 7, so 3.5,
		// capped at mNumStars.
		return (float) Math.min(mNumStars, Math.ceil(mRating / mStepSize) * mStepSize);
	}
	
	public float getProgressStartNum() {
		// Math.round on a float returns an int, so the halving is integer division. For rating
		// 2.3, (5 - 1) / 2 = 2, and since 2.3 >= 0.25 the result is (2 + 1) * step; for rating
		// 0.1, (0 - 1) / 2 = 0 and the result is 0.
		double ratingStep = (Math.round(2 * mRating) - 1) / 2;
		float ratingStart = mRating < 0.25 ? (float)(Math.floor(ratingStep) * mStepSize): (float)((Math.floor(ratingStep) + 1) * mStepSize);
		return Math.min(mNumStars, ratingStart);
	}

	public void setRating(float rating) {
		// The rating is clamped to [0, mNumStars] first; the listener fires only when the stored
		// rating changes, and it receives the clamped value.
		if (rating > mNumStars) {
			rating = mNumStars;
		}
		if (rating < 0f) {
			rating = 0f;
		}
		if(mRating != rating) {
			mRating = rating;
			
        	if (mOnRankChangeListener != null) {
                // The listener runs on the caller's thread before the redraw is requested,
                // including calls that come from onTouchEvent or state restore.
                mOnRankChangeListener.onRankChanged(this, mNumStars, rating);
            }
            
        	invalidate();
		}
	}

	public int getNumStars() {
		return mNumStars;
	}

	public Drawable getDrawable() {
        return mDrawable;
    }

    public void setNumStars(int numStars) {
        mNumStars = numStars;
        requestLayout();
    }
    
    public float getStepSize() {
        return mStepSize;
    }

    public void setStepSize(float stepSize) {
        // Accepts only (0, mNumStars], so changing the star count first can change which steps are
        // allowed.
        if (stepSize > 0 && stepSize <= mNumStars) {
            mStepSize = stepSize;
        } else {
            throw new IllegalArgumentException("step size must between 0 and numStars");
        }
    }
    
    public void setDrawable(Drawable drawable) {
        mDrawable = drawable;
        requestLayout();
    }

    public boolean invalidTouch() {
        return mInvalidTouch == 1;
    }
    
    public void setInvalidTouch(boolean disabled) {
        mInvalidTouch = disabled ? 1 : 0;
    }

    /**
     * Saves the measured gap, not the one passed to setPadding.
     */
    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);

        ss.rating = mRating;
        ss.stepSize = mStepSize;
        ss.max = mNumStars;
        ss.padding = mPadding;
        ss.invalidTouch = mInvalidTouch;
        
        return ss;
    }
    
    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());

        // setNumStars runs first because setStepSize and setRating both check against mNumStars.
        // setRating can fire the listener here when the restored value differs.
        setNumStars(ss.max);
        setStepSize(ss.stepSize);
        setRating(ss.rating);
        setPadding(ss.padding);
        setInvalidTouch(ss.invalidTouch == 1);
    }

	public OnRankChangeListener getOnRankChangeListener() {
		return mOnRankChangeListener;
	}

	public void setOnRankChangeListener(OnRankChangeListener onRankChangeListener) {
		mOnRankChangeListener = onRankChangeListener;
	}
    
    /**
     * The constructor and writeToParcel must read and write the fields in the same order and with
     * the same types.
     */
    static class SavedState extends BaseSavedState {
        float rating;
        float stepSize;
        int max;
        float padding;
        int invalidTouch;
        
        SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            rating = in.readFloat();
            stepSize = in.readFloat();
            max = in.readInt();
            padding = in.readFloat();
            invalidTouch = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeFloat(rating);
            out.writeFloat(stepSize);
            out.writeInt(max);
            out.writeFloat(padding);
            out.writeInt(invalidTouch);
        }

        /**
         * Parcelable needs this static CREATOR to rebuild SavedState from a Parcel.
         */
        public static final Parcelable.Creator<SavedState> CREATOR
                = new Parcelable.Creator<SavedState>() {
            
        	public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }
}
