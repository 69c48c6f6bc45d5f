/*
 * Robolectric tests of the about screen: each starts the activity through AppRunner on a fixed
 * 360x640dp xhdpi screen, taps its rows or icon, and checks which intent, dialog or toast results.
 * next pops the next started intent not yet consumed from the shadow application, so null means
 * nothing was launched. answer presses a button of the newest alert dialog, then idles the looper
 * so the dialog's click handling has run before its closing is checked.
 */
package com.obribex;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.obribex.constants.QunarAppConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** J10 About: the about screen, opened from home's menu (PlanTest) with its own intent here. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AboutTest {

    private static Activity about() throws Exception {
        return AppRunner.start(new Intent(AppRunner.app(), AboutUsActivity.class));
    }

    private static Intent next() {
        return shadowOf(AppRunner.app()).getNextStartedActivity();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void updateCheckSaysLatestWhenClientIsNotOlder() throws Exception {
        // The installed version name is set before launch, so the screen reads it as it is
        // created.
        shadowOf(AppRunner.app().getPackageManager())
                .getInternalMutablePackageInfo(AppRunner.app().getPackageName()).versionName = "1.2.0";
        Activity about = about();
        assertEquals("1.2.0", text(about, R.id.version_name));
        AppRunner.screenshot(about, "about");
        about.findViewById(R.id.ilUpdate).performClick();
        // The check may finish only later, so waitFor idles the looper until the update text
        // changes, failing after ten seconds.
        AppRunner.waitFor(() -> "已是最新版本".equals(text(about, R.id.textUpdate)));
        assertNull(next());
    }

    @Test
    public void weiboOpensBrowserWapAndTelAskFirst() throws Exception {
        Activity about = about();
        // The weibo row starts WebActivity at once, with no dialog.
        about.findViewById(R.id.ilWeibo).performClick();
        assertEquals("http://weibo.com", next().getStringExtra(WebActivity.WEBVIEW_URL));

        about.findViewById(R.id.ilWap).performClick();
        // The wap row asks first: no intent exists until the dialog's positive button is pressed.
        assertNull(next());
        answer(DialogInterface.BUTTON_POSITIVE);
        Intent wap = next();
        assertEquals(WebActivity.class.getName(), wap.getComponent().getClassName());
        assertEquals("http://travel.example", wap.getStringExtra(WebActivity.WEBVIEW_URL));

        about.findViewById(R.id.ilTel).performClick();
        // Declining the call dialog launches nothing; only a second tap answered positively yields
        // the dial intent.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertNull(next());
        about.findViewById(R.id.ilTel).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        Intent dial = next();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:5550123", dial.getDataString());
    }

    private static void answer(int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(button).performClick();
        AppRunner.idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void iconToastsOnEleventhTapAndLongPressAfterFiveOpensEgg() throws Exception {
        Activity about = about();
        android.view.View icon = about.findViewById(R.id.qunarIcon);
        // Clicks count across the test: after four, a long press does nothing; after five, it
        // opens the egg page; the toast appears only on the eleventh click and shows
        // QunarAppConstants.COMMON_URL.
        for (int i = 0; i < 4; i++) {
            icon.performClick();
        }
        icon.performLongClick();
        assertNull(next());
        icon.performClick();
        icon.performLongClick();
        assertEquals("http://touch.portal.example/h5/egg", next().getStringExtra(WebActivity.WEBVIEW_URL));
        for (int i = 0; i < 5; i++) {
            icon.performClick();
        }
        assertNull(ShadowToast.getLatestToast());
        icon.performClick();
        assertEquals(QunarAppConstants.COMMON_URL, ShadowToast.getTextOfLatestToast());
    }
}
