/*
 * Lays out three stacked children and lets the user drag, tap or fling child 1's height between a
 * collapsed value (FirstViewTop) and an expanded value (slideViewFullHeight). Touch first reaches
 * onInterceptTouchEvent, which decides on ACTION_DOWN whether the press hit the drag target. It
 * then goes to onTouchEvent, which feeds a GestureDetectorCompat whose callbacks in this class
 * either move mPanelHeight directly or start an Animation on child 1. Every change to mPanelHeight
 * is followed by requestLayout, so onMeasure and onLayout re-read it, and onLayout reports the new
 * slide offset to the PanelSlideListener. Heights and state are carried across recreation by
 * SavedState.
 */
package com.obribex.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v4.view.MotionEventCompat;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.Transformation;

import com.obribex.utils.QLog;
import com.obribex.utils.UELogUtils;

/**
 * Three-child container. Child 1 sits at the top with height mPanelHeight, child 2 sits
 * directly below it, and child 0 is placed at FirstViewTop. Gestures and animations move
 * mPanelHeight between FirstViewTop and slideViewFullHeight, then call requestLayout.
 */
public class SlidingDownExpandView extends ViewGroup implements GestureDetector.OnGestureListener {

	public static final String TAG = "SlidingDownExpandView";

	public static final int STATE_COLLAPSED = 0;

	public static final int STATE_EXPANDED = 1;

	/**
	 * Each instance keeps its own. onLayout sets it while it is 0 and again whenever this view's
	 * size or position changes; setSlideViewFullHeight overrides it until then.
	 */
	private int slideViewFullHeight = 0;

	/**
	 * Static, so all instances share the value last written by any constructor; onScroll uses it
	 * to ignore short, mostly horizontal moves.
	 */
	private static int TOUCH_SLOP; // 滑动距离

	/**
	 * Height of child 1 and top of child 2, in pixels once the constructor scales it; drags and
	 * animations keep it between FirstViewTop and slideViewFullHeight.
	 */
	private int mPanelHeight = 80; // 默认显示的高度

	/**
	 * Set to the target state before the matching animation starts, so it records where the panel
	 * is heading, not where it currently is.
	 */
	private int mExpandedState = STATE_COLLAPSED;

	private View mDragView;

	/**
	 * Set true on the first frame of the collapse() animation and false on its last, so collapse()
	 * calls made while that animation runs start nothing.
	 */
	private boolean isCollaps = false;

	final float density;

	/**
	 * Ease-out quintic curve (t-1)^5+1: 0 maps to 0, 1 maps to 1 and 0.5 already maps to 0.96875,
	 * so most of the movement happens early.
	 */
	private static final Interpolator sInterpolator = new Interpolator() {
		@Override
		public float getInterpolation(float t) {
			t -= 1.0f;
			return t * t * t * t * t + 1.0f;
		}
	};

	/**
	 * Collapsed height of child 1 and top offset of child 0; starts equal to the scaled
	 * mPanelHeight.
	 */
	private int FirstViewTop;

	/**
	 * Set by onScroll and cleared by onFling or by the release handling in onTouchEvent; after a
	 * fling has cleared it, the release skips the half-way snap.
	 */
	private boolean isScrolling;

	public SlidingDownExpandView(Context context) {
		this(context, null);
	}

	public SlidingDownExpandView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SlidingDownExpandView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		density = context.getResources().getDisplayMetrics().density;
		// Converts the 80 dp default to pixels with rounding; at density 2.0 this gives 160.
		mPanelHeight = (int) (mPanelHeight * density + 0.5f);

		FirstViewTop = mPanelHeight;

		setWillNotDraw(false);

		ViewConfiguration viewConfiguration = ViewConfiguration.get(context);
		TOUCH_SLOP = viewConfiguration.getScaledTouchSlop();

