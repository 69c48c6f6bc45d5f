package com.obribex.utils;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.obribex.R;

/**
 * Closes an activity on a clear swipe to the right. The activity hands every touch to
 * dispatchTouchEvent, which passes it on to the window itself, so the activity need not call
 * super.
 */
public class FlipActivityHelper {

    private static final String KEY_CAN_FLIP = "flip_helper_can_flip";

    private final Activity mActivity;
    private boolean mCanFlip = true;
    private boolean mTouchOnHScroll;
    /** False once a gesture can no longer be a swipe, e.g. a second finger came down. */
    private boolean mTracking;
    private float mDownX;
    private float mDownY;
    private final int mMinFlipDistance;

    public FlipActivityHelper(Activity activity) {
        mActivity = activity;
        // A swipe must cover a quarter of the screen width, and never less than a few touch slops.
        int quarter = activity.getResources().getDisplayMetrics().widthPixels / 4;
        mMinFlipDistance = Math.max(quarter, 3 * ViewConfiguration.get(activity).getScaledTouchSlop());
    }

    public void onCreate(Bundle bundle) {
        if (bundle != null) {
            mCanFlip = bundle.getBoolean(KEY_CAN_FLIP, mCanFlip);
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean(KEY_CAN_FLIP, mCanFlip);
    }

    public boolean isCanFlip() {
        return mCanFlip;
    }

    public void setCanFlip(boolean canFlip) {
        mCanFlip = canFlip;
    }

    /**
     * Marks the current gesture as one on a horizontal scroller, so it does not close the
     * activity. Cleared when the next gesture starts.
     */
    public void setTouchOnHScroll(boolean touchOnHScroll) {
        mTouchOnHScroll = touchOnHScroll;
    }

    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mActivity.onUserInteraction();
                mDownX = ev.getRawX();
                mDownY = ev.getRawY();
                mTouchOnHScroll = false;
                mTracking = true;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                mTracking = false;
                break;
            case MotionEvent.ACTION_UP:
                // Decided before the up is delivered: views that turn flipping back on when the
                // finger lifts must not count for this gesture.
                if (mTracking && mCanFlip && !mTouchOnHScroll && isRightSwipe(ev)) {
                    mTracking = false;
                    // The views get a cancel instead of the up, so the swipe is not also a click.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    mActivity.getWindow().superDispatchTouchEvent(cancel);
                    cancel.recycle();
                    mActivity.finish();
                    mActivity.overridePendingTransition(0, R.anim.slide_out_right);
                    return true;
                }
                break;
            default:
                break;
        }
        // What Activity.dispatchTouchEvent does: the window first, then the activity itself.
        if (mActivity.getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return mActivity.onTouchEvent(ev);
    }

    /**
     * Far enough to the right, and at least twice as far across as up or down.
     */
    private boolean isRightSwipe(MotionEvent ev) {
        float dx = ev.getRawX() - mDownX;
        float dy = Math.abs(ev.getRawY() - mDownY);
        return dx > mMinFlipDistance && dx > 2 * dy;
    }
}
