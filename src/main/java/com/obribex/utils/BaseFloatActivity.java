/*
 * Base activity whose root view sits at a left margin and can be dragged right to close. Touches
 * go through a GestureDetectorCompat: onScroll moves the margin and records in mType whether
 * release should snap back or finish, and dispatchTouchEvent acts on that at ACTION_UP. Starting
 * another BaseFloatActivity slides this one left and sets startNewFloat; onResume then animates it
 * back. default_margin is static, shared by every instance and reset to 20dp in each onCreate.
 */
package com.obribex.utils;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.support.v4.view.GestureDetectorCompat;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

import com.obribex.DoudianApp;
import com.obribex.R;

public abstract class BaseFloatActivity extends BaseActivity implements
		GestureDetector.OnGestureListener {

	/**
	 * Layout params of mRoot, captured in initFloat. Left and right margins are always set as a
	 * pair whose sum equals default_margin, so the width stays constant while the view shifts. For
	 * example, with default_margin 60 and left 200, right becomes -140.
	 */
	protected ViewGroup.MarginLayoutParams mRootLp;

	protected int mLastMarginLeft;

	private static int default_margin = 0;

	public static int getDefaultMargin() {
		return default_margin;
	}

	public static void setDefaultMargin(int default_margin) {
		BaseFloatActivity.default_margin = default_margin;
	}

	private GestureDetectorCompat mDetector;
	
	/**
	 * Timer driving the current snap animation. Every margin change cancels it first, so two
	 * animations never fight over the margins.
	 */
	protected CountDownTimer mCdt;

	/**
	 * True while a launched float activity covers this one. While it is set, touches are swallowed
	 * and the margin is held at 0.
	 */
	private boolean startNewFloat = false;

	private boolean canMove = true;

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		initFloat();
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		initFloat();
	}

	private void initFloat() {
		setTitleBarBackgroundColor(Color.TRANSPARENT);
		// The cast requires mRoot's layout params to be MarginLayoutParams.
		mRootLp = (ViewGroup.MarginLayoutParams) mRoot.getLayoutParams();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Because default_margin is static, this recomputation affects every float activity, not
		// just this one.
		setDefaultMargin(BitmapHelper.dip2px(this, 20));
		mDetector = new GestureDetectorCompat(this, this);

		if (null != myBundle) {
			// Restores both flags from the bundle. Defaults are not covered (startNewFloat false)
			// and draggable (canMove true).
			startNewFloat = myBundle.getBoolean("startNewFloat", false);
			canMove = myBundle.getBoolean("canMove", true);
		}
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// A restored activity that was covered by another float starts at margin 0 instead of
		// default_margin.
		if (!startNewFloat) {
			setMarginLeft(default_margin);
		} else {
			setMarginLeft(0);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putBoolean("startNewFloat", startNewFloat);
		outState.putBoolean("canMove", canMove);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(0, R.anim.push_right_in);
	}

	@SuppressLint("Recycle") @Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// The order matters. A horizontally scrolling child owns move events, a non-movable page
		// dispatches normally, and a covered page swallows everything before any drag logic runs.
		if (event.getAction() == MotionEvent.ACTION_MOVE && touchOnHScroll) {
			return super.dispatchTouchEvent(event);
		}
		if (!canMove) {
			return super.dispatchTouchEvent(event);
		}
		if (startNewFloat) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			// mType comes from the last onScroll. RESUME snaps back over 100 ms and turns the UP
			// into a CANCEL so children do not treat the drag as a tap. OTHERS snaps back and lets
			// the UP through. FINISH closes the page.
			if (mType == TYPE_RESUME) {
				setMarginLeft(default_margin, 100);
				MotionEvent temp = MotionEvent.obtain(event);
				temp.setAction(MotionEvent.ACTION_CANCEL);
				
				return super.dispatchTouchEvent(temp);
			} else if (mType == TYPE_OTHERS) {
				setMarginLeft(default_margin, 100);
			} else if (mType == TYPE_FINISH) {
				finish();
				return true;
			}
			break;
		}
		// Because the listener callbacks here return false, events normally continue to super as
		// well.
		if (!mDetector.onTouchEvent(event)) {
			return super.dispatchTouchEvent(event);
		}
		return true;
	}

	private static final int TYPE_OTHERS = 0;

	private static final int TYPE_FINISH = 1;

	private static final int TYPE_RESUME = 2;

	private int mType;

	@Override
	public boolean onDown(MotionEvent e) {
		// Each new gesture starts as OTHERS, so a press with no drag only snaps the margin back.
		mType = TYPE_OTHERS;
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		if (e1 == null || e2 == null) {
			return false;
		}
		// xExc is true when the drag has moved further vertically than horizontally.
		boolean xExc = Math.abs(e2.getX() - e1.getX()) < Math.abs(e2.getY()
				- e1.getY());
		if (xExc) {
			// 以纵向为主的滑动，仅当页面已被拖开一段距离时才继续跟随
			if (getMarginLeft() - default_margin < ViewConfiguration.get(this)
					.getScaledTouchSlop()) {
				return false;
			}
		}
		// The margin follows the finger from default_margin. With margin 60 on a 1080-wide screen,
		// a drag of +500 gives value 560; since 1080 - 560 = 520 is not greater than 560, release
		// finishes. A drag of +300 gives 360, and release snaps back. A negative value leaves the
		// margin unchanged, and values below default_margin are raised to it.
		int value = (int) ((default_margin + e2.getX() - e1.getX()));
		if ((DoudianApp.screenWidth - value) > value) {
			mType = TYPE_RESUME;
		} else {
			mType = TYPE_FINISH;
		}
		if (value > 0) {
			if (value < default_margin) {
				value = default_margin;
			}
			// show
			setMarginLeft(value);
		}
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	public boolean isCanMove() {
		return canMove;
	}

	public void setCanMove(boolean canMove) {
		this.canMove = canMove;
	}

	private int getMarginLeft() {
		// Before initFloat runs, default_margin is reported, so the vertical-drag check sees no
		// offset.
		if (null == mRootLp || null == mRoot) {
			return default_margin;
		}
		return mRootLp.leftMargin;
	}

	private void setMarginLeft(int left) {
		if (null == mRootLp || null == mRoot) {
			return;
		}
		if (null != mCdt) {
			mCdt.cancel();
		}
		mRootLp.leftMargin = left;
		mRootLp.rightMargin = -left + default_margin;
		mRoot.requestLayout();
	}

	/**
	 * Animates linearly on 10 ms ticks. For example, going from 300 to 60 over 100 ms gives a gap
	 * of -240, so at 50 ms elapsed the margin is 300 - 120 = 180. onFinish sets the exact target
	 * because the ticks may stop short of it.
	 */
	private void setMarginLeft(final int left, final long animTime) {
		if (null == mRootLp || null == mRoot) {
			return;
		}
		if (null != mCdt) {
			mCdt.cancel();
		}
		// The start point is captured once so every tick interpolates from the same origin.
		mLastMarginLeft = mRootLp.leftMargin;
		final int marginGap = left - mLastMarginLeft;
		mCdt = new CountDownTimer(animTime, 10) {

			@Override
			public void onTick(long millisUntilFinished) {
				int cml = mLastMarginLeft
						+ (int) (marginGap * (1.0f * (animTime - millisUntilFinished) / animTime));
				mRootLp.leftMargin = cml;
				mRootLp.rightMargin = -cml + default_margin;
				mRoot.requestLayout();
			}

			@Override
			public void onFinish() {
				mRootLp.leftMargin = left;
				mRootLp.rightMargin = -left + default_margin;
				mRoot.requestLayout();
			}
		};
		mCdt.start();
	}

	

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		try {
			// Only launches whose explicit target class is a BaseFloatActivity are animated. An
			// intent without a component, or an unknown class, throws inside the try, and the
			// launch proceeds without animation.
			boolean isFloat = BaseFloatActivity.class
					.isAssignableFrom(Class.forName(intent.getComponent().getClassName()));

			if (isFloat) {
				// After a 400 ms delay, slides this page left by about default_margin over 300 ms.
				// Fill-after keeps it there until onAnimationEnd.
				Animation am = AnimBuilder.createLeftAnimation(
						DoudianApp.screenWidth, default_margin);
				am.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {

					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}

					@Override
					public void onAnimationEnd(Animation animation) {
						// At the end, the real margin becomes 0 and the held animation is dropped,
						// so the page stays put without the fill.
						setMarginLeft(0);
						mRoot.clearAnimation();
					}
				});
				mRoot.startAnimation(am);
				startNewFloat = true;
			}

		} catch (Exception e) {
		}
		
		super.startActivityForResult(intent, requestCode);
	}

	@Override
	public void startActivityFromFragment(Fragment fragment, Intent intent,
			int requestCode) {
		try {
			// Same handling as startActivityForResult, for launches made from a fragment.
			boolean isFloat = BaseFloatActivity.class
					.isAssignableFrom(Class.forName(intent.getComponent().getClassName()));

			if (isFloat) {
				Animation am = AnimBuilder.createLeftAnimation(
						DoudianApp.screenWidth, default_margin);
				am.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {

					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}

					@Override
					public void onAnimationEnd(Animation animation) {
						setMarginLeft(0);
						mRoot.clearAnimation();
					}
				});
				mRoot.startAnimation(am);
				startNewFloat = true;
			}

		} catch (Exception e) {
			
		}

		super.startActivityFromFragment(fragment, intent, requestCode);
	}

	@Override
	protected void onResume() {
		// When returning from a covering float, and not from a restore, the page jumps to margin
		// 0, drops any held animation, then eases back to default_margin over 100 ms.
		if (startNewFloat && !fromRestore) {
			startNewFloat = false;
			setMarginLeft(0);
			mRoot.clearAnimation();
			setMarginLeft(default_margin, 100);
		}
		super.onResume();
	}

	/**
	 * Set by children with horizontal scrolling so their move events bypass drag handling.
	 */
	private boolean touchOnHScroll;

	public boolean isTouchOnHScroll() {
		return touchOnHScroll;
	}

	public void setTouchOnHScroll(boolean touchOnHScroll) {
		this.touchOnHScroll = touchOnHScroll;
	}

	static class AnimBuilder {
		public static Animation createLeftAnimation(float sw, int defaultMargin) {
			return createLeftAnimation(sw, defaultMargin, 400, 300);
		}
		
		public static Animation createLeftAnimation(float sw,
				int defaultMargin, long offset, long duration) {
			AnimationSet animSet = new AnimationSet(true);
			animSet.setFillEnabled(true);
			animSet.setFillAfter(true);
			animSet.setFillBefore(false);
			// The x shift is a fraction of the view's own width. For example, with default_margin
			// 60 and sw 1080 it is about -0.056.
			TranslateAnimation trAnim = new TranslateAnimation(
					TranslateAnimation.RELATIVE_TO_SELF, 0,
					TranslateAnimation.RELATIVE_TO_SELF, -defaultMargin / sw,
					TranslateAnimation.ABSOLUTE, 0,
					TranslateAnimation.ABSOLUTE, 0);
			trAnim.setStartOffset(offset);
			trAnim.setDuration(duration);
			animSet.addAnimation(trAnim);
			return animSet;
		}

		public static Animation createRightAnimation(float sw, int defaultMargin) {
			AnimationSet animSet = new AnimationSet(true);
			// Reverse of createLeftAnimation: it starts shifted left and returns to 0 in 20 ms
			// with no delay.
			TranslateAnimation trAnim = new TranslateAnimation(
					TranslateAnimation.RELATIVE_TO_SELF, -defaultMargin / sw,
					TranslateAnimation.RELATIVE_TO_SELF, 0,
					TranslateAnimation.ABSOLUTE, 0,
					TranslateAnimation.ABSOLUTE, 0);
			trAnim.setStartOffset(0);
			trAnim.setDuration(20);
			animSet.addAnimation(trAnim);
			return animSet;
		}
	}

}
