package com.obribex.listener;

import android.view.View;

import com.obribex.utils.QLog;
import com.obribex.utils.UELogUtils;

/**
 * Wraps a click listener so each click is written to the UE log with its context's class name
 * before being passed on.
 */
public class QOnClickListener implements View.OnClickListener {
	private final View.OnClickListener mListener;

	public QOnClickListener(View.OnClickListener listener) {
		mListener = listener;
	}

	@Override
	public void onClick(View v) {
		// Logging comes first and runs even when no delegate is set.
		UELogUtils.UElog(QLog.getSecond(), v.getContext().getClass().getSimpleName(), "onClick", v);
		if (mListener != null) {
			mListener.onClick(v);
		}
	}
}
