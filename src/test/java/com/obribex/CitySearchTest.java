/*
 * Opens CityActivity via CityActivity.startCity from a CityInfoActivity host, types into its
 * suggestion box and reads the rows its list adapter holds. It then taps a row and checks the
 * SimpleCity returned in the result intent and recorded in the flight or hotel history singletons.
 * Searches wait for a pause, so the helper advances the looper past it and waits for the progress
 * circle to hide before reading. Cities come from the bundled database, so expected counts and
 * names follow its contents.
 */
package com.obribex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.obribex.model.FlightCityHistory;
import com.obribex.model.HotelCityHistory;
import com.obribex.model.SimpleCity;
import com.obribex.utils.SuggestListItem;
import com.obribex.utils.suggestion.CityActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

/** J18 City search: CityActivity.startCity, cities from the bundled database. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CitySearchTest {

    private static CityActivity start(int type) throws Exception {
        CityInfoActivity host = Robolectric.buildActivity(CityInfoActivity.class).setup().get();
        // The activity is rebuilt from the captured intent rather than delivered to the host, so
        // no result ever reaches the host.
        CityActivity.startCity(host, type, "城市", CityActivity.REQUEST_CODE_CITY);
        Intent next = shadowOf(AppRunner.app()).getNextStartedActivity();
        // The window gains focus once shown, as on a device; the tabs are filled then.
        CityActivity act = Robolectric.buildActivity(CityActivity.class, next).setup().windowFocusChanged(true).get();
        AppRunner.idle();
        return act;
    }

    /** Types the text, lets the 500 ms pause pass and returns the rows shown. */
    @SuppressWarnings("unchecked")
    private static List<String> search(CityActivity act, String text) throws Exception {
        ((EditText) act.findViewById(R.id.et_suggest)).setText(text);
        // 600 ms clears the 500 ms pause with room to spare; waitFor then covers the lookup
        // itself.
        AppRunner.idleFor(600);
        ListView list = act.findViewById(R.id.listview);
        View progress = act.findViewById(R.id.progressCircle);
        AppRunner.waitFor(() -> progress.getVisibility() == View.GONE && list.getVisibility() == View.VISIBLE);
        List<String> rows = new ArrayList<>();
        ListAdapter a = list.getAdapter();
        for (int i = 0; i < a.getCount(); i++) {
            // Each adapter item wraps a city; describe is the text the row shows, including
            // pinyin, codes or distance notes.
            rows.add(((SuggestListItem<SimpleCity>) a.getItem(i)).describe);
        }
        return rows;
    }

    /**
     * No view is passed; performItemClick still reaches the list's item-click listener with
     * position 0.
     */
    private static SimpleCity tapFirst(CityActivity act) {
        ((ListView) act.findViewById(R.id.listview)).performItemClick(null, 0, 0);
        assertTrue(act.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(act).getResultCode());
        return (SimpleCity) shadowOf(act).getResultIntent().getSerializableExtra("result");
    }

    @Test
    public void flightCitiesListedAndFoundByNameAreReturned() throws Exception {
        CityActivity act = start(CityActivity.TYPE_FLIGHT_CITY);
        ListView tab = act.findViewById(R.id.tag1);
        assertEquals(7, tab.getAdapter().getCount());
        assertEquals("北京", ((SimpleCity) tab.getAdapter().getItem(0)).cityName);
        AppRunner.screenshot(act, "j18-city-search-start");
        assertEquals("[上海]", search(act, "上海").toString());
        AppRunner.screenshot(act, "j18-city-search");
        assertEquals("上海", tapFirst(act).cityName);
        // The tapped city becomes the most recent flight-history entry.
        assertEquals("上海", FlightCityHistory.getInstance().getCities().getFirst().cityName);

        // A fresh picker again returns the first tab's first row, 北京, when that row is tapped.
        act = start(CityActivity.TYPE_FLIGHT_CITY);
        ((ListView) act.findViewById(R.id.tag1)).performItemClick(null, 0, 0);
        assertEquals("北京", ((SimpleCity) shadowOf(act).getResultIntent().getSerializableExtra("result")).cityName);
    }

    @Test
    public void flightSearchMatchesPinyinAndAirportCode() throws Exception {
        CityActivity act = start(CityActivity.TYPE_FLIGHT_CITY);
        assertEquals("[杭州(hz)]", search(act, "hz").toString());
        assertEquals("[杭州(hangzhou)]", search(act, "hangz").toString());
        assertEquals("[东京(NRT)]", search(act, "NRT").toString());
        List<String> nearby = search(act, "苏州");
        // The nearby-airport rows are sorted so the assertion does not depend on their order.
        java.util.Collections.sort(nearby);
        assertEquals("[苏州：邻近机场，上海——90公里, 苏州：邻近机场，杭州——150公里]", nearby.toString());
        // A query with no match yields a single placeholder row.
        assertEquals("[No result]", search(act, "zzz").toString());
    }

    @Test
    public void hotelSearchMatchesPinyinAndAliasAndIsReturned() throws Exception {
        CityActivity act = start(CityActivity.TYPE_HOTEL_CITY);
        assertEquals(9, ((ListView) act.findViewById(R.id.tag1)).getAdapter().getCount());
        assertEquals("[三亚(sy)]", search(act, "sy").toString());
        // An alias query finds the city and the row shows the alias with its pinyin; the returned
        // city keeps its plain name and its url.
        assertEquals("[广州(羊城)(yangcheng)]", search(act, "yangc").toString());
        SimpleCity city = tapFirst(act);
        assertEquals("广州", city.cityName);
        assertEquals("guangzhou", city.getCityUrl());
        assertEquals("广州", HotelCityHistory.getInstance().getCities().getFirst().cityName);
    }

    @Test
    @Config(qualifiers = "w360dp-h240dp-xhdpi")
    public void titleToggleOpensTheInternationalTabWhoseIndexJumpsToTheTouchedSection() throws Exception {
        // The 240dp-high window makes the second tab's list long enough to scroll beside its index
        // strip.
        CityActivity act = start(CityActivity.TYPE_FLIGHT_CITY);
        View second = act.findViewById(R.id.rb2);
        assertTrue(second.isShown());
        second.performClick();
        AppRunner.idle();
        ListView tab = act.findViewById(R.id.tag2);
        View index = act.findViewById(R.id.sideIndex2);
        // the strip was laid out while its tab was hidden; a touch at its foot, then its head
        touchIndex(index, index.getHeight() - 1);
        // A touch near the bottom jumps past the first row; a touch near the top returns to row 0.
        assertTrue(tab.getFirstVisiblePosition() > 0);
        touchIndex(index, 1);
        assertEquals(0, tab.getFirstVisiblePosition());
    }

    private static void touchIndex(View index, float y) {
        // A lone ACTION_DOWN makes the index jump; the idle lets the list settle before its
        // position is read.
        index.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, y, 0));
        AppRunner.idle();
    }
}
