/*
 * Base for the login flow pages hosted in UCLoginActivity. It wraps the subclass's layout, chosen
 * through setContentView, in a shared frame with a title bar, back and close icons and a
 * tap-to-dismiss space. Pages slide in when created and slide out before the back stack is popped,
 * both using the same decelerating curve and a duration tied to screen width. startFragment pushes
 * the next page into the activity's fragmentContainer. The isCanFlip flag, kept in myBundle across
 * state saves, decides whether the entry slide plays.
 */
package com.obribex;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obribex.listener.QOnClickListener;
import com.obribex.utils.BaseFragment;
import com.obribex.utils.inject.From;

public abstract class BaseLoginFragment extends BaseFragment {
    @From(R.id.iv_close)
    private ImageView ivClose;
    @From(R.id.iv_back)
    protected ImageView ivBack;
    @From(R.id.space_view)
    private View spaceView;
    @From(R.id.ll_title)
    private LinearLayout llTitle;
    private LinearLayout llRoot;
    private ScrollView scContent;
    /**
     * Read from myBundle with a default of true, and written back in onSaveInstanceState so the
     * choice survives recreation.
     */
    protected boolean isCanFlip;
    /**
     * Quintic ease-out, f(t) = (t - 1)^5 + 1, so f(0) = 0, f(1) = 1 and f(0.5) = 0.96875; most of
     * the movement happens early in the animation.
     */
    private static final Interpolator sInterpolator = new Interpolator() {

        @Override
        public float getInterpolation(float t) {
            t -= 1.0f;
            return t * t * t * t * t + 1.0f;
        }
    };
    /**
     * Screen width in density-independent pixels, used as milliseconds; for example, 1080 px at
     * density 3.0 gives 360 ms. Falls back to 200 ms if reading the metrics throws.
     */
    private long durationMillis;
    public UCLoginActivity mActivity;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Casts the host activity here, so a host that is not UCLoginActivity fails when the
        // fragment is created.
        mActivity = ((UCLoginActivity) getActivity());
        isCanFlip = myBundle.getBoolean("isCanFlip", true);
        try {
            float density = getContext().getResources().getDisplayMetrics().density;
            durationMillis = (long) (getResources().getDisplayMetrics().widthPixels / density);
        } catch (Exception e) {
            durationMillis = 200;
        }
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.uc_base_login_fragment, container, false);
        llRoot = ((LinearLayout) view.findViewById(R.id.ll_root));
        scContent = ((ScrollView) view.findViewById(R.id.sc_content));
        scContent.removeAllViews();//保证addView前是空的；
        // This setContentView is the subclass's abstract layout id, not the Activity method; the
        // inflated page becomes the scroll view's single child.
        scContent.addView(inflater.inflate(setContentView(), null, false));
        return view;
    }
    
    public abstract int setContentView();
    
    /**
     * Replaces whatever the title bar holds with a centered, black, 18dp TextView; setTitle below
     * lets a subclass supply any view instead.
     */
    public void setTitleText(String title) {
        llTitle.removeAllViews();
        TextView tv = new TextView(getContext());
        tv.setText(title);
        tv.setTextColor(Color.BLACK);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        tv.setGravity(Gravity.CENTER);
        llTitle.addView(tv);
    }
    
    public void setTitle(View titleView) {
        llTitle.removeAllViews();
        llTitle.addView(titleView);
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The slide-in plays only when isCanFlip is set, using the shared curve and the
        // width-based duration.
        if (isCanFlip) {
            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_right);
            animation.setInterpolator(sInterpolator);
            animation.setDuration(durationMillis);
            llRoot.startAnimation(animation);
        }
        // All three views are wrapped in QOnClickListener with this fragment as target, so their
        // clicks end up in onClick below.
        spaceView.setOnClickListener(new QOnClickListener(this));
        ivBack.setOnClickListener(new QOnClickListener(this));
        ivClose.setOnClickListener(new QOnClickListener(this));
    }
    
    @Override
    public void onSaveInstanceState(Bundle outState) {
        myBundle.putBoolean("isCanFlip", isCanFlip);
        super.onSaveInstanceState(outState);
    }
    
    public void setCanFlip(boolean b) {
        isCanFlip = b;
    }
    
    public boolean isCanFlip() {
        return isCanFlip;
    }
    
    /**
     * Hides the keyboard, then adds the next page on top of the current one in fragmentContainer
     * rather than replacing it, and records a back-stack entry that onBackPress later pops.
     */
    protected void startFragment(BaseFragment fragment) {
        mActivity.hideSoftInput();
        getFragmentManager().beginTransaction().add(R.id.fragmentContainer, fragment).addToBackStack(null)
                .commit();
    }
    
    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Back acts only while its icon is visible. Both the close icon and the blank space finish
        // the whole activity with a slide-down exit.
        if (v == ivBack && ivBack.getVisibility() == View.VISIBLE) {
            onBackPress();
        } else if (v == ivClose || v == spaceView) {
            getActivity().finish();
            getActivity().overridePendingTransition(0, R.anim.slide_top_to_bottom);
        }
    }
    
    /**
     * Pops the back stack only when the slide-out ends, so the page stays on screen while it
     * animates; the popped entry is the one added by startFragment.
     */
    public void onBackPress() {
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_right);
        animation.setInterpolator(sInterpolator);
        animation.setDuration(durationMillis);
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                getFragmentManager().popBackStack();
            }
        });
        llRoot.startAnimation(animation);
    }
    
}
