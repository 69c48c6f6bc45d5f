package com.obribex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

/** Starts the app as its host does and drives the main looper while the stand-in server answers. */
public final class AppRunner {

    private AppRunner() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Grants what the manifest asks for, as an installer would for a target below 23. */
    public static void grantManifestPermissions() throws Exception {
        Application app = app();
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        shadowOf(app).grantPermissions(info.requestedPermissions);
    }

    /** The activity that the manifest's MAIN/LAUNCHER intent names. */
    public static Intent launchIntent() {
        Application app = app();
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    @SuppressWarnings("unchecked")
    public static <T extends Activity> T start(Intent intent) throws Exception {
        Class<T> clazz = (Class<T>) Class.forName(intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(clazz, intent).setup();
        idle();
        return controller.get();
    }

    /** The next activity the app started, started for real. */
    public static <T extends Activity> T startNext() throws Exception {
        Intent next = shadowOf(app()).getNextStartedActivity();
        if (next == null) {
            throw new AssertionError("no activity was started");
        }
        return start(next);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper until the condition holds; background work (network, disk) runs meanwhile. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            Thread.sleep(20);
        }
    }

    /**
     * Sends the JVM's HTTP through a closed port, so the stand-in server cannot be reached (it
     * closes each connection after its reply, so no pooled one outlives the switch).
     */
    public static void serverUnreachable(boolean on) throws Exception {
        String[] keys = {"http.proxyHost", "http.proxyPort", "http.nonProxyHosts"};
        for (String k : keys) {
            System.clearProperty(k);
        }
        if (on) {
            try (ServerSocket s = new ServerSocket(0)) {
                System.setProperty(keys[1], String.valueOf(s.getLocalPort()));
            }
            System.setProperty(keys[0], "127.0.0.1");
            System.setProperty(keys[2], "");
        }
    }

    /** What the stand-in server recorded under stubs/received/NAME.jsonl. */
    public static List<String> received(String name) throws Exception {
        Path p = Paths.get("stubs/received", name + ".jsonl");
        return Files.exists(p) ? Files.readAllLines(p) : Collections.emptyList();
    }

    /** Whether a line recorded since line FROM passes the test. */
    public static boolean receivedSince(String name, int from, Predicate<String> test) {
        try {
            List<String> lines = received(name);
            return lines.subList(Math.min(from, lines.size()), lines.size()).stream().anyMatch(test);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Draws the activity's window into target/NAME.png. */
    public static void screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bm = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bm));
        new File("target").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
            bm.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
