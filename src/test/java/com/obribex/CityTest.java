/*
 * Covers the home screen's city picker (DoudianCityActivity) and location-driven city changes on
 * MainActivity. The test instance registers itself on the default EventBus and collects each
 * CityChangeEvent's city in order, so index 2 is the first change after the two startup loads.
 * @After unregisters it so that events from later tests do not feed this list. The picker's result
 * is handed back to MainActivity by hand with receiveResult, and then the label, badge and event
 * list are checked. Reflection reaches the location helper's listener and the static client's
 * device.
 */
package com.obribex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.obribex.adapter.DoudianCitiesAdapter;
import com.obribex.event.CityChangeEvent;
import com.obribex.model.City;
import com.obribex.model.Scene;
import com.obribex.model.location.LocationExtra;
import com.obribex.utils.BaseLocationActivity;
import com.obribex.utils.LocationHelper;
import com.obribex.utils.OnMyLocationChangedListener;
import com.obribex.utils.SuggestListItem;
import com.obribex.utils.dataCache.GsonHelper;
import com.obribex.utils.dataCache.SceneListCache;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** J4 city picker and J3 locate. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CityTest {

    private MainActivity main;
    private IntentForResult request;
    private final List<City> changes = new ArrayList<>();

    /**
     * EventBus calls this by its method name for each CityChangeEvent posted while the test is
     * registered.
     */
    public void onEvent(CityChangeEvent e) {
        changes.add(e.city);
    }

    @After
    public void off() {
        EventBus.getDefault().unregister(this);
    }

    /** Launch to home, after both city-list loads (cache or asset, and server). */
    private void home() throws Exception {
        EventBus.getDefault().register(this);
        AppRunner.grantManifestPermissions();
        AppRunner.start(AppRunner.launchIntent());
        // Two seconds let the splash hand over to home.
        AppRunner.idleFor(2000);
        main = AppRunner.startNext();
        AppRunner.waitFor(() -> changes.size() == 2 && "Beijing".equals(label()));
    }

    private DoudianCityActivity picker() throws Exception {
        home();
        main.findViewById(R.id.select_city).performClick();
        // The picker is launched for a result; the request is kept so that its intent can be
        // matched in receiveResult.
        request = shadowOf(main).getNextStartedActivityForResult();
        // the window takes focus once shown, as on a device; the picker binds its lists then
        ActivityController<DoudianCityActivity> c = Robolectric.buildActivity(DoudianCityActivity.class, request.intent).setup();
        AppRunner.idle();
        c.windowFocusChanged(true);
        return c.get();
    }

    private static Object field(Object o, Class<?> c, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    private String label() {
        return ((TextView) main.findViewById(R.id.city_name)).getText().toString();
    }

    /** Types, waits out the 500 ms pause and the lookup. */
    private static ListView type(Activity p, String text) throws Exception {
        ((EditText) p.findViewById(R.id.et_suggest)).setText(text);
        // Advancing 500 ms reaches the end of the pause; the following wait covers the lookup.
        AppRunner.idleFor(500);
        View progress = p.findViewById(R.id.progressCircle);
        AppRunner.waitFor(() -> progress.getVisibility() == View.GONE);
        return p.findViewById(R.id.listview);
    }

    private static List<String> rows(ListView l) {
        List<String> r = new ArrayList<>();
        for (int i = 0; i < l.getCount(); i++) {
            r.add(((SuggestListItem<?>) l.getItemAtPosition(i)).describe);
        }
        return r;
    }

    /** Down, a move halfway, up. */
    private static void drag(Activity a, float x0, float y0, float x1, float y1) {
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            // f is the fraction of the way: 0 for down, 0.5 for the move and 1 for up. For
            // example, from (100,400) to (500,420) the move lands at (300,410).
            float f = action == MotionEvent.ACTION_DOWN ? 0 : action == MotionEvent.ACTION_MOVE ? 0.5f : 1;
            a.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x0 + f * (x1 - x0), y0 + f * (y1 - y0), 0));
        }
    }

    private static Location at(double lat, double lng) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        return l;
    }

    @Test
    public void pickCityFromHome() throws Exception {
        // Two selected scenes are cached under "3"; once Paris is chosen, the badge is expected to
        // read 2 while the city's sceneNum reaches 5.
        Scene[] chosen = GsonHelper.get().fromJson("[{id:'3001',selected:true},{id:'3002',selected:true}]", Scene[].class);
        SceneListCache.put("3", new ArrayList<>(Arrays.asList(chosen)), AppRunner.app());
        DoudianCityActivity p = picker();
        // The first tab lists 14 cities; typing ari leaves only the Paris row.
        assertEquals(14, ((ListView) p.findViewById(R.id.tag1)).getCount());
        ListView result = type(p, "ari");
        assertEquals(1, result.getCount());
        result.performItemClick(result.getChildAt(0), 0, 0);
        assertTrue(p.isFinishing());
        // A separately built picker's result is not routed to main, so it is delivered here with
        // the original request intent.
        shadowOf(main).receiveResult(request.intent, shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());
        assertEquals("Paris", changes.get(2).getCity_name_tosuer());
        assertEquals("Paris", label());
        TextView badge = main.findViewById(R.id.scene_selected_iv);
        // The badge and the scene count fill in after the city change, so the test waits on both.
        AppRunner.waitFor(() -> "2".contentEquals(badge.getText()) && changes.get(2).sceneNum == 5);
    }

    @Test
    public void citiesGroupByFirstLetterIntoSections() {
        List<City> cities = new ArrayList<>();
        // The lowercase name and the empty name test first-letter upper-casing and the fallback
        // section.
        for (String name : new String[] {"beijing", "Paris", "Bangkok", ""}) {
            City c = new City();
            c.setCity_name_tosuer(name);
            cities.add(c);
        }
        DoudianCitiesAdapter a = new DoudianCitiesAdapter(cities);
        a.setData(true, 1);
        assertEquals(Arrays.asList("B", "P", "其它"), Arrays.asList(a.getSections()));
        assertEquals("Bangkok", a.getItem(1).cityName);
        // sections of 2, 1, 1 rows; out-of-range sections are clamped
        assertArrayEquals(new int[] {0, 2, 3, 2, -1}, new int[] {a.getPositionForSection(-1),
                a.getPositionForSection(1), a.getPositionForSection(9), a.getSectionForPosition(3), a.getSectionForPosition(4)});
        // Only a section's first row shows the header: row 2 opens P, while row 1 continues B.
        View first = a.getView(2, null, null);
        assertEquals(View.VISIBLE, first.findViewById(R.id.llHeader).getVisibility());
        assertEquals("P", ((TextView) first.findViewById(R.id.header)).getText().toString());
        assertEquals(View.GONE, a.getView(1, null, null).findViewById(R.id.llHeader).getVisibility());
    }

    @Test
    public void searchMatchesPartOfNameElseNoResultRow() throws Exception {
        DoudianCityActivity p = picker();
        // Matching ignores case and may hit anywhere in the name, so ON finds London and Hong
        // Kong, in list order.
        ListView result = type(p, "ON");
        assertEquals(Arrays.asList("London", "Hong Kong"), rows(result));
        assertEquals(Arrays.asList("No result"), rows(type(p, "zzz")));
        // The placeholder row cannot be clicked.
        assertFalse(result.getAdapter().isEnabled(0));
        ((EditText) p.findViewById(R.id.et_suggest)).setText("");
        // Clearing the box hides the results and shows the first tab again.
        assertEquals(View.GONE, result.getVisibility());
        assertEquals(View.VISIBLE, p.findViewById(R.id.rlTab1).getVisibility());
    }

    @Test
    public void rightSwipeClosesPickerWithoutChoosing() throws Exception {
        DoudianCityActivity p = picker();
        // The mostly downward drag (20 right, 600 down) must not close the picker. The mostly
        // rightward one (400 right, 20 down) does, after an idle long enough to finish, and leaves
        // no result.
        drag(p, 100, 400, 120, 1000);
        assertFalse(p.isFinishing());
        drag(p, 100, 400, 500, 420);
        AppRunner.idleFor(1000);
        assertTrue(p.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(p).getResultCode());
    }

    @Test
    public void locationFixMakesNearestCityCurrent() throws Exception {
        home();
        LocationManager lm = (LocationManager) main.getSystemService(Context.LOCATION_SERVICE);
        // The same Paris fix goes both to this activity's device and to the device of the static
        // client.
        shadowOf(lm).simulateLocation(at(48.85, 2.35));
        // LocationHelper's client is static: it listens on the first test's context in this JVM
        shadowOf((LocationManager) field(field(null, LocationHelper.class, "CLIENT"),
                LocationClient.class, "mLocationManager")).simulateLocation(at(48.85, 2.35));
        // Paris is current once its label shows and the third change event carries its five
        // scenes.
        AppRunner.waitFor(() -> "Paris".equals(label()) && changes.get(2).sceneNum == 5);
        LocationHelper helper = (LocationHelper) field(main, BaseLocationActivity.class, "mLocationHelper");
        assertEquals(48.85, helper.location.getLatitude(), 1e-6);
        // the splash's and home's helpers stopped after that fix; a new helper hears it once
        int[] fixes = {0};
        // A one-element array holds the count so that the lambda can increment it.
        LocationHelper next = new LocationHelper((loc, extra) -> fixes[0]++, null);
        next.startRequestLocation();
        AppRunner.idle();
        // Stopped again so this helper stops listening once the test has heard the fix.
        next.stopRequestLocation();
        assertEquals(1, fixes[0]);
    }

    @Test
    public void helperFixSetsLabelOnlyWithCityName() throws Exception {
        home();
        Object helper = field(main, BaseLocationActivity.class, "mLocationHelper");
        // Calls the helper's listener directly, bypassing the location client, so the test
        // controls the extra it receives.
        OnMyLocationChangedListener l = (OnMyLocationChangedListener) field(helper, LocationHelper.class, "mListener");
        LocationExtra extra = new LocationExtra();
        extra.cityName = "巴黎市";
        l.onMyLocationChanged(at(48.85, 2.35), extra);
        assertEquals("巴黎", label());
        // An extra without a city name leaves the previous label in place.
        l.onMyLocationChanged(at(35.67, 139.71), new LocationExtra());
        assertEquals("巴黎", label());
    }

    @Test
    public void pickerToggleInTheTitleBarShowsTheSecondTab() throws Exception {
        // Started from a bare CityInfoActivity rather than home, so the tab toggle is checked
        // without any startup loads.
        DoudianCityActivity.startCity(Robolectric.buildActivity(CityInfoActivity.class).setup().get(),
                DoudianCityActivity.TYPE_FLIGHT_CITY, "City");
        DoudianCityActivity p = Robolectric.buildActivity(DoudianCityActivity.class,
                shadowOf(AppRunner.app()).getNextStartedActivityForResult().intent).setup().get();
        View second = p.findViewById(R.id.rb2);
        assertTrue(second.isShown());
        second.performClick();
        // The toggle swaps which tab container is visible.
        assertEquals(View.VISIBLE, p.findViewById(R.id.rlTab2).getVisibility());
        assertEquals(View.GONE, p.findViewById(R.id.rlTab1).getVisibility());
    }
}
