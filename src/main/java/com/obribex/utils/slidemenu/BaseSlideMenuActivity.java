/*
 * Runs a menu screen as an activity started for result on top of the calling activity. startMenu
 * prepares SlideHelper from the caller's root content view and a width, then launches the subclass
 * with REQUEST_SLIDE_MENU. When the new activity finishes creating, it builds its own helper, then
 * activates and opens it. Any content layout is wrapped in the slideout layout, and Back closes
 * the helper instead of taking the default path.
 */
package com.obribex.utils.slidemenu;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obribex.R;
import com.obribex.utils.BaseActivity;

/**
 * {@link BaseActivity} with slideout menu
 */
public class BaseSlideMenuActivity extends BaseActivity {
    /**
     * Request code sent with every launch made by startMenu.
     */
    public static final int REQUEST_SLIDE_MENU = 0x7489;

    /**
     * Prepares the slide helper and starts the given menu activity for result without a transition.
     */
    public static void startMenu(BaseActivity current,
            Class<? extends BaseSlideMenuActivity> cls, Bundle data, int width) {
        // Runs before the launch, using the caller's root content view id and the menu width.
        SlideHelper.prepare(current, android.R.id.content, width);
        current.qStartActivityForResult(cls, data, REQUEST_SLIDE_MENU);
        // Passing 0 for both enter and exit animations turns off the system transition for this
        // launch.
        current.overridePendingTransition(0, 0);
    }

    /**
     * Created in initHelper, so it stays null until onPostCreate has run.
     */
    protected SlideHelper mSlideoutHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // onPostCreate runs after onCreate, so the content view a subclass sets there is already
        // wrapped and attached when the helper is built.
        initHelper();
    }

    protected void initHelper() {
        mSlideoutHelper = new SlideHelper(this, true);
        mSlideoutHelper.activate();
        // Opened right after activation, so the menu opens as soon as the activity is shown.
        mSlideoutHelper.open();
    }

    /**
     * @return true by default
     */
    public boolean needConfirm() {
        return true;
    }

    @Override
    public void setContentView(int layoutResID) {
        LayoutInflater inflater = getLayoutInflater();
        // The inflated layout gets no parent, so its root's own layout params are dropped and
        // replaced by MATCH_PARENT in both directions inside the placeholder.
        View view = inflater.inflate(R.layout.slideout, null);
        ViewGroup placeholder = (ViewGroup) view.findViewById(R.id.slideout_placeholder);
        placeholder.addView(inflater.inflate(layoutResID, null), ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        super.setContentView(view);
    }

    @Override
    public void setContentView(View view) {
        View slideoutView = getLayoutInflater().inflate(R.layout.slideout, null);
        ViewGroup placeholder = (ViewGroup) slideoutView.findViewById(R.id.slideout_placeholder);
        placeholder.addView(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        super.setContentView(slideoutView);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back is consumed here and true is returned, so the superclass's default Back
                // handling does not run. Other keys go to the superclass.
                mSlideoutHelper.close();
                break;
            default:
                return super.onKeyDown(keyCode, event);
        }
        return true;
    }
}