		// The detector exists only outside the layout editor, and onTouchEvent feeds it only after
		// a hit on ACTION_DOWN.
		if (!isInEditMode())
			mDetector = new GestureDetectorCompat(context, this);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthAllowed = MeasureSpec.getSize(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightAllowed = MeasureSpec.getSize(heightMeasureSpec);

		if (widthMode != MeasureSpec.EXACTLY) {
			throw new IllegalStateException("Width must have an exact value or MATCH_PARENT");
		} else if (heightMode != MeasureSpec.EXACTLY && !isInEditMode()) {
			throw new IllegalStateException("Height must have an exact value or MATCH_PARENT");
		}

		final int childHeightSize = heightAllowed - getPaddingTop() - getPaddingBottom();

		int childCount = getChildCount();

		// Exactly three children are required even if some are GONE; GONE children are then
		// skipped in both measure and layout.
		if (childCount != 3) {
			throw new IllegalStateException("SlidingDownExpandView must have three child view");
		}

		for (int i = 0; i < childCount; i++) {
			View child = getChildAt(i);
			final LayoutParams lp = (LayoutParams) child.getLayoutParams();

			int height = childHeightSize;

			if (child.getVisibility() == GONE) {
				lp.dimWhenOffset = false;
				continue;
			}

			// Child 0 gets the space below the collapsed panel: with a height of 1000 and
			// FirstViewTop of 160 it gets 840, unless its own layout height is a fixed value.
			if (i == 0) {
				height = heightAllowed - FirstViewTop;
			} else if (i == 1) {
				// Re-measured on every animation frame, because each frame changes
				// mPanelHeight and requests layout.
				height = mPanelHeight;
				lp.slideable = true;
			} else {
				lp.slideable = true;
			}

			final int childWidthSpec;

			// WRAP_CONTENT becomes AT_MOST the allowed size, MATCH_PARENT becomes exactly that
			// size, and a fixed value is used exactly; padding is not subtracted from the width.
			if (lp.width == LayoutParams.WRAP_CONTENT) {
				childWidthSpec = MeasureSpec.makeMeasureSpec(widthAllowed, MeasureSpec.AT_MOST);
			} else if (lp.width == LayoutParams.MATCH_PARENT) {
				childWidthSpec = MeasureSpec.makeMeasureSpec(widthAllowed, MeasureSpec.EXACTLY);
			} else {
				childWidthSpec = MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY);
			}

			final int childHeightSpec;

			if (lp.height == LayoutParams.WRAP_CONTENT) {
				childHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST);
			} else if (lp.height == LayoutParams.MATCH_PARENT) {
				childHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
			} else {
				childHeightSpec = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
			}

			child.measure(childWidthSpec, childHeightSpec);
		}

		setMeasuredDimension(widthAllowed, heightAllowed);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		final int paddingLeft = getPaddingLeft();
		final int paddingTop = getPaddingTop();

		final int childCount = getChildCount();

		for (int i = 0; i < childCount; i++) {
			final View child = getChildAt(i);
			if (child.getVisibility() == GONE)
				continue;

			final int childHeight = child.getMeasuredHeight();

			// Child 2 is placed directly under child 1's current height, so it moves with every
			// change to mPanelHeight.
			int childTop = 0;
			if (i == 0) {
				childTop = paddingTop + FirstViewTop;
			} else if (i == 1) {
				childTop = paddingTop;
			} else {
				childTop = paddingTop + mPanelHeight;
			}

			final int childLeft = paddingLeft;
			final int childBottom = childTop + childHeight;
			final int childRight = childLeft + child.getMeasuredWidth();

			child.layout(childLeft, childTop, childRight, childBottom);

			// The full height puts child 2's bottom at this view's bottom: a height of 1000 with a
			// 300-pixel child 2 gives 700.
			if (i == 2 && (slideViewFullHeight == 0 || changed)) {
				slideViewFullHeight = getMeasuredHeight() - child.getMeasuredHeight();
			}
		}

		// The offset is 0 when collapsed and 1 at full height; with FirstViewTop 160, full height
		// 1000 and mPanelHeight 580 it is 420/840 = 0.5. The guard avoids dividing by zero when
		// both heights match.
		if (mPanelSlideListener != null && slideViewFullHeight != FirstViewTop) {
			float slideOffset = (float) (mPanelHeight - FirstViewTop) / (slideViewFullHeight - FirstViewTop);
			mPanelSlideListener.onPanelSlide(mDragView, slideOffset);
		}

	}
private PanelSlideListener mPanelSlideListener;

private SizeChangedListener mSizeChangedListener;

public void setSizeChangedListener(SizeChangedListener mSizeChangedListener) {
	this.mSizeChangedListener = mSizeChangedListener;
}

@Override
protected void onSizeChanged(int w, int h, int oldw, int oldh) {
	super.onSizeChanged(w, h, oldw, oldh);

	if (mSizeChangedListener != null)
		mSizeChangedListener.onSizeChanged(w, h, oldw, oldh);
}

public void setPanelSlideListener(PanelSlideListener mPanelSlideListener) {
	this.mPanelSlideListener = mPanelSlideListener;
}

/**
 * The value is in pixels and is not scaled by density; it also moves the collapsed position and
 * the top of child 0.
 */
