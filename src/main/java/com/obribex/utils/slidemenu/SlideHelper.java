package com.obribex.utils.slidemenu;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Slide-out menu over a picture of the previous screen. prepare() takes the picture in the
 * calling activity; the menu activity then lays it over its own content and slides it aside to
 * uncover the menu. Closing slides it back and finishes the menu activity.
 */
public class SlideHelper {

    private static final long DURATION = 300;

    private static Bitmap sCover;
    private static int sOffset;

    private final Activity mActivity;
    private final boolean mSlideToLeft;
    private ImageView mCoverView;

    /**
     * Draws the view with the given id into the cover picture; the menu will uncover width pixels.
     */
    public static void prepare(Activity activity, int id, int width) {
        View view = activity.findViewById(id);
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
                Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        sCover = bitmap;
        sOffset = width;
    }

    /**
     * @param slideToLeft true when the cover moves left, uncovering a menu on the right
     */
    public SlideHelper(Activity activity, boolean slideToLeft) {
        mActivity = activity;
        mSlideToLeft = slideToLeft;
    }

    /**
     * Lays the cover over the activity's content; a tap on it closes the menu.
     */
    public void activate() {
        ViewGroup content = (ViewGroup) mActivity.findViewById(android.R.id.content);
        mCoverView = new ImageView(mActivity);
        mCoverView.setScaleType(ImageView.ScaleType.MATRIX);
        mCoverView.setImageBitmap(sCover);
        mCoverView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        content.addView(mCoverView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void open() {
        slide(0, targetX(), null);
    }

    public void close() {
        slide(targetX(), 0, new Runnable() {
            @Override
            public void run() {
                mActivity.finish();
                mActivity.overridePendingTransition(0, 0);
            }
        });
    }

    private int targetX() {
        return mSlideToLeft ? -sOffset : sOffset;
    }

    private void slide(final int fromX, final int toX, final Runnable onEnd) {
        TranslateAnimation anim = new TranslateAnimation(fromX, toX, 0, 0);
        anim.setDuration(DURATION);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The cover is moved for real, so it stays where the animation left it.
                mCoverView.clearAnimation();
                mCoverView.setTranslationX(toX);
                if (onEnd != null) {
                    onEnd.run();
                }
            }
        });
        mCoverView.setTranslationX(0);
        mCoverView.startAnimation(anim);
    }
}
