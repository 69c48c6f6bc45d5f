/*
 * Wraps one AdapterView item listener. Every item click, long click, selection and cleared
 * selection is first logged through UELogUtils and then forwarded. Each public constructor fills
 * one delegate slot and leaves the other two null, so events of the other kinds are logged but go
 * nowhere.
 */
package com.obribex.listener;

import android.view.View;
import android.widget.AdapterView;

import com.obribex.utils.QLog;
import com.obribex.utils.UELogUtils;

public class QListListener implements AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener,
		AdapterView.OnItemLongClickListener {
	private final AdapterView.OnItemClickListener mItemClickListener;
	private final AdapterView.OnItemSelectedListener mItemSelectedListener;
	private final AdapterView.OnItemLongClickListener mItemLongClickListener;

	public QListListener(AdapterView.OnItemClickListener listener) {
		this(listener, null, null);
	}

	public QListListener(AdapterView.OnItemSelectedListener listener) {
		this(null, listener, null);
	}

	public QListListener(AdapterView.OnItemLongClickListener listener) {
		this(null, null, listener);
	}

	/**
	 * Shared by the three public constructors and kept private, so an instance carries at most one
	 * delegate.
	 */
	private QListListener(AdapterView.OnItemClickListener itemClickListener,
	                      AdapterView.OnItemSelectedListener itemSelectedListener,
	                      AdapterView.OnItemLongClickListener itemLongClickListener) {
		mItemClickListener = itemClickListener;
		mItemSelectedListener = itemSelectedListener;
		mItemLongClickListener = itemLongClickListener;

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Logging runs before the null check, so the event is recorded even when no delegate of
		// this kind exists. The log tag is the simple class name of the view's context.
		UELogUtils.UElog(QLog.getSecond(), parent.getContext().getClass().getSimpleName(),
				"onItemClick:" + position,  parent);
		if (mItemClickListener != null) {
			mItemClickListener.onItemClick(parent, view, position, id);
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		UELogUtils.UElog(QLog.getSecond(), parent.getContext().getClass().getSimpleName(),
				"onItemLongClick:" + position,  parent);
		// With no long-click delegate this returns false, which leaves the long click unconsumed.
		return mItemLongClickListener != null ? mItemLongClickListener.onItemLongClick(parent, view, position, id) :
				false;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		UELogUtils.UElog(QLog.getSecond(), parent.getContext().getClass().getSimpleName(),
				"onItemSelected:" + position,  parent);
		if (mItemSelectedListener != null) {
			mItemSelectedListener.onItemSelected(parent, view, position, id);
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		UELogUtils.UElog(QLog.getSecond(), parent.getContext().getClass().getSimpleName(),
				"onNothingSelected",  parent);
		// onNothingSelected goes to the same delegate as onItemSelected, because both belong to
		// OnItemSelectedListener.
		if (mItemSelectedListener != null) {
			mItemSelectedListener.onNothingSelected(parent);
		}
	}
}
