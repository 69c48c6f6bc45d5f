/*
 * Drives a full launch: the manifest's permissions are granted, the launcher intent is started,
 * and two seconds are idled so the splash hands over. It then waits until the home screen shows a
 * city name and its current City reports scenes, and prints and screenshots each stage.
 */
package com.obribex;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: launches the app the way its host does (the manifest's MAIN/LAUNCHER activity), lets
 * the splash pass, and shows the home screen. Run by the README's start command, not by the tests.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        AppRunner.grantManifestPermissions();
        Activity welcome = AppRunner.start(AppRunner.launchIntent());
        System.out.println("started " + welcome.getClass().getSimpleName());
        AppRunner.screenshot(welcome, "start-1-" + welcome.getClass().getSimpleName());
        // Two seconds of looper time let the splash start the next activity, which startNext
        // builds and returns.
        AppRunner.idleFor(2000);
        final Activity main = AppRunner.startNext();
        final TextView city = main.findViewById(R.id.city_name);
        AppRunner.waitFor(() -> city.getText().length() > 0);
        // mCity is private to MainActivity, so the scene count is read from it by reflection.
        java.lang.reflect.Field current = MainActivity.class.getDeclaredField("mCity");
        current.setAccessible(true);
        AppRunner.waitFor(() -> sceneCount(current, main) > 0);
        TextView badge = main.findViewById(R.id.scene_selected_iv);
        System.out.println("home: city=" + city.getText() + " scenes=" + sceneCount(current, main)
                + " selected scenes badge='" + badge.getText() + "'");
        AppRunner.screenshot(main, "start-2-" + main.getClass().getSimpleName());
    }

    /**
     * An access failure becomes an AssertionError, which ends the wait and fails the run.
     */
    private static int sceneCount(java.lang.reflect.Field current, Activity main) {
        try {
            return ((com.obribex.model.City) current.get(main)).sceneNum;
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }
}
