package com.obribex.utils.slidemenu;

import android.view.View;
import android.view.ViewGroup;

import com.obribex.view.slidemenu.SlidingMenu;

/**
 * Contract for an activity that hosts a SlidingMenu: a content view on top and a behind view under
 * it. Methods switch between the two views, and a secondary menu falls back to the main one when
 * only one exists.
 */
public interface SlidingActivityBase {

    /**
     * Controls whether the ActionBar slides along with the above view.
     */
    void setSlidingActionBarEnabled(boolean b);

    /**
     * Set the behind view content to an explicit view. This view is placed directly into the behind
     * view 's parent view that is a FrameLayout.
     * 
     * @param view The desired content to display.
     */
    void setBehindContentView(View view);

    /**
     * Set the behind view content to an explicit view. This view is placed directly into the behind
     * view 's parent view that is a FrameLayout.
     * 
     * @param view The desired content to display.
     * @param layoutParams Layout parameters for the view.
     */
    void setBehindContentView(View view, ViewGroup.LayoutParams layoutParams);

    /**
     * Set the behind view content to an explicit view. This view is placed directly into the behind
     * view 's parent view that is a FrameLayout.
     *
     * @param layoutResID The desired content to display.
     */
    void setBehindContentView(int layoutResID);

    /**
     * @return The SlidingMenu attached to this Activity
     */
    SlidingMenu getSlidingMenu();

    /**
     * Toggle the SlidingMenu. If it is open, it will be closed, and vice versa.
     */
    void toggle();

    /**
     * Close the SlidingMenu and show the content view.
     */
    void showContent();

    /**
     * Open the SlidingMenu and show the menu view.
     */
    void showMenu();

    /**
     * Open the SlidingMenu and show the secondary (right) menu view. Will default to the regular
     * menu if there is only one.
     */
    void showSecondaryMenu();

}