public void setDefaultPanelHeight(int panelHeight) {
	mPanelHeight = panelHeight;
	FirstViewTop = mPanelHeight;
	requestLayout();
}

/**
 * Clamps so child 2 cannot reach past the bottom: with a height of 1000 and a 300-pixel child 2, a
 * request of 800 becomes 700.
 */
public void setSlideViewFullHeight(int height) {
	slideViewFullHeight = getChildAt(2).getHeight() + height > getHeight() ?
					getHeight() - getChildAt(2).getHeight() : height;
}

public interface PanelSlideListener {
	/**
	 * Called when a sliding pane's position changes.
	 *
	 * @param panel The child view that was moved
	 * @param slideOffset The new offset of this sliding pane within its range, from 0-1
	 */
	void onPanelSlide(View panel, float slideOffset);

	/**
	 * Called when a slide pane becomes completely open.
	 *
	 * @param panel The open pane
	 */
	void onPanelOpened(View panel);

	/**
	 * Called when a slide pane becomes completely closed.
	 *
	 * @param panel The closed pane
	 */
	void onPanelClosed(View panel);

	/**
	 * Called when a slide pane starts sliding.
	 */
	void onPanelStart(View panel);
}

public interface SizeChangedListener {

	/**
	 * This is called during layout when the size of this view has changed. If
	 * you were just added to the view hierarchy, you're called with the old
	 * values of 0.
	 * 
	 * @param w Current width of this view.
	 * @param h Current height of this view.
	 * @param oldw Old width of this view.
	 * @param oldh Old height of this view.
	 */

	void onSizeChanged(int w, int h, int oldw, int oldh);

}

@Override
public boolean onInterceptTouchEvent(MotionEvent ev) {
	final int action = MotionEventCompat.getActionMasked(ev);

	if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
		return false;
	}

	final float x = ev.getX();
	final float y = ev.getY();

	switch (action) {
	case MotionEvent.ACTION_DOWN: {

		mInitialMotionX = x;
		mInitialMotionY = y;

		// When expanded, the hit target is child 2; when collapsed, it is the view passed to
		// setDragView, which must be set before the first touch.
		if (mExpandedState == STATE_EXPANDED) {
			mDragViewHit = isViewHit(getChildAt(2), (int) mInitialMotionX, (int) mInitialMotionY);
		} else {
			mDragViewHit = isViewHit(mDragView, (int) mInitialMotionX, (int) mInitialMotionY);
		}

		break;
	}
	}

	// mDragViewHit keeps its ACTION_DOWN value for the rest of the gesture, so any later event
	// passing through here is also claimed, and onPanelStart can fire more than once per gesture.
	if (mDragViewHit) {
		if (mPanelSlideListener != null) {
			mPanelSlideListener.onPanelStart(mDragView);
		}
	}

	return mDragViewHit;
}

