package com.obribex.view;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Gives a Handler that holds its target only weakly, so queued messages do not keep a view or
 * activity alive.
 */
public class NoLeakHandler {

	private final WeakRefHandler mHandler;

	public NoLeakHandler(NoLeakHandlerInterface target) {
		mHandler = new WeakRefHandler(target);
	}

	public WeakRefHandler handler() {
		return mHandler;
	}

	public static class WeakRefHandler extends Handler {
		private final WeakReference<NoLeakHandlerInterface> mTarget;

		public WeakRefHandler(NoLeakHandlerInterface target) {
			mTarget = new WeakReference<NoLeakHandlerInterface>(target);
		}

		@Override
		public void handleMessage(Message msg) {
			// A collected or no longer valid target drops the message.
			NoLeakHandlerInterface target = mTarget.get();
			if (target != null && target.isValid()) {
				target.handleMessage(msg);
			}
		}
	}
}
