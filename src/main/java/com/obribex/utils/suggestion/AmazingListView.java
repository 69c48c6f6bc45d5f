package com.obribex.utils.suggestion;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView that pins the header of the top section above its rows. The header is filled by the
 * AmazingAdapter's configurePinnedHeader whenever the list scrolls or lays out, and the next
 * section's first row pushes it up.
 */
public class AmazingListView extends ListView {

	private View mHeaderView;
	private boolean mHeaderViewVisible;
	private int mHeaderViewWidth;
	private int mHeaderViewHeight;
	private AmazingAdapter<?> mAdapter;
	private OnScrollListener mOnScrollListener;

	public AmazingListView(Context context) {
		this(context, null);
	}

	public AmazingListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		super.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (mOnScrollListener != null) {
					mOnScrollListener.onScrollStateChanged(view, scrollState);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				configureHeaderView(firstVisibleItem);
				if (mOnScrollListener != null) {
					mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
				}
			}
		});
	}

	/**
	 * The list keeps its own scroll listener for the pinned header; this one is called after it.
	 */
	@Override
	public void setOnScrollListener(OnScrollListener l) {
		mOnScrollListener = l;
	}

	public void setPinnedHeaderView(View view) {
		mHeaderView = view;
		// The edge fade would show through under the pinned header.
		if (mHeaderView != null) {
			setFadingEdgeLength(0);
		}
		requestLayout();
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		mAdapter = adapter instanceof AmazingAdapter ? (AmazingAdapter<?>) adapter : null;
		super.setAdapter(adapter);
	}

	private void configureHeaderView(int firstVisibleItem) {
		if (mHeaderView == null || mAdapter == null) {
			return;
		}
		int position = firstVisibleItem - getHeaderViewsCount();
		switch (mAdapter.getPinnedHeaderState(position)) {
		case AmazingAdapter.PINNED_HEADER_GONE:
			mHeaderViewVisible = false;
			break;
		case AmazingAdapter.PINNED_HEADER_VISIBLE:
			mAdapter.configurePinnedHeader(mHeaderView, position, 255);
			if (mHeaderView.getTop() != 0) {
				mHeaderView.layout(0, 0, mHeaderViewWidth, mHeaderViewHeight);
			}
			mHeaderViewVisible = true;
			break;
		case AmazingAdapter.PINNED_HEADER_PUSHED_UP:
			// The last row of a section is on top: the header moves up with that row's bottom
			// edge and fades as it goes.
			View firstView = getChildAt(0);
			int bottom = firstView != null ? firstView.getBottom() : mHeaderViewHeight;
			int y;
			int alpha;
			if (bottom < mHeaderViewHeight) {
				y = bottom - mHeaderViewHeight;
				alpha = 255 * (mHeaderViewHeight + y) / mHeaderViewHeight;
			} else {
				y = 0;
				alpha = 255;
			}
			mAdapter.configurePinnedHeader(mHeaderView, position, alpha);
			if (mHeaderView.getTop() != y) {
				mHeaderView.layout(0, y, mHeaderViewWidth, mHeaderViewHeight + y);
			}
			mHeaderViewVisible = true;
			break;
		default:
			break;
		}
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (mHeaderView != null) {
			measureChild(mHeaderView, widthMeasureSpec, heightMeasureSpec);
			mHeaderViewWidth = mHeaderView.getMeasuredWidth();
			mHeaderViewHeight = mHeaderView.getMeasuredHeight();
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (mHeaderView != null) {
			mHeaderView.layout(0, 0, mHeaderViewWidth, mHeaderViewHeight);
			configureHeaderView(getFirstVisiblePosition());
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mHeaderViewVisible) {
			drawChild(canvas, mHeaderView, getDrawingTime());
		}
	}
}
