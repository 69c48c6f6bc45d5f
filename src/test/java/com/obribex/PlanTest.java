/*
 * Robolectric tests of the home screen's plan button and "more" menu on a 360dp xhdpi screen with
 * native graphics. Helpers launch to home, open the scene dialog, and start TourGuideActivity from
 * the intent that home started. The journey screen's values are then read from the "scenicApi"
 * JavaScript interface registered on its WebView. Tests pick scenes, switch cities through
 * onActivityResult and relaunch, check the bridge values, the tag chooser, the scene detail and
 * the WebView settings. They also check the toast when there is no network, and the popup menu's
 * items and how an outside touch closes it.
 */
package com.obribex;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Parcel;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obribex.fragment.SceneChooseFragment;
import com.obribex.jsapi.Jsapi;
import com.obribex.model.SimpleCity;
import com.obribex.view.TitleBarItem;
import com.umeng.fb.FeedbackAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** J8 Plan and J9 Menu, from the home screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PlanTest {

    /**
     * Launches, idles two seconds for the splash, takes the home screen and waits until the city
     * name is filled, so callers see a loaded city.
     */
    private static MainActivity home() throws Exception {
        AppRunner.grantManifestPermissions();
        AppRunner.start(AppRunner.launchIntent());
        AppRunner.idleFor(2000);
        MainActivity main = AppRunner.startNext();
        TextView city = main.findViewById(R.id.city_name);
        AppRunner.waitFor(() -> city.getText().length() > 0);
        return main;
    }

    /** The title bar's item (the screens here have one). */
    private static View titleItem(View v) {
        // Depth-first: children are searched before the view itself, so the first TitleBarItem in
        // layout order is returned, or null if there is none.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View t = titleItem(((ViewGroup) v).getChildAt(i));
            if (t != null) {
                return t;
            }
        }
        return v instanceof TitleBarItem ? v : null;
    }

    private static View item(RecyclerView list, int pos, int id) throws Exception {
        // A holder exists only once its position is laid out; waiting first keeps the next line
        // from dereferencing null.
        AppRunner.waitFor(() -> list.findViewHolderForAdapterPosition(pos) != null);
        return list.findViewHolderForAdapterPosition(pos).itemView.findViewById(id);
    }

    private static DialogFragment sceneDialog(MainActivity main) {
        // Idling lets the dialog's fragment transaction commit, so the lookup by class-name tag
        // finds it.
        main.findViewById(R.id.select_scenes).performClick();
        AppRunner.idle();
        return (DialogFragment) main.getSupportFragmentManager().findFragmentByTag(SceneChooseFragment.class.getName());
    }

    /** Taps "plan" and starts the journey screen as the system does it: the intent goes through a Parcel. */
    private static ActivityController<TourGuideActivity> plan(MainActivity main) {
        main.findViewById(R.id.plan).performClick();
        // The intent is written out and read back like a system start, so its extras must survive
        // marshalling; the data position is reset to 0 before reading, or createFromParcel would
        // start past the data.
        Parcel p = Parcel.obtain();
        shadowOf(AppRunner.app()).getNextStartedActivity().writeToParcel(p, 0);
        p.setDataPosition(0);
        return Robolectric.buildActivity(TourGuideActivity.class, Intent.CREATOR.createFromParcel(p)).setup();
    }

    private static Jsapi scenicApi(TourGuideActivity tour) {
        // The WebView's shadow keeps each object added as a JavaScript interface under its name.
        return (Jsapi) shadowOf((WebView) tour.findViewById(R.id.map_view)).getJavascriptInterface("scenicApi");
    }

    /** The city picker's answer, then the badge that city's selection gives. */
    private static void switchCity(MainActivity main, String id, String badge) throws Exception {
        // Only the id is set; it goes back as the "result" extra of the city request, and the wait
        // ends when the badge shows that city's pick count ("" for none).
        SimpleCity city = new SimpleCity();
        city.id = id;
        main.onActivityResult(MainActivity.REQUEST_CODE_FOR_TOUR_CITY, Activity.RESULT_OK, new Intent().putExtra("result", city));
        TextView number = main.findViewById(R.id.scene_selected_iv);
        AppRunner.waitFor(() -> badge.contentEquals(number.getText()));
    }

    @Test
    public void planOpensJourneyWithBridgeTagChooserAndSceneDetail() throws Exception {
        // Picking positions 0 and 2 shows up in the bridge as "[2001,2003]", alongside the city
        // id, two travel days and the city's coordinates.
        MainActivity main = home();
        DialogFragment dialog = sceneDialog(main);
        RecyclerView scenes = dialog.getDialog().findViewById(R.id.scenes_list);
        item(scenes, 0, R.id.scene_selected_iv).performClick();
        item(scenes, 2, R.id.scene_selected_iv).performClick();
        dialog.dismiss();
        ActivityController<TourGuideActivity> ctl = plan(main);
        TourGuideActivity tour = ctl.get();
        WebView web = tour.findViewById(R.id.map_view);
        assertEquals(main.getString(R.string.journey_url), shadowOf(web).getLastLoadedUrl());
        Jsapi api = scenicApi(tour);
        assertEquals("20", api.getCityId());
        assertEquals(2, api.getTravelDays());
        assertEquals(39.904211, api.getLat(), 1e-6);
        assertEquals(116.407395, api.getLgt(), 1e-6);
        assertEquals("[2001,2003]", api.targetSceneIds());
        assertFalse(api.isSceneTagSelected(0));
        assertEquals(6, api.getSceneNum());

        // The title item opens the tag chooser; choosing tag 0 and tapping Go calls the page's
        // JavaScript, hides the chooser and marks tag 0 selected in the bridge.
        titleItem(tour.getWindow().getDecorView()).performClick();
        View chooser = tour.findViewById(R.id.scene_tag_choose_container);
        assertEquals(View.VISIBLE, chooser.getVisibility());
        item((RecyclerView) tour.findViewById(R.id.scene_tag_pop), 0, R.id.scene_tag_image).performClick();
        AppRunner.screenshot(tour, "plan-tour-guide-tags");
        tour.findViewById(R.id.scene_tag_choose_go_button).performClick();
        assertEquals("javascript:JourneyEditor.getNewSelectedTags()", shadowOf(web).getLastLoadedUrl());
        assertEquals(View.GONE, chooser.getVisibility());
        assertTrue(api.isSceneTagSelected(0));

        // The page asks for a scene by id; the started detail screen shows that scene's name.
        api.gotoSceneDetailActivity("2003");
        AppRunner.waitFor(() -> shadowOf(AppRunner.app()).peekNextStartedActivity() != null);
        Activity detail = AppRunner.startNext();
        assertEquals("Summer Palace", ((TextView) detail.findViewById(R.id.tvSiteName)).getText().toString());

        // Back on home, the first tag shows as unselected.
        ctl.pause().stop();
        // With the journey screen paused and stopped, the home tag row's first image is polled
        // until it shows the nature tag's normal drawable.
        RecyclerView homeTags = main.findViewById(R.id.sceneTagList);
        AppRunner.waitFor(() -> shadowOf(((ImageView) homeTags.getChildAt(0).findViewById(R.id.scene_tag_image))
                .getDrawable()).getCreatedFromResId() == R.drawable.scene_tag_nature_normal);
    }

    @Test
    public void planCarriesTheCurrentCitysScenesAfterASwitchAndARelaunch() throws Exception {
        MainActivity main = home();
        DialogFragment dialog = sceneDialog(main);
        // Position 1 is scene 2002 in the first city; the switches below show the pick is kept per
        // city, and the relaunch shows it is kept across launches.
        item(dialog.getDialog().findViewById(R.id.scenes_list), 1, R.id.scene_selected_iv).performClick();
        dialog.dismiss();
        switchCity(main, "109", ""); // Shanghai, nothing picked there
        assertEquals("[]", scenicApi(plan(main).get()).targetSceneIds());
        switchCity(main, "111", "1"); // back to Beijing
        assertEquals("[2002]", scenicApi(plan(main).get()).targetSceneIds());
        MainActivity again = home();
        TextView badge = again.findViewById(R.id.scene_selected_iv);
        AppRunner.waitFor(() -> "1".contentEquals(badge.getText()));
        assertEquals("[2002]", scenicApi(plan(again).get()).targetSceneIds());
    }

    @Test
    public void planWithoutNetworkSaysConnectionFailed() throws Exception {
        MainActivity main = home();
        // With no active network, tapping plan shows the toast and starts no activity.
        shadowOf(main.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        main.findViewById(R.id.plan).performClick();
        assertEquals("Connection failed", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(AppRunner.app()).getNextStartedActivity());
    }

    @Test
    public void moreMenuFeedbackTouchElsewhereAndAbout() throws Exception {
        MainActivity main = home();
        View more = titleItem(main.getWindow().getDecorView());
        more.performClick();
        PopupWindow menu = shadowOf(AppRunner.app()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        // The menu items are found by their numeric ids 1 and 2; the feedback item is proved by
        // FeedbackAgent's start counter going up by one.
        int before = FeedbackAgent.sStartCount;
        menu.getContentView().findViewById(1).performClick();
        assertFalse(menu.isShowing());
        assertEquals(before + 1, FeedbackAgent.sStartCount);

        // A touch on the anchor is left to its own toggle; a touch elsewhere closes the menu.
        more.performClick();
        int[] at = new int[2];
        more.getLocationOnScreen(at);
        // One pixel inside the anchor: the menu stays up. The point (5, 600) lies outside both,
        // and that touch closes it.
        main.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, at[0] + 1, at[1] + 1, 0));
        assertTrue(menu.isShowing());
        main.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 600, 0));
        assertFalse(menu.isShowing());

        more.performClick();
        // Item 2 starts the about screen, checked by the started intent's class name.
        menu.getContentView().findViewById(2).performClick();
        assertEquals(AboutUsActivity.class.getName(), shadowOf(AppRunner.app()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void journeyPageGetsScriptAndBridgeButNoFileAccess() throws Exception {
        // The journey page gets JavaScript and the bridge, while file access stays off.
        TourGuideActivity tour = plan(home()).get();
        WebView web = tour.findViewById(R.id.map_view);
        assertTrue(web.getSettings().getJavaScriptEnabled());
        assertNotNull(scenicApi(tour));
        assertFalse(web.getSettings().getAllowFileAccess());
    }
}
