/*
 * Shows a placeholder view in a target view's parent while the target is hidden. fake adds the
 * placeholder with the target's layout params and makes the target INVISIBLE. mRestore shows the
 * target again and detaches the placeholder; it runs after the delay when that is positive, or
 * when cancel posts it to the main looper. With no placeholder given, init builds a blue
 * ImageView.
 */
package com.obribex.utils;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * 构建假的loading
 */
public class IllusionLoading {
    private View mIllusionView;

	private final Context mContext;

	private final View mHideView;

	private final long mDelaytime;

	/**
	 * Running it a second time only sets visibility again, since the placeholder then has no
	 * parent to leave.
	 */
	private final Runnable mRestore = new Runnable() {

		@Override
		public void run() {
			mHideView.setVisibility(View.VISIBLE);
			// The fake view leaves its parent, so a later fake() can add it again.
			if (mIllusionView.getParent() != null) {
				((ViewGroup) mIllusionView.getParent()).removeView(mIllusionView);
			}
		}
	};

	public IllusionLoading(Context context, View illusion, View hide, long delaytime) {
		mContext = context;
		mIllusionView = illusion;
		mHideView = hide;
		mDelaytime = delaytime;
		init();
	}

	public IllusionLoading(Context context, View hide, long delaytime) {
		this(context, null, hide, delaytime);
	}

	private void init() {
		if (null == mIllusionView) {
			mIllusionView = buildDisclaimerLoading();
		}
	}

	public View buildDisclaimerLoading() {
		ImageView _LoadLogo = new ImageView(mContext);
		_LoadLogo.setBackgroundColor(Color.BLUE);
		return _LoadLogo;
	}

	/**
	 * 在原视图位置显示假的loading视图，并隐藏原视图
	 */
	public void fake() {
		ViewGroup parents = (ViewGroup) mHideView.getParent();
		if (CheckUtils.isEmpty(parents)) {
			throw new UnsupportedOperationException("no parent to fake");
		}
		// INVISIBLE rather than GONE keeps the target's space in the layout while the placeholder
		// is shown.
		parents.addView(mIllusionView, mHideView.getLayoutParams());
		mHideView.setVisibility(View.INVISIBLE);
		if (mDelaytime > 0) {
			// new Handler() binds to the calling thread's looper, so the delayed restore runs on
			// that thread; a zero or negative delay leaves restoring to cancel.
			new Handler().postDelayed(mRestore, mDelaytime);
		}
	}

	/**
	 * 保证在主线程中。cancel
	 */
	public void cancel() {
		// Posting to the main looper lets cancel be called from any thread while the views are
		// touched on the main thread.
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(mRestore);
	}
}
