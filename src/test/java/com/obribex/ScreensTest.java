/*
 * Robolectric tests that start the city-info, scene-detail and sign-in screens directly, through
 * an intent or the screens' own start methods. The scene detail gets a Scene parsed by Gson from
 * SCENE, which gives every field as a string. The sign-in tests type credentials, press login,
 * then expect either a finish with RESULT_OK once the progress dialog closes, or an alert carrying
 * the server's message; screenshots are taken along the way.
 */
package com.obribex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.obribex.model.Scene;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** J16 City info and scene detail, J17 Sign-in; each started by its own start method or intent. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ScreensTest {

    /**
     * The picture is on a local server at port 8080; the detail test waits until that picture has
     * loaded.
     */
    private static final String SCENE = "{\"id\":\"101\",\"city_id\":\"1\",\"name\":\"British Museum\","
            + "\"type\":\"博物馆\",\"info\":\"A museum of human history.\","
            + "\"pic\":\"http://127.0.0.1:8080/img/museum.png\",\"rank\":\"1\",\"lat\":\"51.5\",\"lgt\":\"-0.12\"}";

    @Test
    public void cityInfoAndSceneDetailShowWhatTheyAreGiven() throws Exception {
        // The title shows the city_name extra, and the back button finishes the screen.
        CityInfoActivity info = AppRunner.start(new Intent(AppRunner.app(), CityInfoActivity.class)
                .putExtra("city_name", "London"));
        assertEquals("London", ((TextView) info.findViewById(R.id.title_name)).getText().toString());
        AppRunner.screenshot(info, "j16-city-info");
        info.findViewById(R.id.iv_back).performClick();
        assertTrue(info.isFinishing());

        // The finishing info screen is still a valid context for starting the detail screen.
        SceneDetailActivity.startCity(info, new Gson().fromJson(SCENE, Scene.class));
        SceneDetailActivity scene = AppRunner.startNext();
        assertEquals("British Museum", ((TextView) scene.findViewById(R.id.scene_name_textview)).getText().toString());
        assertEquals("A museum of human history.",
                ((TextView) scene.findViewById(R.id.scene_detail_textview)).getText().toString());
        ImageView pic = scene.findViewById(R.id.scene_detail_imageview);
        // Waits for a drawable with nonzero width, not just any drawable, before the screenshots.
        AppRunner.waitFor(() -> pic.getDrawable() != null && pic.getDrawable().getIntrinsicWidth() > 0);
        AppRunner.screenshot(scene, "j16-scene-detail"); // starts the picture's fade-in
        AppRunner.idleFor(500);
        // The second screenshot, 500 ms after the first, shows the picture after its fade-in has
        // run.
        AppRunner.screenshot(scene, "j16-scene-detail");
    }

    private static UCLoginActivity startLogin() throws Exception {
        // A bare, set-up host activity to start the sign-in for a result.
        CityInfoActivity host = Robolectric.buildActivity(CityInfoActivity.class).setup().get();
        UCLoginActivity.startActivityForResult(host, 1, 9);
        return AppRunner.startNext();
    }

    private static void signIn(Activity act, String user, String pwd) {
        ((EditText) act.findViewById(R.id.et_username)).setText(user);
        ((EditText) act.findViewById(R.id.et_password)).setText(pwd);
        act.findViewById(R.id.btn_login).performClick();
    }

    @Test
    public void signInWithAnAcceptedPairReturnsOk() throws Exception {
        UCLoginActivity act = startLogin();
        // Login starts disabled with both fields empty; a later test shows a username alone still
        // leaves it disabled.
        assertFalse(act.findViewById(R.id.btn_login).isEnabled());
        AppRunner.screenshot(act, "j17-sign-in");
        signIn(act, "traveller", "trip2015");
        AppRunner.idle();
        // Taken while the sign-in runs, so it can be checked as dismissed once the screen
        // finishes.
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog(); // shown while it runs
        AppRunner.waitFor(act::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(act).getResultCode());
        assertFalse(progress.isShowing());
    }

    /** The alert that follows the sign-in's progress dialog. */
    private static AlertDialog refusal() throws Exception {
        // ProgressDialog extends AlertDialog, so the progress dialog must be skipped to get the
        // refusal alert.
        AppRunner.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void refusedSignInShowsTheServersMessage() throws Exception {
        UCLoginActivity act = startLogin();
        ((EditText) act.findViewById(R.id.et_username)).setText("traveller");
        assertFalse(act.findViewById(R.id.btn_login).isEnabled());
        signIn(act, "traveller", "wrong");
        // The alert carries the server's message as sent, and a refusal leaves the screen open.
        assertEquals("密码错误", shadowOf(refusal()).getMessage().toString());
        assertFalse(act.isFinishing());
        // Cleared so the next wait cannot return the first refusal.
        ShadowAlertDialog.reset();
        signIn(act, "nobody", "x");
        assertEquals("用户不存在", shadowOf(refusal()).getMessage().toString());
        act.onBackPressed();
        assertTrue(act.isFinishing());
    }
}