public boolean onTouchEvent(MotionEvent ev) {
	// The detector runs before the switch below, so when onFling fires it has already cleared
	// isScrolling by the time ACTION_UP is handled.
	if (mDragViewHit)	{
		mDetector.onTouchEvent(ev);
	}

	final int action = MotionEventCompat.getActionMasked(ev);

	switch (action) {
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL: {
			if (isScrolling) {
				isScrolling = false;

				// Snaps back when the drag covered less than half the range: with FirstViewTop 160
				// and full height 1000, a height of 500 gives 840 < 1000 and collapses, while 600
				// gives 1040 and expands.
				if (((mPanelHeight - FirstViewTop) * 2 + FirstViewTop) < slideViewFullHeight) { // 缩回原来位置
					mExpandedState = STATE_COLLAPSED;
					collapseAnim(mPanelHeight);
				} else {
					mExpandedState = STATE_EXPANDED; // 慢慢展开
					expandAnim(mPanelHeight);
				}
			}

			break;
		}
	}

	// Returning true keeps the rest of the gesture arriving here.
	return true;
}


	private void collapseAnim(final int panelHeight) {
		// The animation runs on child 1 only for its frame callbacks; each frame writes
		// mPanelHeight, moving it from the given height back to FirstViewTop, and requests layout.
		final int range = panelHeight - FirstViewTop;

		Animation a = new Animation() {
			@Override
			protected void applyTransformation(float interpolatedTime, Transformation t) {
				mPanelHeight = (int) (panelHeight - range * interpolatedTime);
				requestLayout();

				if (mPanelSlideListener != null && interpolatedTime == 1) {
					mPanelSlideListener.onPanelClosed(mDragView);
				}
			}

			@Override
			public boolean willChangeBounds() {
				return true;
			}
		};

		// Duration in milliseconds equals the range in dp: 840 pixels at density 2 lasts 420 ms.
		a.setDuration((long) (range / density));
		a.setInterpolator(sInterpolator);
		getChildAt(1).startAnimation(a);
	}

	private void expandAnim(final int panelHeight) {
		// Covers the span from the current height up to slideViewFullHeight; the listener gets
		// onPanelOpened on the last frame.
		final int range = slideViewFullHeight - panelHeight;

		Animation a = new Animation() {
			@Override
			protected void applyTransformation(float interpolatedTime, Transformation t) {

				mPanelHeight = (int) (panelHeight + range * interpolatedTime);
				requestLayout();

				if (mPanelSlideListener != null && interpolatedTime == 1) {
					mPanelSlideListener.onPanelOpened(mDragView);
				}
			}

			@Override
			public boolean willChangeBounds() {
				return true;
			}
		};

		a.setDuration((long) (range / density));
		a.setInterpolator(sInterpolator);
		getChildAt(1).startAnimation(a);
	}

	public void collapse() {
		mExpandedState = STATE_COLLAPSED;
		// Shrinks both mPanelHeight and FirstViewTop toward 1 pixel, so later drags and snaps use
		// 1 as the collapsed height; the state becomes collapsed even when no animation starts.
		final int range = mPanelHeight - 1;

		if (!isCollaps) {
			Animation a = new Animation() {
				@Override
				protected void applyTransformation(float interpolatedTime, Transformation t) {
					mPanelHeight = (int) (range * (1 - interpolatedTime)) + 1;
					FirstViewTop = mPanelHeight;
					requestLayout();

					if (interpolatedTime == 0) {
						isCollaps = true;
					} else if (interpolatedTime == 1) {
						isCollaps = false;
					}
				}

				@Override
				public boolean willChangeBounds() {
					return true;
				}
			};

			a.setDuration((long) (range / density));
			getChildAt(1).startAnimation(a);
		}
	}

private boolean mDragViewHit;

private float mInitialMotionX;
private float mInitialMotionY;

/**
 * Converts the ACTION_DOWN position to screen coordinates by adding this view's screen origin,
 * then tests it against the view's screen rectangle; points exactly on an edge do not count.
 */
private boolean isViewHit(View view, int x, int y) {
	int[] viewLocation = new int[2];
	view.getLocationOnScreen(viewLocation);
	int[] parentLocation = new int[2];
	this.getLocationOnScreen(parentLocation);
	int screenX = (int)(parentLocation[0] + mInitialMotionX);
	int screenY = (int)(parentLocation[1] + mInitialMotionY);
	return screenX > viewLocation[0] && screenX < viewLocation[0] + view.getWidth() && 
		screenY > viewLocation[1] && screenY < viewLocation[1] + view.getHeight();
}

public void setDragView(View view) {
	mDragView = view;
}

public int getExpandedState() {
	return mExpandedState;
}

	@Override
	protected android.view.ViewGroup.LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams();
	}

	public android.view.ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new LayoutParams(getContext(), attrs);
	}

	protected android.view.ViewGroup.LayoutParams generateLayoutParams(android.view.ViewGroup.LayoutParams p) {
		return p instanceof MarginLayoutParams ? new LayoutParams((MarginLayoutParams) p)
				: new LayoutParams(p);
	}

	@Override
	protected boolean checkLayoutParams(android.view.ViewGroup.LayoutParams p) {
		return super.checkLayoutParams(p) && p instanceof LayoutParams;
	}


	/**
	 * The constructor reading from a Parcel must read the ints in the same order that
	 * writeToParcel writes them.
	 */
	static class SavedState extends BaseSavedState {
		int firstTopView;
		int defaultPanelHeight;
		int state;

		SavedState(Parcelable superState) {
			super(superState);
		}

		private SavedState(Parcel in) {
			super(in);
			firstTopView = in.readInt();
			defaultPanelHeight = in.readInt();
			state = in.readInt();
		}

		@Override
		public void writeToParcel(Parcel out, int flags) {
			super.writeToParcel(out, flags);
			out.writeInt(firstTopView);
			out.writeInt(defaultPanelHeight);
			out.writeInt(state);
		}

		public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
			@Override
			public SavedState createFromParcel(Parcel in) {
				return new SavedState(in);
			}

			@Override
			public SavedState[] newArray(int size) {
				return new SavedState[size];
			}
		};
	}


	@Override
	protected Parcelable onSaveInstanceState() {
		final Parcelable superState = super.onSaveInstanceState();
		final SavedState ss = new SavedState(superState);

		ss.firstTopView = FirstViewTop;
		ss.defaultPanelHeight = mPanelHeight;
		ss.state = mExpandedState;

		return ss;
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		// The cast expects the state produced by onSaveInstanceState above.
		final SavedState ss = (SavedState) state;
		super.onRestoreInstanceState(ss.getSuperState());

		FirstViewTop = ss.firstTopView;
		mPanelHeight = ss.defaultPanelHeight;
		mExpandedState = ss.state;
	}

	public static class LayoutParams extends MarginLayoutParams {
		private static final int[] ATTRS = new int[] { android.R.attr.layout_weight };

		boolean slideable;
		boolean dimWhenOffset;

		Paint dimPaint;

		public LayoutParams() {
			super(MATCH_PARENT, MATCH_PARENT);
		}

		public LayoutParams(int width, int height) {
			super(width, height);
		}

		public LayoutParams(android.view.ViewGroup.LayoutParams source) {
			super(source);
		}

		public LayoutParams(MarginLayoutParams source) {
			super(source);
		}

		public LayoutParams(LayoutParams source) {
			super(source);
		}

		public LayoutParams(Context c, AttributeSet attrs) {
			super(c, attrs);

			final TypedArray a = c.obtainStyledAttributes(attrs, ATTRS);
			a.recycle();
		}
	}

