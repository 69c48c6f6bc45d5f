/*
 * Shows a dialog that dims the screen and slides a supplied content view down from the top, offset
 * by a top margin, then slides it back up before closing. Taps on the dimmed backdrop and calls to
 * dismiss() both lead into one exit path, which plays the slide_up animation and calls the real
 * Dialog.dismiss only after the animation ends. The isDismissing flag is shared by onClick,
 * onBackPressed and that exit path, and it makes backdrop taps and back presses do nothing while
 * the exit runs. The calling view is also made unclickable during the exit animation.
 */
package com.obribex.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obribex.R;

public class TourPickDialog extends Dialog implements View.OnClickListener {

	private boolean isClicked = false;
	private final View contentView;
	private final View outView;
	/**
	 * Top offset for the content view inside the backdrop, passed to setMargins as pixels; the
	 * three-argument constructor uses 0.
	 */
	private int margin;

	private boolean isDismissing = false;

	public TourPickDialog(Context context, View callView,
			View contentView,int margin) {
		super(context, R.style.Theme_Dialog_Router);
		this.outView = callView;
		this.contentView = contentView;
		this.margin=margin;

	}
	public TourPickDialog(Context context, View callView,
			View contentView) {
		this(context, callView, contentView, 0);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_ACTION_BAR);

		// 根布局
		LinearLayout rootView =  (LinearLayout)  LayoutInflater.from(getContext()).inflate(R.layout.doudian_tour_pick_dialog_content, null);
	    final RelativeLayout rl = (RelativeLayout)rootView.findViewById(R.id.rl);

		// 0x77000000 is black with alpha 0x77, so the backdrop is a semi-transparent layer that
		// dims what lies behind it; tapping it reaches onClick.
		rl.setBackgroundColor(0x77000000);
		rl.setOnClickListener(this);

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.setMargins(0,margin,0,0);
		this.contentView.setLayoutParams(params);
		// A clickable content view consumes its own taps, so they do not fall through to the
		// backdrop listener and close the dialog.
		this.contentView.setClickable(true);
		rl.addView(this.contentView);

		// 指定内容view
		ViewGroup.LayoutParams contentViewParam = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
				);
		this.setContentView(rootView, contentViewParam);
	}

	@Override
	public void show() {
		super.show();

		// 显示的动画
		Animation animation = AnimationUtils.loadAnimation(getContext(),
				R.anim.slide_down);
		if (animation != null) {
			contentView.startAnimation(animation);
		} else {
			contentView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		// Goes through dismiss() so the flag is set; a tap while the exit animation runs is ignored.
		if (!isDismissing)
			dismiss();
		isClicked = true;
	}

	@Override
	public void dismiss() {
		isDismissing = true;
		dismissAnimation();
	}

	@Override
	public void onBackPressed() {
		if (isDismissing) {
			return;
		}
		super.onBackPressed();
	}

	private void dismissAnimation() {
		// 隐藏的动画
		Animation animation = AnimationUtils.loadAnimation(getContext(),
				R.anim.slide_up);
		if (animation != null) {
			// Keeping the end state stops the content from snapping back into view during the
			// short delay before the window closes.
			animation.setFillAfter(true);
			contentView.startAnimation(animation);
			animation.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
					if(outView!=null)
					   outView.setClickable(false);
				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					(new Handler()).postDelayed(new Runnable() {

						@Override
						public void run() {
							TourPickDialog.super.dismiss();
							isDismissing = false;
						}
					}, 10);
					if(outView!=null)
						outView.setClickable(true);
				}
			});
		} else {
			// With no animation loaded, the dialog closes at once and the flag is reset straight
			// away.
			super.dismiss();
			isDismissing = false;
		}
	}
}
