/*
 * Settles touch conflicts between the banner pager and scrolling parents. While there are at least
 * two real pages, the first touch event records its start point and blocks parent interception.
 * The first move past TRIGGER_OFFSET pixels picks an axis: horizontal keeps the parent blocked,
 * and vertical releases it. Up or cancel resets everything. Both touch handlers feed
 * updateBlockState, and an optional container from setContainer is also blocked on each down.
 */
package com.obribex.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

public class BannerViewPager extends ViewPager {

	public static final String TAG = BannerViewPager.class.getSimpleName();

	private static final int TRIGGER_OFFSET = 5;  // 触发滑屏的偏移量
	private static final int BLOCK_NULL = 0;
	private static final int BLOCK_BANNER = 1;
	private static final int BLOCK_PARENT = 2;


	private float mDownX = -1;
	private float mDownY = -1;
	private int mBlockState = BLOCK_NULL;
	private ViewGroup mContainner;
	
	public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);

        setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
    }

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean ret = super.onInterceptTouchEvent(ev);

		if(ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (needToSlide() && mContainner != null) {
                mContainner.requestDisallowInterceptTouchEvent(true);
            }
		}
		updateBlockState(ev);
		return ret;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
        updateBlockState(ev);
        try{
            return super.onTouchEvent(ev);
        }catch(Exception e){
            return true;
        }
	}

	private void updateBlockState(MotionEvent ev) {
        if (!needToSlide()) {
            return;
        }

	    float x = ev.getX();
        float y = ev.getY();

	    // An mDownX of -1 marks that no gesture is in progress, so the first event of each gesture
	    // sets the start point, whichever handler sees it first.
	    if(mBlockState == BLOCK_NULL && mDownX == -1) {
            mDownX = x;
            mDownY = y;
            ((ViewGroup)this.getParent()).requestDisallowInterceptTouchEvent(true);
        }

	    switch(ev.getAction()) {
	        case MotionEvent.ACTION_DOWN:
	            break;
	        case MotionEvent.ACTION_MOVE:
	            if(mBlockState == BLOCK_NULL) {
	                float moveX = Math.abs(x - mDownX);
	                float moveY = Math.abs(y - mDownY);
	                // A move of 12 px across and 3 px down gives BLOCK_PARENT, and 2 px across and
	                // 9 px down gives BLOCK_BANNER. Moves of 5 px or less, or equal on both axes,
	                // leave the choice to a later move.
	                if(moveX > moveY && moveX > TRIGGER_OFFSET) {
	                    mBlockState = BLOCK_PARENT;
	                } else if(moveX < moveY && moveY > TRIGGER_OFFSET) {
	                    // 上下滑动时，交还给父view处理
                        ((ViewGroup)this.getParent()).requestDisallowInterceptTouchEvent(false);
                        mBlockState = BLOCK_BANNER;
	                }
	            }
	            break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // BLOCK_BANNER has already released the parent, so only the other states release
                // it here.
                if(mBlockState == BLOCK_PARENT || mBlockState == BLOCK_NULL) {
                    ((ViewGroup)this.getParent()).requestDisallowInterceptTouchEvent(false);
                }
                mBlockState = BLOCK_NULL;
                mDownX = -1;
                mDownY = -1;
                break;
            default:
                break;
        }

    }

	public void setContainer(ViewGroup container) {
        mContainner = container;
    }

	private boolean needToSlide() {
	    PagerAdapter adapter = this.getAdapter();
	    // Adapters of any other type always count as slidable.
	    if (adapter instanceof ViewPagerAdapter) {
	        return (((ViewPagerAdapter) adapter).getTrueCount() >= 2);
	    } else {
	        return true;
	    }
	}


}
