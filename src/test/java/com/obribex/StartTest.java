/*
 * Drives the app from its launcher intent through splash, fee notice and home, checking the splash
 * timing, the one-time shortcut broadcast, how home gets its city and scene count from server,
 * asset or cache, the double-back quit and the client check-in. Started intents are read from the
 * shadow application and removed as they are read, so each next() sees only what came after the
 * last one. The check-in test reaches into static fields by reflection to push a location into the
 * client shared by the whole JVM.
 */
package com.obribex;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.obribex.model.City;
import com.obribex.model.TravelItem;
import com.obribex.utils.DataUtils;
import com.obribex.utils.LocationHelper;
import com.obribex.utils.dataCache.CityListCache;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** J1 start, J2 home city, J13 quit, J22 client check-in. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void grant() throws Exception {
        // Runs before each test, so permission state does not depend on test order.
        AppRunner.grantManifestPermissions();
    }

    /**
     * Two seconds of clock lets the splash start home; the first test shows 1900 ms is not enough.
     */
    private static MainActivity launchToHome() throws Exception {
        AppRunner.start(AppRunner.launchIntent());
        AppRunner.idleFor(2000);
        return AppRunner.startNext();
    }

    private static Intent next() {
        // Returns the oldest started intent and removes it, or null when none is queued.
        return shadowOf(AppRunner.app()).getNextStartedActivity();
    }

    private static long shortcutBroadcasts() {
        // Counts every INSTALL_SHORTCUT broadcast sent so far; reading the list does not drain it,
        // so the count never goes down within a test.
        return shadowOf(AppRunner.app()).getBroadcastIntents().stream()
                .filter(i -> "com.android.launcher.action.INSTALL_SHORTCUT".equals(i.getAction())).count();
    }

    private static void back(Activity a) {
        // Both down and up are sent because the activity acts on back when the key comes up after
        // a tracked down.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void splashOpensHomeAndAsksForTheShortcutOnce() throws Exception {
        Activity welcome = AppRunner.start(AppRunner.launchIntent());
        // At 1900 ms the splash has started nothing; the next 100 ms crosses the two-second mark.
        AppRunner.idleFor(1900);
        assertNull(next());
        AppRunner.idleFor(100);
        assertTrue(AppRunner.startNext() instanceof MainActivity);
        assertTrue(welcome.isFinishing());
        assertEquals(1L, shortcutBroadcasts());
        // A second launch sends no further shortcut broadcast, so the first request was
        // remembered.
        AppRunner.start(AppRunner.launchIntent());
        assertEquals(1L, shortcutBroadcasts());
    }

    @Test
    public void feeNoticeBackOrCancelEndsTheAppAndOkSavesAndGoesOn() throws Exception {
        // Choices 0, 1 and 2 are back, cancel and OK; each round turns the notice on again through
        // the isNotice preference.
        for (int choice = 0; choice < 3; choice++) {
            DataUtils.putPreferences("isNotice", true);
            Activity welcome = AppRunner.start(AppRunner.launchIntent());
            AppRunner.idleFor(2000);
            // While the notice is shown the splash does not start home, even after its two
            // seconds.
            assertNull(next());
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            if (choice == 0) {
                dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            } else {
                // Choice 1 presses cancel and choice 2 presses OK.
                dialog.getButton(choice == 1 ? DialogInterface.BUTTON_NEGATIVE : DialogInterface.BUTTON_POSITIVE).performClick();
            }
            AppRunner.idle();
            // The full splash delay runs again, so a home start that should not happen would be
            // queued and caught below.
            AppRunner.idleFor(2000);
            if (choice < 2) {
                // Back and cancel both finish the splash without starting home.
                assertTrue(welcome.isFinishing());
                assertNull(next());
            } else {
                // OK with the box left checked: no notice on later launches.
                assertFalse(DataUtils.getPreferences("isNotice", true));
                assertTrue(AppRunner.startNext() instanceof MainActivity);
            }
        }
    }

    @Test
    public void homeShowsDefaultCityWithItsSceneCount() throws Exception {
        final MainActivity main = launchToHome();
        TextView city = main.findViewById(R.id.city_name);
        // Polls until the default city appears; contentEquals compares with the view's
        // CharSequence directly.
        AppRunner.waitFor(() -> "Beijing".contentEquals(city.getText()));
        // Beijing has 6 scenes in stubs/data/scenes.json; the plan hands the count to the journey page.
        AppRunner.waitFor(() -> {
            main.findViewById(R.id.plan).performClick();
            return ((TravelItem) next().getParcelableExtra(TourGuideActivity.TRAVEL_ITEM)).sceneNum == 6;
        });
        final List<List<City>> cached = new ArrayList<>();
        // The callback may run later on the handler, so the result is collected in a list and
        // awaited.
        CityListCache.get("city_list", new Handler(), cached::add, AppRunner.app());
        AppRunner.waitFor(() -> !cached.isEmpty());
        // The home launch left fourteen cities in the cache under this key.
        assertEquals(14, cached.get(0).size());
    }

    @Test
    public void withoutServerHomeUsesAssetThenCacheAndCheckInFails() throws Exception {
        // The finally block turns the server back on, so later tests in this JVM are not left
        // offline.
        AppRunner.serverUnreachable(true);
        try {
            MainActivity main = AppRunner.start(new Intent(AppRunner.app(), MainActivity.class));
            AppRunner.waitFor(() -> "Beijing".contentEquals(((TextView) main.findViewById(R.id.city_name)).getText()));
            // J22: the check-in failed (1316), so the status goes back to "not logged in".
            AppRunner.waitFor(() -> DoudianApp.getContext().getClientLoginStatus() == -1);
            // The scene count is the server's alone: it stays 0.
            Thread.sleep(500);
            // The sleep lets background work finish in real time, then idle runs whatever it
            // posted to the main looper, so a late count would show up.
            AppRunner.idle();
            main.findViewById(R.id.plan).performClick();
            assertEquals(0, ((TravelItem) next().getParcelableExtra(TourGuideActivity.TRAVEL_ITEM)).sceneNum);

            // A cached list comes before the asset: its city 10 becomes current.
            List<City> cities = new ArrayList<>();
            // Builds cities c0 to c10, eleven in all, named "Cached 0" to "Cached 10".
            for (int i = 0; i <= 10; i++) {
                City c = new City();
                c.setId("c" + i);
                c.setCity_id("c" + i);
                c.setCity_name_tosuer("Cached " + i);
                cities.add(c);
            }
            // Stored under the same key home reads, before a fresh MainActivity starts.
            CityListCache.put("city_list", cities, AppRunner.app());
            MainActivity again = AppRunner.start(new Intent(AppRunner.app(), MainActivity.class));
            AppRunner.waitFor(() -> "Cached 10".contentEquals(((TextView) again.findViewById(R.id.city_name)).getText()));
        } finally {
            AppRunner.serverUnreachable(false);
        }
    }

    @Test
    public void backTwiceWithinTwoSecondsQuits() throws Exception {
        MainActivity main = launchToHome();
        // The first back only shows the toast.
        back(main);
        assertEquals("再按一次退出Doudian", ShadowToast.getTextOfLatestToast());
        // After a full two seconds the window has closed, so this back counts as a new first
        // press: a second toast and no quit.
        AppRunner.idleFor(2000);
        back(main);
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(main.isFinishing());
        // 1900 ms later, still within two seconds of the last press, the third back finishes the
        // activity.
        AppRunner.idleFor(1900);
        back(main);
        assertTrue(main.isFinishing());
    }

    @Test
    public void homeChecksInOnceThroughTheAppHandler() throws Exception {
        // A connected Wi-Fi NetworkInfo set as active gives the check-in a network type to report.
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI"); // the device's name for it
        shadowOf(AppRunner.app().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(wifi);
        // Logins the server already received in this JVM; the checks below look only at entries
        // after this count.
        int before = AppRunner.received("login").size();
        AppRunner.start(AppRunner.launchIntent());
        // Right after the splash starts, the status is still -1, not logged in.
        assertEquals(-1, DoudianApp.getContext().getClientLoginStatus());
        AppRunner.idleFor(2000);
        MainActivity main = AppRunner.startNext();
        AppRunner.waitFor(() -> DoudianApp.getContext().getClientLoginStatus() == 1);
        main.findViewById(R.id.select_city).performClick();
        // Only create() runs on the city screen, which is enough for it to try a check-in if it
        // would.
        Robolectric.buildActivity(DoudianCityActivity.class, next()).create();
        // A second LOGIN would have marked the status as in progress (2).
        assertEquals(1, DoudianApp.getContext().getClientLoginStatus());

        // After a fix, a reconnect while not logged in checks in again, once, with the network
        // type and the fix.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(48.85); // Paris: the client replays its last fix to later tests (CityTest)
        fix.setLongitude(2.35);
        // LocationHelper's client is static: it listens on the first test's context in this JVM.
        Field client = LocationHelper.class.getDeclaredField("CLIENT");
        Field manager = LocationClient.class.getDeclaredField("mLocationManager");
        client.setAccessible(true);
        manager.setAccessible(true);
        shadowOf((LocationManager) manager.get(client.get(null))).simulateLocation(fix);
        // The location reaches LocationHelper's cache later, on the main looper.
        AppRunner.waitFor(() -> LocationHelper.getCacheLocation() != null);
        Location cached = LocationHelper.getCacheLocation();
        // Resetting to -1 makes the reconnect count as a client that is not logged in.
        DoudianApp.getContext().setClientLoginStatus(-1);
        AppRunner.app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Two broadcasts, yet the count below allows only one more login, since the status leaves
        // -1 after the first.
        AppRunner.app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AppRunner.waitFor(() -> DoudianApp.getContext().getClientLoginStatus() == 1);
        List<String> sent = AppRunner.received("login");
        // Two logins since the count was taken: the launch check-in at index before and the
        // reconnect one at before+1.
        assertEquals(before + 2, sent.size());
        assertTrue(sent.get(before).contains("\"nt\": \"WIFI\""));
        // The reconnect check-in sends the cached coordinates as strings, written by Java's double
        // toString.
        assertTrue(sent.get(before + 1).contains("\"lat\": \"" + cached.getLatitude() + "\""));
        assertTrue(sent.get(before + 1).contains("\"lgt\": \"" + cached.getLongitude() + "\""));
    }
}
