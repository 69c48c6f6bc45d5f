/*
 * Maps animation time to progress with a quadratic rise followed by two small dips, plus an
 * OvershootInterpolator subclass that adds nothing to its parent.
 */
package com.obribex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Interpolator;
import android.view.animation.OvershootInterpolator;

public class HomeScrollInterpolator implements Interpolator {

    private static float bounce(float t) {
        return t * t * 8.0f;
    }

    public float getInterpolation(float t) {
        // 先按二次曲线加速到底，再回弹两次
        t *= 1.1226f;
        if (t < 0.7408f)
            return (t / 0.7408f) * (t / 0.7408f);
        else if (t < 0.9644f)
            return bounce(t - 0.8526f) + 0.9f;
        else
            return bounce(t - 1.0435f) + 0.95f;
    }

    public static class QOvershootInterpolator extends OvershootInterpolator {
        public QOvershootInterpolator() { }

        public QOvershootInterpolator(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public QOvershootInterpolator(float tension) {
            super(tension);
        }

        public float getInterpolation(float t) {
            // _o(t) = t * t * ((tension + 1) * t + tension)
            // o(t) = _o(t - 1) + 1
            return super.getInterpolation(t) ;
        }
    }

}
