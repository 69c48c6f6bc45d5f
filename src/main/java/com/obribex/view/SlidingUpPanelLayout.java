/*
 * Lays out two children, a main view and a panel, and lets the user drag the panel vertically
 * through ViewDragHelper. onMeasure fixes the slide range as the inner height minus the collapsed
 * panel height, and computePanelTop turns a slide offset into the panel's top for onLayout,
 * expandPane and settling. Every move, dragged or animated, reaches onPanelDragged through the
 * helper callback, which recomputes the offset, tells the listener and redraws; when the helper
 * goes idle, updateSlideState classifies the resting top. drawChild and draw then paint the fade
 * over the content and the shadow above the panel from the current positions.
 */
package com.obribex.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.obribex.utils.BitmapHelper;

/**
 * Holds two children: the main content, and a panel below it that shows getPanelHeight() pixels
 * when collapsed and can be dragged or expanded up over the content. The slide offset runs from
 * 0 (collapsed) to 1 (expanded); the anchor point is an offset in between where the panel may
 * rest. While the panel is up, the content is covered by the fade colour in proportion.
 */
public class SlidingUpPanelLayout extends ViewGroup {

	private static final int DEFAULT_PANEL_HEIGHT_DP = 68;
	private static final int DEFAULT_SHADOW_HEIGHT_DP = 4;
	/**
	 * Its top byte is the fade's full alpha, reached only at slide offset 1 in drawChild.
	 */
	private static final int DEFAULT_FADE_COLOR = 0x99000000;

	private enum SlideState {
		EXPANDED, COLLAPSED, ANCHORED, DRAGGING
	}

	private final Paint mCoveredFadePaint = new Paint();
	private final ViewDragHelper mDragHelper;
	private int mCoveredFadeColor = DEFAULT_FADE_COLOR;
	private int mPanelHeight;
	private int mShadowHeight;
	private Drawable mShadowDrawable;
	private boolean mSlidingEnabled = true;
	/**
	 * At the default of 1 the anchor equals full expansion, so onViewReleased only ever chooses
	 * between collapsed and expanded.
	 */
	private float mAnchorPoint = 1f;
	/**
	 * Written by onPanelDragged from the panel's top and read back by onLayout, so a relayout
	 * keeps the panel where it was left.
	 */
	private float mSlideOffset;
	/**
	 * Pixels between the collapsed and expanded tops, set in onMeasure; it stays 0 until the panel
	 * has been measured.
	 */
	private int mSlideRange;
	private SlideState mSlideState = SlideState.COLLAPSED;
	private PanelSlideListener mPanelSlideListener;
	private View mMainView;
	private View mSlideableView;

	/**
	 * Told about the panel's moves and about where it comes to rest.
	 */
	public interface PanelSlideListener {
		void onPanelSlide(View panel, float slideOffset);

		void onPanelExpanded(View panel);

		void onPanelCollapsed(View panel);

		void onPanelAnchored(View panel);
	}

	public SlidingUpPanelLayout(Context context) {
		this(context, null);
	}

