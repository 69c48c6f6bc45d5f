/*
 * An ImageView that starts its drawable as a frame animation 100 ms after construction, when that
 * drawable is an AnimationDrawable.
 */
package com.obribex.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class LoadingViewInPicture extends ImageView {

	public LoadingViewInPicture(Context context) {
		this(context, null);
	}

	public LoadingViewInPicture(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public LoadingViewInPicture(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		try {
			// Null when no image was given, in which case no animation is scheduled.
			final AnimationDrawable animationDrawable = (AnimationDrawable) getDrawable();
			if (animationDrawable != null) {
				// 延迟启动动画
				Runnable runnable = new Runnable() {

					@Override
					public void run() {
						animationDrawable.start();
					}
				};
				// The start runs later from the view's message queue instead of inside the
				// constructor.
				postDelayed(runnable, 100);
			}
		} catch (Throwable e) {
			/*
			 * 图片不是AnimationDrawable时只打印异常，该View只是展示动画，不是关键组件。
			 */
			e.printStackTrace();
		}
	}
}