private GestureDetectorCompat mDetector;

@Override
public boolean onDown(MotionEvent e) {
	// The return value only affects the detector's own result, which onTouchEvent ignores.
	return false;
}

@Override
public void onShowPress(MotionEvent e) {

}

@Override
public boolean onSingleTapUp(MotionEvent e) {
		// A tap toggles the state, starts the matching animation from the current height and logs
		// the event.
		if (mExpandedState == STATE_EXPANDED) {
			mExpandedState = STATE_COLLAPSED;
			collapseAnim(mPanelHeight);
			// 底部展开、收起点击事件
			UELogUtils.UElog(QLog.getSecond(), getContext().getClass().getSimpleName(), "singleTab_up", this);

		} else if (mExpandedState == STATE_COLLAPSED) {
			mExpandedState = STATE_EXPANDED;
			expandAnim(mPanelHeight);
			// 底部展开、收起点击事件
			UELogUtils.UElog(QLog.getSecond(), getContext().getClass().getSimpleName(), "singleTab_down", this);

		}
	
		return false;
	
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
					float distanceY) {
					if (e1 == null || e2 == null) {
					return false;
					}
					float abx = Math.abs(e2.getX() - e1.getX());
					float aby = Math.abs(e2.getY() - e1.getY());
					// Only a mostly horizontal move shorter than TOUCH_SLOP is ignored; a
					// vertical-dominant move of any length starts a drag.
					if (abx > aby) {
					if (abx*abx + aby*aby < TOUCH_SLOP*TOUCH_SLOP) {
						return false;
					}
				}

				isScrolling = true;

				// A collapsed drag adds the vertical distance to FirstViewTop and an expanded drag
				// adds it to the full height, both clamped to [FirstViewTop, full]; an expanded
				// panel at 1000 dragged up 300 becomes 700.
				if (mExpandedState == STATE_COLLAPSED) {
					mPanelHeight = (int) (Math.max(FirstViewTop, FirstViewTop +e2.getY()-e1.getY()));
					mPanelHeight = Math.min(mPanelHeight,
					slideViewFullHeight);
				requestLayout();
				} else if (mExpandedState == STATE_EXPANDED) {

					mPanelHeight = (int) (Math.min(slideViewFullHeight,slideViewFullHeight+e2.getY()-e1.getY()));
					mPanelHeight = Math.max(FirstViewTop,
					mPanelHeight);
					requestLayout();
				}
				return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
					float velocityY) {
					if (isScrolling) {
					isScrolling = false;
					}
					// Only the direction counts, not the velocity: an upward fling collapses an
					// expanded panel, a downward fling expands a collapsed one, and any other case
					// leaves the height where the drag left it.
					if (mExpandedState == STATE_EXPANDED
					&& e2.getY() - e1.getY() < 0) {
					mExpandedState = STATE_COLLAPSED;
					collapseAnim(mPanelHeight);
				} else if (mExpandedState == STATE_COLLAPSED
				&& e2.getY() - e1.getY() > 0) {
				mExpandedState = STATE_EXPANDED;
				expandAnim(mPanelHeight);
				}

					return false;
	}

}