	public SlidingUpPanelLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPanelHeight = BitmapHelper.dip2px(context, DEFAULT_PANEL_HEIGHT_DP);
		mShadowHeight = BitmapHelper.dip2px(context, DEFAULT_SHADOW_HEIGHT_DP);
		mDragHelper = ViewDragHelper.create(this, 1f, new DragHelperCallback());
		setWillNotDraw(false);
	}

	public void setShadowDrawable(Drawable drawable) {
		mShadowDrawable = drawable;
		invalidate();
	}

	public void setCoveredFadeColor(int color) {
		mCoveredFadeColor = color;
		invalidate();
	}

	public void setPanelSlideListener(PanelSlideListener listener) {
		mPanelSlideListener = listener;
	}

	/**
	 * While disabled the panel cannot be dragged; expandPane still moves it.
	 */
	public void setSlidingEnabled(boolean enabled) {
		mSlidingEnabled = enabled;
	}

	public boolean isAnchored() {
		return mSlideState == SlideState.ANCHORED;
	}

	public float getAnchorPoint() {
		return mAnchorPoint;
	}

	/**
	 * @param anchorPoint a slide offset between 0 and 1
	 */
	public void setAnchorPoint(float anchorPoint) {
		// Values outside (0, 1] are ignored, so the anchor can never coincide with the collapsed
		// position.
		if (anchorPoint > 0 && anchorPoint <= 1) {
			mAnchorPoint = anchorPoint;
		}
	}

	public int getPanelHeight() {
		return mPanelHeight;
	}

	/**
	 * Slides the panel up to slideOffset (1 = fully expanded).
	 */
	public void expandPane(float slideOffset) {
		// Before inflation, or with fewer than two children, there is no panel to move.
		if (mSlideableView == null) {
			return;
		}
		// smoothSlideViewTo returns true while distance remains, so the first animation frame is
		// requested here and computeScroll keeps it going; each step reaches onViewPositionChanged
		// like a drag.
		if (mDragHelper.smoothSlideViewTo(mSlideableView, mSlideableView.getLeft(), computePanelTop(slideOffset))) {
			ViewCompat.postInvalidateOnAnimation(this);
		}
	}

	private int computePanelTop(float slideOffset) {
		// Example: padding top 0 and range 1000 give a top of 750 at offset 0.25, 0 at offset 1
		// and 1000 at offset 0.
		return getPaddingTop() + (int) ((1 - slideOffset) * mSlideRange);
	}

	private void onPanelDragged(int newTop) {
		// Inverse of computePanelTop: with range 1000 and padding 0, a top of 750 gives (1000 -
		// 750) / 1000 = 0.25. A zero range would divide by zero, so the offset is pinned to 0.
		mSlideOffset = mSlideRange == 0 ? 0 : (float) (computePanelTop(0) - newTop) / mSlideRange;
		if (mPanelSlideListener != null) {
			mPanelSlideListener.onPanelSlide(mSlideableView, mSlideOffset);
		}
		invalidate();
	}

	private void updateSlideState() {
		if (mSlideableView == null) {
			return;
		}
		// Only exact matches count as expanded or collapsed; any other resting top, including one
		// reached by expandPane at an offset that is not the anchor, reports anchored.
		int top = mSlideableView.getTop();
		if (top == computePanelTop(1f)) {
			mSlideState = SlideState.EXPANDED;
			if (mPanelSlideListener != null) {
				mPanelSlideListener.onPanelExpanded(mSlideableView);
			}
		} else if (top == computePanelTop(0f)) {
			mSlideState = SlideState.COLLAPSED;
			if (mPanelSlideListener != null) {
				mPanelSlideListener.onPanelCollapsed(mSlideableView);
			}
		} else {
			mSlideState = SlideState.ANCHORED;
			if (mPanelSlideListener != null) {
				mPanelSlideListener.onPanelAnchored(mSlideableView);
			}
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The first child is the content and the second the panel; this class neither measures nor
		// lays out any further children.
		mMainView = getChildAt(0);
		mSlideableView = getChildAt(1);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(width, height);
		// Children are looked up again on each measure, so views added in code rather than
		// inflated are picked up too.
		mMainView = getChildAt(0);
		mSlideableView = getChildAt(1);
		int innerWidth = width - getPaddingLeft() - getPaddingRight();
		int innerHeight = height - getPaddingTop() - getPaddingBottom();
		// The content takes what the collapsed panel leaves; the panel can cover the whole height.
		if (mMainView != null) {
			mMainView.measure(MeasureSpec.makeMeasureSpec(innerWidth, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(Math.max(innerHeight - mPanelHeight, 0), MeasureSpec.EXACTLY));
		}
		if (mSlideableView != null) {
			mSlideableView.measure(MeasureSpec.makeMeasureSpec(innerWidth, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(innerHeight, MeasureSpec.EXACTLY));
			// Example: inner height 1200 and panel height 136 give a range of 1064; an inner
			// height below the panel height clamps the range to 0.
			mSlideRange = Math.max(innerHeight - mPanelHeight, 0);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int left = getPaddingLeft();
		int top = getPaddingTop();
		if (mMainView != null) {
			mMainView.layout(left, top, left + mMainView.getMeasuredWidth(), top + mMainView.getMeasuredHeight());
		}
		if (mSlideableView != null) {
			// Placing from the stored offset rather than the old top keeps the panel at the same
			// fraction of its travel when the height changes.
			int panelTop = computePanelTop(mSlideOffset);
			mSlideableView.layout(left, panelTop, left + mSlideableView.getMeasuredWidth(),
					panelTop + mSlideableView.getMeasuredHeight());
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!mSlidingEnabled) {
			// Cancelling drops any half-tracked gesture, so re-enabling later starts from a clean
			// state.
			mDragHelper.cancel();
			return super.onInterceptTouchEvent(ev);
		}
		// Returns true once the helper has captured the panel for a drag, after which the rest of
		// the gesture comes to onTouchEvent.
		return mDragHelper.shouldInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!mSlidingEnabled || mSlideableView == null) {
			return super.onTouchEvent(ev);
		}
		mDragHelper.processTouchEvent(ev);
		// Consuming every event keeps the gesture coming here so the helper can keep tracking it.
		return true;
	}

	@Override
	public void computeScroll() {
		// continueSettling moves the panel one animation step and returns true while it still has
		// distance to go, so another frame is requested.
		if (mDragHelper.continueSettling(true)) {
			ViewCompat.postInvalidateOnAnimation(this);
		}
	}

	@Override
	protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
		boolean result = super.drawChild(canvas, child, drawingTime);
		// The part of the content still above the panel is covered in proportion to the offset.
		if (child == mMainView && mSlideableView != null && mSlideOffset > 0 && (mCoveredFadeColor >>> 24) != 0) {
			int baseAlpha = mCoveredFadeColor >>> 24;
			// Example: a base alpha of 200 at offset 0.5 gives 100, a half-strength fade; the
			// rectangle stops at the panel's top, so content under the panel is not painted over.
			int alpha = (int) (baseAlpha * mSlideOffset);
			mCoveredFadePaint.setColor(alpha << 24 | (mCoveredFadeColor & 0xFFFFFF));
			canvas.drawRect(child.getLeft(), child.getTop(), child.getRight(), mSlideableView.getTop(), mCoveredFadePaint);
		}
		return result;
	}

	@Override
	public void draw(Canvas canvas) {
		// Children are drawn first, so the shadow that follows lies on top of the content.
		super.draw(canvas);
		// The shadow sits just above the panel's top edge.
		if (mShadowDrawable != null && mSlideableView != null) {
			int bottom = mSlideableView.getTop();
			mShadowDrawable.setBounds(mSlideableView.getLeft(), bottom - mShadowHeight, mSlideableView.getRight(), bottom);
			mShadowDrawable.draw(canvas);
		}
	}

	private class DragHelperCallback extends ViewDragHelper.Callback {

		@Override
		public boolean tryCaptureView(View child, int pointerId) {
			// Only the panel can be grabbed, and only while sliding is enabled; touches on the
			// content are never captured.
			return mSlidingEnabled && child == mSlideableView;
		}

		@Override
		public void onViewDragStateChanged(int state) {
			// Any non-idle state, dragging or settling, is marked DRAGGING; the resting position
			// is classified and the listener told only when motion stops.
			if (state == ViewDragHelper.STATE_IDLE) {
				updateSlideState();
			} else {
				mSlideState = SlideState.DRAGGING;
			}
		}

		@Override
		public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
			// The left position is ignored because the panel only moves vertically.
			onPanelDragged(top);
		}

		@Override
		public void onViewReleased(View releasedChild, float xvel, float yvel) {
			// Settles at the nearest of collapsed, anchor and expanded in the fling's direction.
			float target;
			// Negative velocity is upward. Example with anchor 0.5: a fling up from 0.3 settles at
			// 0.5 and from 0.7 at 1; with no velocity, 0.8 reaches 1 (threshold 0.75), 0.3 the
			// anchor (threshold 0.25) and 0.2 collapses.
			if (yvel < 0) {
				target = mSlideOffset < mAnchorPoint ? mAnchorPoint : 1f;
			} else if (yvel > 0) {
				target = mSlideOffset > mAnchorPoint ? mAnchorPoint : 0f;
			} else if (mSlideOffset >= (1f + mAnchorPoint) / 2) {
				target = 1f;
			} else if (mSlideOffset >= mAnchorPoint / 2) {
				target = mAnchorPoint;
			} else {
				target = 0f;
			}
			// settleCapturedViewAt starts the animation from the release point; computeScroll
			// drives the remaining frames.
			mDragHelper.settleCapturedViewAt(releasedChild.getLeft(), computePanelTop(target));
			invalidate();
		}

		@Override
		public int getViewVerticalDragRange(View child) {
			// A nonzero range lets the helper count vertical motion as a drag and scale its settle
			// duration; with range 0 the panel cannot be dragged.
			return mSlideRange;
		}

		@Override
		public int clampViewPositionVertical(View child, int top, int dy) {
			int expandedTop = computePanelTop(1f);
			int collapsedTop = computePanelTop(0f);
			// Screen y grows downward, so the expanded top is the lower bound: with padding 0 and
			// range 1000, a requested top of -50 clamps to 0 and 1200 to 1000.
			return Math.min(Math.max(top, expandedTop), collapsedTop);
		}
	}
}
