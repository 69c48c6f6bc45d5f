/*
 * Covers the upgrade screen: opened from About's update check or directly with a LoginResult
 * extra, it shows the new version, downloads the package from the local server and then starts the
 * installer. Downloads run as DownloadTask objects kept in UpgradeActivity's static downloadMap,
 * which outlives each test, so the @Before hook stops and clears them. awaitDownloadThread queues
 * an extra task behind the real one to learn when the single download thread has caught up, and
 * awaitInstall compares the installed file byte for byte with the package on disk.
 */
package com.obribex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.obribex.model.param.LoginParam;
import com.obribex.model.response.LoginResult;
import com.obribex.net.DownloadData;
import com.obribex.net.DownloadTask;
import com.obribex.net.NetworkParam;
import com.obribex.net.Request;
import com.obribex.net.ServiceMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;

/** J12: the upgrade screen the update check opens, and the package download from the stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class UpgradeTest {

    /**
     * A relative path, resolved against the test's working directory.
     */
    private static final File PACKAGE = new File("stubs/data/download/doudian-1.2.0.apk");

    @Before
    public void forgetEarlierDownloads() {
        // Each task is asked to stop before the map is cleared, so downloads left by earlier tests
        // are ended rather than just dropped.
        for (DownloadTask task : UpgradeActivity.downloadMap.values()) {
            task.setStop(true);
        }
        UpgradeActivity.downloadMap.clear();
    }

    private static String text(UpgradeActivity up, int id) {
        return ((TextView) up.findViewById(id)).getText().toString();
    }

    private static void click(UpgradeActivity up, int id) {
        up.findViewById(id).performClick();
    }

    /** The login answer as Request delivers it (message 1317). */
    private static LoginResult login() throws Exception {
        // A one-slot array lets the handler lambda hand the result out.
        final LoginResult[] out = new LoginResult[1];
        // The handler is on the main looper, so it runs while waitFor lets the looper turn; other
        // message codes are ignored but still consumed by returning true.
        Request.startRequest(new LoginParam(), ServiceMap.LOGIN, new Handler(Looper.getMainLooper(), m -> {
            if (m.what == 1317) {
                out[0] = (LoginResult) ((NetworkParam) m.obj).result;
            }
            return true;
        }));
        AppRunner.waitFor(() -> out[0] != null);
        return out[0];
    }

    private static UpgradeActivity open(LoginResult result) throws Exception {
        // UpgradeActivity reads the version and package address from the loginResult extra.
        return AppRunner.start(new Intent(AppRunner.app(), UpgradeActivity.class).putExtra("loginResult", result));
    }

    private static void awaitInstall() throws Exception {
        // peek leaves the intent queued so the next line can take it.
        AppRunner.waitFor(() -> shadowOf(AppRunner.app()).peekNextStartedActivity() != null);
        Intent install = shadowOf(AppRunner.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The file behind the install URI must equal the package byte for byte, so a short or
        // padded download fails here.
        assertArrayEquals(Files.readAllBytes(PACKAGE.toPath()),
                Files.readAllBytes(new File(install.getData().getPath()).toPath()));
    }

    /** Returns once the download thread has finished what was queued before (it runs one task at a time). */
    private static void awaitDownloadThread() throws Exception {
        // The extra task asks for a path the server lacks; either callback marks done, since
        // success or failure both mean the thread reached it.
        final boolean[] done = new boolean[1];
        new DownloadTask(new DownloadData("http://127.0.0.1:8080/download/none", "0", AppRunner.app()),
                new DownloadTask.DownloadProgressChangeListener() {
                    public void onProgressChange(DownloadData d) {
                        done[0] = true;
                    }

                    public void onDownloadFailure() {
                        done[0] = true;
                    }
                }).execute();
        AppRunner.waitFor(() -> done[0]);
    }

    @Test
    public void aboutUpdateShowsNewVersionAndDownloadsPackageToInstall() throws Exception {
        AboutUsActivity about = AppRunner.start(new Intent(AppRunner.app(), AboutUsActivity.class));
        about.findViewById(R.id.ilUpdate).performClick();
        AppRunner.waitFor(() -> shadowOf(AppRunner.app()).peekNextStartedActivity() != null);
        // By the time the upgrade screen is queued, the update row's text has changed to its
        // new-version message.
        assertEquals("有新版本，点击查看", ((TextView) about.findViewById(R.id.textUpdate)).getText().toString());
        UpgradeActivity up = AppRunner.startNext();
        assertTrue(text(up, R.id.txtInfo).startsWith("1.2.0:"));
        AppRunner.screenshot(up, "upgrade");
        // Starting a download swaps the version list for the manager panel, with a pause button
        // and 0%.
        click(up, R.id.btn_download);
        assertEquals(View.VISIBLE, up.findViewById(R.id.ll_upgradeManager).getVisibility());
        assertEquals(View.GONE, up.findViewById(R.id.ll_list).getVisibility());
        assertEquals(up.getString(R.string.download_pause), text(up, R.id.btnStartOrPause));
        assertEquals("0%", text(up, R.id.txtProgress));
        awaitInstall();
        assertEquals("100%", text(up, R.id.txtProgress));
        assertEquals("共2.01M", text(up, R.id.txtFileSize));
        assertEquals(up.getString(R.string.setup), text(up, R.id.btnStartOrPause));
        AppRunner.idleFor(500);
        assertNull(shadowOf(AppRunner.app()).getNextStartedActivity()); // the installer opens once
    }

    @Test
    public void pausedDownloadWaitsUntilResumed() throws Exception {
        UpgradeActivity up = open(login());
        click(up, R.id.btn_download);
        // Pausing at once turns the button back into start.
        click(up, R.id.btnStartOrPause);
        assertEquals(up.getString(R.string.download_start), text(up, R.id.btnStartOrPause));
        // Waiting for the download thread and another half second shows a paused task does not
        // finish on its own: no installer intent appears.
        awaitDownloadThread();
        AppRunner.idleFor(500);
        assertNull(shadowOf(AppRunner.app()).getNextStartedActivity());
        // Resuming the same task lets it complete and open the installer.
        click(up, R.id.btnStartOrPause);
        assertEquals(up.getString(R.string.download_pause), text(up, R.id.btnStartOrPause));
        awaitInstall();
    }

    @Test
    public void cancelledDownloadIsForgotten() throws Exception {
        LoginResult result = login();
        UpgradeActivity up = open(result);
        click(up, R.id.btn_download);
        click(up, R.id.btnStartOrPause);
        awaitDownloadThread();
        // Cancel returns to the version list and removes the partial file; a DownloadData with the
        // same address and version points at the same save path.
        click(up, R.id.btnCancleDownload);
        assertEquals(View.VISIBLE, up.findViewById(R.id.ll_list).getVisibility());
        assertFalse(new DownloadData(result.data.upgradeInfo.upgradeAddress.get(0), "1.2.0", up).savefile.exists());
        up.finish();
        UpgradeActivity again = open(result); // a paused download would resume here; a cancelled one does not
        assertEquals(View.GONE, again.findViewById(R.id.ll_upgradeManager).getVisibility());
    }

    @Test
    public void forcedUpgradeOffersOnlyTheWayOutOfTheApp() throws Exception {
        LoginResult result = login();
        // force is set on the fetched result before opening, so only this screen sees it.
        result.data.upgradeInfo.force = true;
        // About is started first so the test can see back close it as well.
        AboutUsActivity about = AppRunner.start(new Intent(AppRunner.app(), AboutUsActivity.class));
        UpgradeActivity up = open(result);
        assertEquals(View.VISIBLE, up.findViewById(R.id.btn_webview).getVisibility());
        // findViewById returns null when the layout has no such view.
        assertNull(up.findViewById(R.id.button3)); // no close item
        up.onBackPressed();
        assertTrue(up.isFinishing());
        assertTrue(about.isFinishing()); // back quits the whole app
    }
}
