/*
 * Checks the scene detail screen: one test reaches it the way a user does (splash, home, scene
 * dialog, scene picture), the other two start it directly with a Scene parsed by Gson through
 * SiteDetailActivity.startActivity. Each test takes the started activity from AppRunner.startNext,
 * then compares texts, the star image's resource id and row visibility, and taps rows to read the
 * intents the screen fires. Only the first test opens home, so only it sets the field the @After
 * hook unregisters from the default EventBus.
 */
package com.obribex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.TransitionDrawable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.obribex.fragment.SceneChooseFragment;
import com.obribex.model.Scene;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import de.greenrobot.event.EventBus;

/** J7 scene detail: opened from a scene's picture in the home scene dialog; its rows and links. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SiteDetailTest {

    /**
     * JUnit makes a new instance for each test, so this stays null in the two tests that never
     * open home, and the hook skips it.
     */
    private MainActivity main;

    /**
     * EventBus.getDefault() is one bus for the whole JVM, so a home activity left registered would
     * still receive events posted by later tests.
     */
    @After
    public void unregister() {
        if (main != null) {
            EventBus.getDefault().unregister(main);
        }
    }

    /**
     * Assumes the id names a TextView in the given activity; a missing view throws
     * NullPointerException here.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps the view and returns the intent the app started for it. */
    private static Intent tap(Activity a, int id) {
        // performClick runs the listener at once, so the intent is already recorded;
        // getNextStartedActivity also takes it off the queue, and returns null if the tap started
        // nothing.
        a.findViewById(id).performClick();
        return shadowOf(AppRunner.app()).getNextStartedActivity();
    }

    @Test
    public void tappingAScenePictureOpensItsDetails() throws Exception {
        AppRunner.grantManifestPermissions();
        AppRunner.start(AppRunner.launchIntent());
        // Two seconds on the clock is what the splash needs before it starts home, as StartTest
        // times it.
        AppRunner.idleFor(2000);
        main = AppRunner.startNext();
        TextView city = main.findViewById(R.id.city_name);
        // The city name is filled in later, so waiting for it ensures home has loaded its data
        // before the scene dialog opens.
        AppRunner.waitFor(() -> city.getText().length() > 0);
        main.findViewById(R.id.select_scenes).performClick();
        AppRunner.idle();
        // The dialog fragment is found by its class name as tag, and the list is inside the
        // dialog's own view tree, not the activity's.
        RecyclerView list = ((DialogFragment) main.getSupportFragmentManager()
                .findFragmentByTag(SceneChooseFragment.class.getName())).getDialog().findViewById(R.id.scenes_list);
        // Six rows match the six Beijing scenes counted in StartTest; the loop reads them by
        // position and needs all six laid out.
        AppRunner.waitFor(() -> list.getChildCount() == 6);
        for (int i = 0; i < 6; i++) {
            View item = list.getChildAt(i);
            // Matching by caption keeps the test independent of scene order; the tap goes to the
            // picture, which is what opens the detail.
            if ("Forbidden City".equals(((TextView) item.findViewById(R.id.scene_text)).getText().toString())) {
                item.findViewById(R.id.scene_image).performClick();
            }
        }

        Activity detail = AppRunner.startNext();
        assertEquals(SiteDetailActivity.class, detail.getClass());
        assertEquals("Forbidden City", text(detail, R.id.tvSiteName));
        ImageView stars = detail.findViewById(R.id.star_image);
        // getCreatedFromResId tells which drawable resource the star image was loaded from, here
        // the five-star one.
        assertEquals(R.drawable.star_big_5, shadowOf(stars.getDrawable()).getCreatedFromResId());
        assertEquals("The imperial palace of the Ming and Qing dynasties, now the Palace Museum.", text(detail, R.id.tvIntro));
        assertEquals("4 Jingshan Front St, Dongcheng, Beijing", text(detail, R.id.tvAddress));
        assertEquals("https://www.dpm.org.cn", text(detail, R.id.tvWebsite));
        assertEquals("3-4 hours", text(detail, R.id.tvStayTime));
        assertEquals("历史古迹,博物馆", text(detail, R.id.tvType));
        assertEquals("+86 10 8500 7421", text(detail, R.id.tvPhone));
        // The phone row opens the dialer instead of calling: ACTION_DIAL, with the number as shown
        // as the URI's scheme-specific part.
        Intent dial = tap(detail, R.id.tvPhone);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("+86 10 8500 7421", dial.getData().getSchemeSpecificPart());

        // The photo pager shows the stand-in's picture.
        ImageView photo = detail.findViewById(R.id.detail_thumb);
        // Any drawable of another class does not end the wait, so the test waits for the loaded
        // picture itself.
        AppRunner.waitFor(() -> photo.getDrawable() instanceof TransitionDrawable);
    }

    @Test
    public void emptyFieldsHideTheirRowsAndLinksOpenMapAndBrowser() throws Exception {
        // Gson's lenient reader accepts the unquoted keys and single quotes; phone is empty and
        // intro and stay time are absent, which should hide those three rows.
        Scene scene = new Gson().fromJson("{id:'7',name:'Old Mill',rank:'12',website:'www.example.org',phone:'',"
                + "address:'1 Mill Road',lat:'1.5',lgt:'2.5',type:'公园'}", Scene.class);
        // A bare Activity built by Robolectric is enough as the caller, so this test skips splash
        // and home.
        SiteDetailActivity.startActivity(Robolectric.buildActivity(Activity.class).setup().get(), scene);
        Activity detail = AppRunner.startNext();

        ImageView stars = detail.findViewById(R.id.star_image);
        // Rank "12" gives the four-star image.
        assertEquals(R.drawable.star_big_4, shadowOf(stars.getDrawable()).getCreatedFromResId());
        assertEquals(View.GONE, detail.findViewById(R.id.phone_layuot).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.intro_layout).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.staytime_layout).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.type_layout).getVisibility());

        Intent web = tap(detail, R.id.tvWebsite);
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("http://www.example.org", web.getDataString());
        Intent map = tap(detail, R.id.tvAddress);
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        // The map query joins latitude, longitude and name: lat 1.5 and lgt 2.5 with Old Mill give
        // "loc:1.5,2.5 (Old Mill)".
        assertEquals("loc:1.5,2.5 (Old Mill)", map.getData().getQueryParameter("q"));
    }

    @Test
    public void sceneWithoutRankOrCoordinatesOpensWithoutMapLink() throws Exception {
        // Rank and lat are empty and lgt is absent, yet the screen must still open.
        Scene scene = new Gson().fromJson("{id:'8',name:'New Mill',rank:'',address:'2 Mill Road',lat:'',type:'公园'}", Scene.class);
        SiteDetailActivity.startActivity(Robolectric.buildActivity(Activity.class).setup().get(), scene);
        Activity detail = AppRunner.startNext();
        assertEquals("New Mill", ((TextView) detail.findViewById(R.id.tvSiteName)).getText().toString());
        // An empty rank hides the whole rank row rather than showing a star image.
        assertEquals(View.GONE, detail.findViewById(R.id.rank_layout).getVisibility());
        assertEquals("2 Mill Road", ((TextView) detail.findViewById(R.id.tvAddress)).getText().toString());
        // With no coordinates the address stays plain text with no click listener, so no map
        // intent can be fired.
        assertFalse(detail.findViewById(R.id.tvAddress).hasOnClickListeners());
    }
}
