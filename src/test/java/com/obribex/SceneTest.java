/*
 * Robolectric tests of the home screen's day slider and scene-type row, the scene-picking dialog,
 * and the SceneListAdapter filter rules, on a 360dp screen. launchHome goes through the splash and
 * waits for the city and the tag row, and it records each home in homes. After each test, @After
 * unregisters every recorded home from the default EventBus, so activities do not stay registered
 * into the next test. dragDays and the tap test work out node positions from the bar's size, and
 * the dialog helpers find the scene picker by its class-name tag.
 */
package com.obribex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obribex.adapter.SceneListAdapter;
import com.obribex.fragment.SceneChooseFragment;
import com.obribex.fragment.TravelChooseFragment;
import com.obribex.model.Scene;
import com.obribex.model.SceneTag;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** J5 days and scene types, J6 pick scenes, from the home screen; the slider and filter rules. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SceneTest {

    private final List<MainActivity> homes = new ArrayList<>();

    @After
    public void unregister() {
        homes.forEach(EventBus.getDefault()::unregister);
    }

    /** Launcher → 2 s splash → home, with the city and the scene-type row shown. */
    private MainActivity launchHome() throws Exception {
        AppRunner.grantManifestPermissions();
        AppRunner.start(AppRunner.launchIntent());
        AppRunner.idleFor(2000);
        MainActivity main = AppRunner.startNext();
        homes.add(main);
        TextView city = main.findViewById(R.id.city_name);
        RecyclerView tags = main.findViewById(R.id.sceneTagList);
        AppRunner.waitFor(() -> city.getText().length() > 0 && tags.getChildCount() > 0);
        return main;
    }

    private static void tapTag(MainActivity main, int position) {
        ((RecyclerView) main.findViewById(R.id.sceneTagList)).findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.scene_tag_image).performClick();
    }

    /** Drags the handle from a node by some nodes; draws between moves as a screen would (it picks its node there). */
    private static String dragDays(MainActivity main, int from, float nodes) {
        View bar = main.findViewById(R.id.seekBar);
        // The handle is inset 0.35h on each side, and the track between is split into 4 gaps for
        // the five day nodes. With width 600 and height 100, avg is (600-70)/4 = 132.5, and node 1
        // ("2 Days") sits at 35 + 132.5 = 167.5.
        float h = bar.getHeight(), avg = (bar.getWidth() - 0.7f * h) / 4, x = from * avg + 0.35f * h, y = 0.35f * h;
        // An off-screen canvas, so the bar can be drawn without a real screen.
        Canvas screen = new Canvas(Bitmap.createBitmap(bar.getWidth(), bar.getHeight(), Bitmap.Config.ARGB_8888));
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves, each a tenth of the distance and 20 ms apart, with a draw after each, as a
        // finger's drag would be rendered.
        for (int i = 1; i <= 10; i++) {
            bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x + nodes * avg * i / 10, y, 0));
            AppRunner.idleFor(20);
            bar.draw(screen);
        }
        // The release lands on the final point 300 ms after the press; the day label is read once
        // the main looper is idle.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, x + nodes * avg, y, 0));
        AppRunner.idle();
        return ((TextView) main.findViewById(R.id.day)).getText().toString();
    }

    private static RecyclerView openScenes(MainActivity main, int count) throws Exception {
        main.findViewById(R.id.select_scenes).performClick();
        AppRunner.idle();
        RecyclerView list = dialog(main).findViewById(R.id.scenes_list);
        // Waiting for exactly count children also checks how many scenes the filters let through.
        AppRunner.waitFor(() -> list.getAdapter() != null && list.getChildCount() == count);
        return list;
    }

    private static Dialog dialog(MainActivity main) {
        return ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag(SceneChooseFragment.class.getName())).getDialog();
    }

    @Test
    public void daysAndSceneTypesAreSetAndRestored() throws Exception {
        MainActivity main = launchHome();
        // One node right from node 1 gives node 2, "3 Days"; the private mCurrentDayCount is read
        // reflectively and must agree.
        assertEquals("3 Days", dragDays(main, 1, 1));
        assertEquals(3.0, (double) ReflectionHelpers.getField(main, "mCurrentDayCount"), 0);

        LinearLayoutManager row = (LinearLayoutManager) ((RecyclerView) main.findViewById(R.id.sceneTagList)).getLayoutManager();
        for (int i = 0; i < 2; i++) {
            // Each right arrow scrolls the row by one; the second of idle per tap lets the scroll
            // settle before positions are read.
            main.findViewById(R.id.scene_tag_icon_right).performClick();
            AppRunner.idleFor(1000);
        }
        assertEquals(2, row.findFirstVisibleItemPosition());
        tapTag(main, 4);
        tapTag(main, 5);
        main.findViewById(R.id.scene_tag_icon_left).performClick();
        AppRunner.idleFor(1000);
        assertEquals(1, row.findFirstVisibleItemPosition());

        MainActivity again = launchHome();
        TravelChooseFragment travel = (TravelChooseFragment) again.getSupportFragmentManager()
                .findFragmentByTag(TravelChooseFragment.KEY_PREFIX);
        // Waits until the relaunched home shows tag 4 as off, then expects all eight tags selected
        // except 4 and 5.
        AppRunner.waitFor(() -> !travel.getSceneTagList().get(4).selected);
        for (int i = 0; i < 8; i++) {
            assertEquals("tag " + i, i != 4 && i != 5, travel.getSceneTagList().get(i).selected);
        }
    }

    @Test
    public void sliderSnapsToTheNearestNodeAndClampsAtTheEnd() throws Exception {
        MainActivity main = launchHome();
        assertEquals("2 Days", ((TextView) main.findViewById(R.id.day)).getText().toString());
        // 1 + 1.8 = 2.8 snaps to node 3 ("4 Days"). From 3 by 9 clamps at node 4 ("5 Days"), and
        // from 4 by -9 clamps at node 0 ("1 Day").
        assertEquals("4 Days", dragDays(main, 1, 1.8f));
        assertEquals("5 Days", dragDays(main, 3, 9));
        assertEquals("1 Day", dragDays(main, 4, -9));
    }

    @Test
    public void pickedScenesShowOnHomeAndStayPicked() throws Exception {
        MainActivity main = launchHome();
        tapTag(main, 0); // 自然风光 off: hides Badaling Great Wall
        tapTag(main, 3); // 公园 off: hides Temple of Heaven and Summer Palace
        // Two types off leave three of the city's scenes; each is read and then picked.
        RecyclerView list = openScenes(main, 3);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.scene_text)).getText().toString());
            list.getChildAt(i).findViewById(R.id.scene_selected_iv).performClick();
        }
        // Sorted so the check does not depend on the list's order.
        names.sort(null);
        assertEquals(Arrays.asList("Forbidden City", "National Museum of China", "Wangfujing Street"), names);
        assertEquals("3", ((TextView) main.findViewById(R.id.scene_selected_iv)).getText().toString());

        dialog(main).onBackPressed(); // closes it; the next dialog reads the city's cached list
        AppRunner.idle();
        // The reopened dialog must show all three picks marked.
        list = openScenes(main, 3);
        for (int i = 0; i < 3; i++) {
            ImageView mark = list.getChildAt(i).findViewById(R.id.scene_selected_iv);
            assertEquals(R.drawable.scene_selected, shadowOf(mark.getDrawable()).getCreatedFromResId());
        }
    }

    /** Hidden: a type containing a switched-off name, any case; a pick counts over all scenes. */
    @Test
    public void switchedOffTypesHideScenesWhosePicksStillCount() {
        // Scene 2 carries "PARK", so the switched-off "park" tag hides it; scene 4 is hidden by
        // the switched-off "公园" tag. Scenes 1 and 3 stay, giving 2 items. Scene 2 is already
        // selected.
        List<Scene> scenes = new Gson().fromJson("[{id:'1',type:'历史古迹,博物馆'},{id:'2',type:'Temple,PARK',selected:true},"
                + "{id:'3',type:'购物'},{id:'4',type:'公园'}]", new TypeToken<List<Scene>>() { }.getType());
        SceneTag park = new SceneTag("park", 0, 0), shopping = new SceneTag("购物", 0, 0), zoo = new SceneTag("公园", 0, 0);
        shopping.selected = true;
        List<Object> picked = new ArrayList<>();
        SceneListAdapter adapter = new SceneListAdapter(new ArrayList<>(scenes), new ArrayList<>(Arrays.asList(park, shopping, zoo)),
                (n, ids) -> picked.addAll(Arrays.asList(n, ids)), AppRunner.app());
        assertEquals(2, adapter.getItemCount());

        SceneListAdapter.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(AppRunner.app()), 0);
        // Position 1 is scene 3. Picking it reports 2 picks with ids [2, 3], because the hidden
        // scene 2 still counts.
        adapter.onBindViewHolder(holder, 1);
        holder.sceneSelectedImage.performClick();
        assertEquals(Arrays.asList(2, Arrays.asList(2, 3)), picked);
    }

    /** On a 360dp mdpi phone the day nodes sit under 100 px apart; a tap on a node's dot picks that node. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-mdpi")
    public void tappingADayDotPicksThatDay() throws Exception {
        MainActivity main = launchHome();
        View bar = main.findViewById(R.id.seekBar);
        // x is node 3 ("4 Days"); y sits 15 px below 0.62 of the height, on the dot, not on the
        // handle line the drag test uses.
        float h = bar.getHeight(), x = 0.35f * h + 3 * (bar.getWidth() - 0.7f * h) / 4, y = 0.62f * h + 15;
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Release at the same point 50 ms later makes a tap, not a drag.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        AppRunner.idle();
        assertEquals("4 Days", ((TextView) main.findViewById(R.id.day)).getText().toString());
    }
}
