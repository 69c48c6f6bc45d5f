/*
 * Robolectric tests of usage and crash logging, checked through AppRunner's received "behaviors"
 * and "androiderror" requests. The usage test follows the "ue_log_count" preference and the file
 * named by "ue_log_file_name" as home-screen clicks pile up, and expects the ninth click to send
 * all nine entries at once. The crash tests call the thread's uncaught-exception handler or the
 * app's saveLog and sel, then watch the "el" cache directory. Each test records request counts
 * before acting, so receivedSince ignores earlier traffic.
 */
package com.obribex;

import static org.junit.Assert.*;

import android.view.View;

import com.obribex.constants.QunarAppConstants;
import com.obribex.utils.DataUtils;
import com.obribex.utils.cache.CacheHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** J20 usage log, J21 crash log. */
@RunWith(RobolectricTestRunner.class)
public class LogTest {

    /**
     * Runs before every test, so each starts with the manifest's permissions granted.
     */
    @Before
    public void grant() throws Exception {
        AppRunner.grantManifestPermissions();
    }

    /**
     * The tests treat an empty value as no temp log in flight, and wait for it after each send.
     */
    private static String tempName() {
        return DataUtils.getPreferences("ue_log_file_name_temp", "");
    }

    @Test
    public void homeClicksAreLoggedAndSentAtTheNinth() throws Exception {
        int before = AppRunner.received("behaviors").size();
        String uid = "\"uid\": \"" + QunarAppConstants.UID + "\"";
        AppRunner.start(AppRunner.launchIntent());
        // The splash logs the screen width and forces that single entry out.
        AppRunner.waitFor(() -> tempName().isEmpty() && AppRunner.receivedSince("behaviors", before, l -> l.contains(uid) && l.contains("ScreenWidthDP")));
        // Two seconds covers the splash; startNext then takes the home screen the splash started.
        AppRunner.idleFor(2000);
        MainActivity main = AppRunner.startNext();
        View selectCity = main.findViewById(R.id.select_city);
        // Eight clicks stay below the send point: the count reads 8, no temp name is set and the
        // log file stays on disk.
        for (int i = 0; i < 8; i++) {
            selectCity.performClick();
        }
        assertEquals(8, (int) DataUtils.getPreferences("ue_log_count", 0));
        assertEquals("", tempName());
        File log = CacheHelper.getDiskCacheDir(main, DataUtils.getPreferences("ue_log_file_name", ""));
        assertTrue(log.isFile());
        // Counted here so the final check sees only the request that the ninth click triggers.
        int sent = AppRunner.received("behaviors").size();
        selectCity.performClick();
        AppRunner.waitFor(() -> !log.exists() && tempName().isEmpty());
        // Below, splitting a body on the entry with limit -1 gives one more piece than matches, so
        // 10 pieces means exactly nine entries.
        assertEquals(0, (int) DataUtils.getPreferences("ue_log_count", 0));
        // The nine entries went out in one request.
        assertTrue(AppRunner.receivedSince("behaviors", sent, l -> l.contains(uid)
                && l.split("MainActivity:onClick:LinearLayout\\*select_city", -1).length == 10));
    }

    @Test
    public void crashIsSavedThenSentAndRemovedAtTheNextLaunch() throws Exception {
        int before = AppRunner.received("androiderror").size();
        // nanoTime makes the marker unique, so only this crash's saved file and request match it.
        String marker = "w1-crash-" + System.nanoTime();
        final List<Throwable> passedOn = new ArrayList<>();
        Thread.UncaughtExceptionHandler old = Thread.getDefaultUncaughtExceptionHandler();
        // The app's handler is expected to pass the throwable on to the default one once; catching
        // it here keeps the test thread alive.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> passedOn.add(e));
        try {
            Thread.currentThread().getUncaughtExceptionHandler()
                    .uncaughtException(Thread.currentThread(), new IllegalStateException(marker));
        } finally {
            // Restored in finally so later tests get the real default handler even if the call
            // throws.
            Thread.setDefaultUncaughtExceptionHandler(old);
        }
        assertEquals(1, passedOn.size());
        File dir = CacheHelper.getDiskCacheDir(AppRunner.app(), "el");
        File[] saved = dir.listFiles();
        assertEquals(1, saved.length);
        assertTrue(new String(Files.readAllBytes(saved[0].toPath()), "UTF-8").contains(marker));

        // The next launch sends the saved crash; the directory emptying shows it was removed after
        // sending.
        AppRunner.start(AppRunner.launchIntent());
        AppRunner.waitFor(() -> dir.list().length == 0);
        assertTrue(AppRunner.receivedSince("androiderror", before, l -> l.contains(marker)));
    }

    @Test
    public void unsentCrashLogIsRestoredAfterAFailedSend() throws Exception {
        DoudianApp app = DoudianApp.getContext();
        app.saveLog(new IllegalStateException("unsent"));
        File dir = CacheHelper.getDiskCacheDir(app, "el");
        String name = dir.list()[0];
        // The flag is set and the server made unreachable before sel() runs.
        DataUtils.putPreferences("common_errorlog", true);
        AppRunner.serverUnreachable(true);
        try {
            app.sel();
            // While the send runs the log sits under a "temp_" name; after the failure it returns
            // to its own name and the temp copy is gone.
            assertTrue(new File(dir, "temp_" + name).exists());
            AppRunner.waitFor(() -> new File(dir, name).exists());
            assertFalse(new File(dir, "temp_" + name).exists());
        } finally {
            // Reset in finally so a failed assertion does not leave the server unreachable for
            // later tests.
            AppRunner.serverUnreachable(false);
        }
    }
}
