/*
 * Exercises FeedbackActivity and SettingsActivity through their views, toasts, saved preferences
 * and the network replies their pages handle. Feedback is checked by waiting for the sent text to
 * appear in a file under stubs/received. The settings tests instead wrap the settings fragment's
 * handler, so each reply is recorded, and can be altered, before the page reacts. Dialog rows are
 * opened by click and confirmed with the positive button; the test then checks preferences, the
 * map cache folder and the city history.
 */
package com.obribex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Address;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obribex.model.FlightCityHistory;
import com.obribex.model.PositionHistory;
import com.obribex.model.QHistory;
import com.obribex.model.SimpleCity;
import com.obribex.net.NetworkParam;
import com.obribex.utils.DataUtils;
import com.obribex.view.OnOffButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

/** J14 Feedback (FeedbackActivity.startActivity) and J15 Settings (its intent). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FeedbackSettingsTest {

    /**
     * A bare CityInfoActivity serves as the host; startNext builds the FeedbackActivity the intent
     * names.
     */
    private static FeedbackActivity startFeedback() throws Exception {
        FeedbackActivity.startActivity(Robolectric.buildActivity(CityInfoActivity.class).setup().get(), 7);
        return AppRunner.startNext();
    }

    @Test
    public void feedbackIsPostedAndThanked() throws Exception {
        FeedbackActivity act = startFeedback();
        TextView left = act.findViewById(R.id.tv_left);
        // The counter counts down from 200 as characters are typed, so three letters leave 197.
        assertEquals("还可以输入200字", left.getText().toString());
        ((EditText) act.findViewById(R.id.etContent)).setText("abc");
        assertEquals("还可以输入197字", left.getText().toString());
        AppRunner.screenshot(act, "j14-feedback");
        // Spaces, an ampersand, a plus and a percent sign must all survive sending, and the
        // nanoTime suffix keeps a line from an earlier run from satisfying the wait.
        String text = "很好 & fine 1+1 100% " + System.nanoTime();
        ((EditText) act.findViewById(R.id.advice_edit)).setText(" " + text + " ");
        act.findViewById(R.id.advice_btn).performClick();
        assertEquals("Thank you for you advice", ShadowToast.getTextOfLatestToast());
        assertTrue(act.isFinishing());
        // read gives an empty string until the file can be read, so the wait keeps polling.
        AppRunner.waitFor(() -> read("stubs/received/feedback.jsonl").contains("\"content\": \"" + text + "\"}"));
    }

    @Test
    public void feedbackCounterStopsAtLimitAndEmptyTextIsRefused() throws Exception {
        FeedbackActivity act = startFeedback();
        EditText content = act.findViewById(R.id.etContent);
        // 250 characters are typed but the field keeps only 200, and the counter stops at 0 rather
        // than going negative.
        content.setText(new String(new char[250]).replace('\0', 'x'));
        assertEquals(200, content.length());
        assertEquals("还可以输入0字", ((TextView) act.findViewById(R.id.tv_left)).getText().toString());
        ((EditText) act.findViewById(R.id.advice_edit)).setText("   ");
        act.findViewById(R.id.advice_btn).performClick();
        assertEquals("Please write something first", ShadowToast.getTextOfLatestToast());
        assertFalse(act.isFinishing());
    }

    @Test
    public void settingsSwitchesSaveAndRemindIsSent() throws Exception {
        ActivityController<SettingsActivity> c = Robolectric.buildActivity(SettingsActivity.class,
                new Intent(AppRunner.app(), SettingsActivity.class)).setup();
        AppRunner.idle();
        SettingsActivity act = c.get();
        // The handler is wrapped before a pause and resume, so any request those steps sent would
        // be recorded.
        List<String> seen = record(act, false);
        c.pause().resume();
        AppRunner.idle();
        assertTrue(seen.isEmpty());
        // Neither key is stored yet, so the checked remind switch reflects a default, not a saved
        // value.
        assertTrue(AppRunner.app().getSharedPreferences("doudian", 0).getAll().keySet().stream()
                .noneMatch(k -> k.equals("lastminRemind") || k.equals("autoSwapImage")));
        OnOffButton remind = act.findViewById(R.id.oo_btn3);
        assertTrue(remind.isChecked());
        AppRunner.screenshot(act, "j15-settings");

        // The first and fourth switches save at once. Each getPreferences default is the opposite
        // of the expected value, so a missing key fails the check.
        tap(act.findViewById(R.id.oo_btn1));
        assertTrue(DataUtils.getPreferences("autoSwapImage", false));
        tap(act.findViewById(R.id.oo_btn4));
        assertFalse(DataUtils.getPreferences("NO_PUSH", true));
        tap(remind);
        // Turning reminders off sends a request whose reply is recorded as 1317 with key
        // PUSH_CLASTMIN and code 0, and the switch stays off.
        AppRunner.waitFor(() -> seen.contains("1317 PUSH_CLASTMIN 0"));
        assertFalse(DataUtils.getPreferences("lastminRemind", true));
        assertFalse(remind.isChecked());
    }

    @Test
    public void remindSwitchRevertsWhenTheServerRefuses() throws Exception {
        // Starts with reminders off so that the tap asks to turn them on.
        DataUtils.putPreferences("lastminRemind", false);
        SettingsActivity act = AppRunner.start(new Intent(AppRunner.app(), SettingsActivity.class));
        List<String> seen = record(act, true);
        OnOffButton remind = act.findViewById(R.id.oo_btn3);
        assertFalse(remind.isChecked());
        tap(remind);
        // The preference flips to true before the reply arrives; the refused reply, code 1, then
        // reverts both the switch and the preference and shows its message.
        assertTrue(DataUtils.getPreferences("lastminRemind", false));
        AppRunner.waitFor(() -> seen.contains("1317 PUSH_RLASTMIN 1"));
        assertFalse(remind.isChecked());
        assertFalse(DataUtils.getPreferences("lastminRemind", true));
        assertEquals("busy", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void settingsDialogsSaveDistanceAndClear() throws Exception {
        SettingsActivity act = AppRunner.start(new Intent(AppRunner.app(), SettingsActivity.class));
        AlertDialog dlg = open(act, R.id.itemHotelDistance);
        View bar = dlg.findViewById(R.id.seekBar1);
        // The handle sits on the last node (10000); drag it to the second (3000).
        float h = bar.getHeight(), step = (bar.getWidth() - 0.7f * h) / 3, y = 0.35f * h;
        // Four nodes sit at x = i*step + y. A 300 by 40 bar gives step ≈ 90.7 and y = 14, so the
        // press lands at 286 and the moves go to 195.3, then 104.7.
        touch(bar, MotionEvent.ACTION_DOWN, 3 * step + y, y);
        touch(bar, MotionEvent.ACTION_MOVE, 2 * step + y, y);
        touch(bar, MotionEvent.ACTION_MOVE, step + y, y);
        bar.draw(new Canvas(Bitmap.createBitmap(bar.getWidth(), (int) h, Bitmap.Config.ARGB_8888)));
        touch(bar, MotionEvent.ACTION_UP, step + y, y);
        ok(dlg);
        assertEquals(3000, (int) DataUtils.getPreferences("hotel_sort_distance", 0));

        // A file two levels down keeps the folder from being empty; clearing must still remove the
        // BaiduMapSdk folder, the tile's grandparent.
        File tile = new File(Environment.getExternalStorageDirectory(), "BaiduMapSdk/t/1.dat");
        tile.getParentFile().mkdirs();
        tile.createNewFile();
        ok(open(act, R.id.itemClearMapCache));
        assertFalse(tile.getParentFile().getParentFile().exists());

        // Clearing search history must empty both the in-memory flight history and its saved
        // preference.
        FlightCityHistory.getInstance().addHistory(new SimpleCity("北京", "bj", "北京"));
        ok(open(act, R.id.itemClearSearchHistory));
        assertEquals(0, FlightCityHistory.getInstance().getCount());
        assertFalse(DataUtils.getPreferences("FlightCityHistory", "").contains("北京"));
    }

    @Test
    public void positionHistoryKeepsOneEntryForTheSameAddressAfterReload() throws Exception {
        // The reloaded history must treat a new but equal Address as the same entry and keep only
        // one.
        new PositionHistory().addHistory("bj", address());
        PositionHistory saved = QHistory.loadHistory(PositionHistory.class);
        saved.addHistory("bj", address());
        assertEquals(1, saved.addressesForCity("bj").size());
    }

    private static Address address() {
        Address a = new Address(Locale.CHINA);
        a.setAddressLine(0, "1 East Chang'an Avenue");
        a.setLocality("Beijing");
        a.setLatitude(39.9);
        a.setLongitude(116.4);
        return a;
    }

    private static AlertDialog open(SettingsActivity act, int row) {
        act.findViewById(row).performClick();
        AppRunner.idle();
        // The dialog is the latest one shown, fetched after the click has been idled through.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void ok(AlertDialog dlg) {
        dlg.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppRunner.idle();
    }

    private static void touch(View v, int action, float x, float y) {
        // Down events use time 0 and other events 100, so a down followed by an up makes a 100 ms
        // press.
        v.dispatchTouchEvent(MotionEvent.obtain(0, action == MotionEvent.ACTION_DOWN ? 0 : 100, action, x, y, 0));
    }

    private static void tap(View v) {
        touch(v, MotionEvent.ACTION_DOWN, 1, 1);
        touch(v, MotionEvent.ACTION_UP, 1, 1);
    }

    /**
     * Notes each reply reaching the settings page ("what key code"); with refuse, the stand-in's
     * answer is turned into a refusal (code 1, "busy") before the page sees it.
     */
    private static List<String> record(SettingsActivity act, boolean refuse) throws Exception {
        // mHandler is declared on BaseFragment, so the field is looked up there and then read and
        // set on the settings fragment.
        Object frag = act.getSupportFragmentManager().findFragmentByTag("TAG_SETTINGS");
        Field f = com.obribex.fragment.BaseFragment.class.getDeclaredField("mHandler");
        f.setAccessible(true);
        Handler real = (Handler) f.get(frag);
        // Copy-on-write, so waitFor can read the list while the handler adds to it.
        List<String> seen = new CopyOnWriteArrayList<>();
        f.set(frag, new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message m) {
                NetworkParam p = (NetworkParam) m.obj;
                // Only replies that carry a result are rewritten; the others pass through and are
                // recorded without a code.
                if (refuse && p.result != null) {
                    p.result.bstatus.code = 1;
                    p.result.bstatus.des = "busy";
                }
                seen.add(m.what + " " + p.key + (p.result == null ? "" : " " + p.result.bstatus.code));
                // The original handler still runs, after any rewrite, so the page reacts to
                // exactly what was recorded.
                real.handleMessage(m);
            }
        });
        return seen;
    }

    private static String read(String path) {
        try {
            return new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    @Test
    public void feedbackWithoutNetworkIsNotSentAndTheScreenStays() throws Exception {
        FeedbackActivity act = startFeedback();
        // With no active network, the page refuses to send, shows a toast and stays open.
        shadowOf(act.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        ((EditText) act.findViewById(R.id.advice_edit)).setText("offline");
        act.findViewById(R.id.advice_btn).performClick();
        assertEquals("Connection failed", ShadowToast.getTextOfLatestToast());
        assertFalse(act.isFinishing());
    }
}
