/*
 * Presents a city picker with two alphabetical tabs, both built from the city list passed in the
 * launching intent, plus a search box whose text is matched against that same list on a background
 * thread after a 500 ms pause. The handler callback orders the asynchronous steps: the delayed
 * search request, the arrival of its results, and the late attachment of the international hotel
 * adapter. Tab switches, typing and search results all go through changeListViewVisibilities,
 * which shows one of the two tabs or the result list. The side letter strips are rebuilt on every
 * window focus change from whichever adapters are current. A tapped city is returned to the caller
 * and then written to the history that matches the picker type.
 */
package com.obribex;

import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obribex.adapter.DoudianCitiesAdapter;
import com.obribex.db.DoudianCityDBDao;
import com.obribex.db.FlightCityDBDao;
import com.obribex.db.HotelCityDBDao;
import com.obribex.model.City;
import com.obribex.model.DoudianCityHistory;
import com.obribex.model.FlightCityHistory;
import com.obribex.model.FlightForeignCityHistory;
import com.obribex.model.HotelCityHistory;
import com.obribex.model.SimpleCity;
import com.obribex.model.response.LocationResult;
import com.obribex.utils.BaseFlipActivity;
import com.obribex.utils.BitmapHelper;
import com.obribex.utils.FlipActivityHelper;
import com.obribex.utils.IBaseActFrag;
import com.obribex.utils.Pair;
import com.obribex.utils.QArrays;
import com.obribex.utils.SuggestListItem;
import com.obribex.utils.inject.From;
import com.obribex.utils.suggestion.AmazingListView;
import com.obribex.utils.suggestion.ResultListAdapter;
import com.obribex.view.TitleBarItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Launched through the startCity helpers, which pack the type, the title and, in the longest
 * overload, the flags and city list into the bundle that onCreate reads.
 */
public class DoudianCityActivity extends BaseFlipActivity implements AdapterView.OnItemClickListener {

    @From(R.id.tag1)
    private AmazingListView listView1;
    @From(R.id.tag2)
    private AmazingListView listView2;
    @From(R.id.et_suggest)
    private EditText editText;
    @From(R.id.btn_delete)
    private ImageView deleteIcon;
    @From(R.id.sideIndex1)
    private LinearLayout llSideIndex1;
    @From(R.id.sideIndex2)
    private LinearLayout llSideIndex2;
    @From(R.id.rlTab1)
    private RelativeLayout rlTab1;
    @From(R.id.rlTab2)
    private RelativeLayout rlTab2;
    @From(R.id.listview)
    private ListView lvResult;
    /**
     * Inflated with the toggle layout in onCreate; the first button selects tab 1 and the second
     * selects tab 2, and isChecked on the first is what later decides domestic versus foreign
     * history.
     */
    private RadioButton radioButton1, radioButton2;
    private RadioGroup titleToggleButton;
    private FlightCityDBDao flightCityDBDao;
    private HotelCityDBDao hotelCityDBDao;
    private DoudianCityDBDao doudianCityDBDao;
    /**
     * Replaced in onCreate by the intent's parcelable list, which is null when the caller used an
     * overload that sends no list; getSuggestion checks for that null.
     */
    private List<City> mAllCities = new ArrayList<City>();
    /**
     * Bundle key under which the longest startCity overload stores the city list.
     */
    public static final String CITY_LIST = "city_list";

    /**
     * tab1Adapter feeds listView1 and the first letter strip; tab2Adapter feeds listView2 and, for
     * hotels, is swapped for a newly built adapter by the loader thread.
     */
    private DoudianCitiesAdapter tab1Adapter, tab2Adapter;

    /**
     * One of the TYPE_ constants, read from the bundle with flight as the default; it selects
     * which adapter data is built and which history receives a pick.
     */
    private int type;
    public static final int TYPE_FLIGHT_CITY = 1;
    public static final int TYPE_HOTEL_CITY = 2;
    public static final int TYPE_SELF_DRIVE_CITY = 3;
    private FlipActivityHelper flipActivityHelper;

    private LocationResult mLocationResult;

    /**
     * Message codes handled by the callback from genCallback.
     */
    private static final int LOADED_FOREIGN_HOTEL_CITY = 501;
    private static final int LOADED_SUGGESTION = 504;
    private static final int MSG_REQUEST_SUGGESTION = 505;

    @From(R.id.progressCircle)
    private ProgressBar progressCircle;

    /**
     * Supplies the callback for the base class handler mHandler. The worker threads only post
     * messages to it, so view changes for loading and searching are made in these cases rather
     * than on those threads.
     */
    @Override
    protected Handler.Callback genCallback() {
        return new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case LOADED_FOREIGN_HOTEL_CITY:
                        // Calling onWindowFocusChanged directly rebinds both list views to the
                        // current adapters and rebuilds both letter strips, which is how the newly
                        // built tab2Adapter gets attached.
                        onWindowFocusChanged(true);
                        tab2Adapter.notifyDataSetChanged();
                        // Closes the progress display opened with the same text in the tab
                        // listener.
                        onCloseProgress("\u6b63\u5728\u8f7d\u5165\u56fd\u9645\u57ce\u5e02...");
                        break;
                    case MSG_REQUEST_SUGGESTION:
                        // Reached 500 ms after the last keystroke, because every text change
                        // removes any pending request and posts a new one.
                        progressCircle.setVisibility(View.VISIBLE);
                        deleteIcon.setVisibility(View.VISIBLE);

                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // The query text travels with its results in the message so the
                                // reply can be matched against what is in the box when it arrives.
                                mHandler.obtainMessage(LOADED_SUGGESTION, new Pair<String, List<SuggestListItem<SimpleCity>>>(editText
                                        .getText().toString(), getSuggestion(editText.getText()
                                        .toString(), type, true))).sendToTarget();
                            }
                        }).start();

                        break;
                    case LOADED_SUGGESTION:
                        // A reply whose query no longer matches the box is dropped, so a slow
                        // search cannot overwrite newer results; e.g. results for "be" that arrive
                        // after the box reads "bei" are ignored.
                        suggested = (Pair<String, List<SuggestListItem<SimpleCity>>>) msg.obj;
                        if (suggested.first.equals(editText.getText().toString())) {
                            resultListAdapter.setData(suggested.second);
                            progressCircle.setVisibility(View.GONE);
                            // Mode 3 hides both tabs and shows the result list.
                            changeListViewVisibilities(3);
                        }
                        break;
                }
                // Returning false lets the handler's own handleMessage also see each message.
                return false;
            }
        };
    }

    private ResultListAdapter resultListAdapter;

    /**
     * Order matters here: type is read before the adapter switch, and the adapters exist before
     * the first focus change binds them to the list views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.flighthotel_cityinput);
        mRoot.setBackgroundResource(R.drawable.tour_bg);
        titleToggleButton = (RadioGroup) View.inflate(DoudianCityActivity.this, R.layout.tiltle_toggle,
                null);
        radioButton1 = (RadioButton) titleToggleButton.findViewById(R.id.rb1);
        radioButton2 = (RadioButton) titleToggleButton.findViewById(R.id.rb2);
        // Tab 1 starts selected, matching the changeListViewVisibilities(1) call near the end of
        // onCreate.
        radioButton1.setChecked(true);
        radioButton2.setChecked(false);
        mAllCities = getIntent().getParcelableArrayListExtra(CITY_LIST);
        if (myBundle != null) {
            // Both flags default to true, so a launch through the two shorter startCity overloads,
            // which set neither, shows the second tab and the toggle.
            if (!myBundle.getBoolean("isShowInternation", true)) {
                radioButton2.setVisibility(View.GONE);
            }
            if (!myBundle.getBoolean("show_right_top_btn", true)) {
                titleToggleButton.setVisibility(View.GONE);
            }
        }
        titleToggleButton.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each choice clears the search box; the text watcher then sees empty text and
                // reapplies the visibility of the checked tab.
                if (radioButton1.getId() == checkedId) {
                    // 国内
                    changeListViewVisibilities(1);
                    editText.setText("");
                } else if (radioButton2.getId() == checkedId) {
                    // 国际
                    changeListViewVisibilities(2);
                    editText.setText("");

                    // 延迟加载listView
                    if (type == TYPE_HOTEL_CITY) {
                        // International hotel cities are filled on first visit only, off the main
                        // thread into a new adapter that the loaded message attaches; later visits
                        // reuse the loaded data.
                        if (tab2Adapter.getData().size() == 0) {
                            // Shows a progress display whose text matches the one the loaded
                            // message closes.
                            onShowProgress("\u6b63\u5728\u8f7d\u5165\u56fd\u9645\u57ce\u5e02...", false, null);
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    // Built from the same mAllCities as tab 1, but with false as
                                    // the first setData argument.
                                    DoudianCitiesAdapter loaded = new DoudianCitiesAdapter(mAllCities);
                                    loaded.setData(false, TYPE_HOTEL_CITY);
                                    tab2Adapter = loaded;
                                    mHandler.sendEmptyMessage(LOADED_FOREIGN_HOTEL_CITY);
                                }
                            }).start();
                        }
                    }
                }
            }
        });
        // The helper receives the launch bundle and flipping starts enabled; the toggle's touch
        // listener below switches it off while a finger is down.
        flipActivityHelper = new FlipActivityHelper(this);
        flipActivityHelper.onCreate(myBundle);
        flipActivityHelper.setCanFlip(true);
        // Layout for the toggle inside its title bar item: fills the item, sits right and
        // vertically centred, with 5 dp margins and 10 dp on the right.
        LayoutParams param = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        param.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        param.topMargin = BitmapHelper.dip2px(this, 5f);
        param.leftMargin = BitmapHelper.dip2px(this, 5f);
        param.rightMargin = BitmapHelper.dip2px(this, 10f);
        param.bottomMargin = BitmapHelper.dip2px(this, 5f);

        setTitleBarStyle(TITLE_BAR_STYLE_TRANSPARENT);
        String cityStr = myBundle.getString("title");
        TitleBarItem toggleItem = new TitleBarItem(this);
        toggleItem.addView(titleToggleButton, param);
        setTitleBar(TextUtils.isEmpty(cityStr) ? "\u9009\u62e9\u57ce\u5e02" : cityStr, true, toggleItem);
        // cityStr is reused for the title colour call, so it gets the same fallback text that the
        // title used.
        if (TextUtils.isEmpty(cityStr)) {
            cityStr = "\u9009\u62e9\u57ce\u5e02";
        }
        setTitleTextColor(cityStr, Color.WHITE);
        // Any type other than the three constants builds no adapter data in the switch below.
        type = myBundle.getInt("type", TYPE_FLIGHT_CITY);

        // A zero cache colour hint keeps the background visible behind rows while the list
        // scrolls.
        listView1.setCacheColorHint(0);
        listView2.setCacheColorHint(0);

        listView1.setOnItemClickListener(this);
        listView2.setOnItemClickListener(this);
        // Each tab list gets its own header view inflated from the same layout.
        listView1.setPinnedHeaderView(LayoutInflater.from(this).inflate(R.layout.item_header, listView1, false));
        listView2.setPinnedHeaderView(LayoutInflater.from(this).inflate(R.layout.item_header, listView2, false));
        listView1.setDividerHeight(0);
        listView2.setDividerHeight(0);

        resultListAdapter = new ResultListAdapter(this);
        lvResult.setCacheColorHint(0);
        lvResult.setAdapter(resultListAdapter);
        // All three lists share this activity's onItemClick, which tells them apart by view id.
        lvResult.setOnItemClickListener(this);
        tab1Adapter = new DoudianCitiesAdapter(mAllCities);
        tab2Adapter = new DoudianCitiesAdapter(mAllCities);
        // 延迟加载listView
        switch (type) {
            case TYPE_FLIGHT_CITY:
                tab1Adapter.setData(true, TYPE_FLIGHT_CITY);
                tab2Adapter.setData(false, TYPE_FLIGHT_CITY);
                break;
            case TYPE_HOTEL_CITY:
                tab1Adapter.setData(true, TYPE_HOTEL_CITY);
                break;

            case TYPE_SELF_DRIVE_CITY:
                tab1Adapter.setData(true, TYPE_SELF_DRIVE_CITY);
                break;
        }

        // Caps the search text at 50 characters.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Removing the pending request first means only the last change within 500 ms
                // starts a search; e.g. three letters typed 200 ms apart send one request, 500 ms
                // after the third.
                mHandler.removeMessages(MSG_REQUEST_SUGGESTION);

                // A search already running for earlier text still posts its reply, but its query
                // no longer equals the empty box, so the handler drops it.
                if (s.length() == 0) {
                    resultListAdapter.clear();
                    progressCircle.setVisibility(View.GONE);
                    deleteIcon.setVisibility(View.GONE);
                    changeListViewVisibilities(radioButton1.isChecked() ? 1 : 2);
                } else {
                    mHandler.sendEmptyMessageDelayed(MSG_REQUEST_SUGGESTION, 500);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Clicks on the delete icon go to onClick below.
        deleteIcon.setOnClickListener(this);

        flightCityDBDao = new FlightCityDBDao(this, null);
        hotelCityDBDao = new HotelCityDBDao(this, null);
        doudianCityDBDao = new DoudianCityDBDao(this, null);

        // Initial view: tab 1 shown, tab 2 and the result list hidden.
        changeListViewVisibilities(1);

        // Flipping is switched off from DOWN until UP on the toggle, and MOVE marks the touch as
        // horizontal scrolling for the helper; returning false leaves the event to the radio
        // buttons.
        titleToggleButton.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, android.view.MotionEvent event) {
                int action = event.getAction();
                if (action == MotionEvent.ACTION_UP) {
                    flipActivityHelper.setCanFlip(true);
                } else if (action == MotionEvent.ACTION_DOWN) {
                    flipActivityHelper.setCanFlip(false);
                } else if (action == MotionEvent.ACTION_MOVE) {
                    flipActivityHelper.setTouchOnHScroll(true);
                }
                return false;
            }
        });
    }

    /**
     * Uses REQUEST_CODE_CITY and sends no city list, so mAllCities is null in the launched
     * activity.
     */
    public static void startCity(IBaseActFrag context, int type, String title) {
        startCity(context, type, title, REQUEST_CODE_CITY);
    }

    public static void startCity(IBaseActFrag context, int type, String title, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString("title", title);
        context.qStartActivityForResult(DoudianCityActivity.class, bundle,
                requestCode);
    }

    /**
     * Copies the list into an ArrayList because putParcelableArrayList takes only that type; the
     * city list must be non-null here, since addAll is called on it.
     */
    public static void startCity(IBaseActFrag context, int type, String title, int requestCode,
                                 boolean isShowInternation, boolean showRightTopBtn, List<City> cityList) {
        ArrayList<City> list = new ArrayList<City>();
        list.addAll(cityList);

        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString("title", title);
        bundle.putBoolean("isShowInternation", isShowInternation);
        bundle.putBoolean("show_right_top_btn", showRightTopBtn);
        bundle.putParcelableArrayList(CITY_LIST, list);
        context.qStartActivityForResult(DoudianCityActivity.class, bundle,
                requestCode);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The flip helper writes its state into the bundle before the base class saves the rest.
        flipActivityHelper.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch goes to the flip helper, which decides what reaches the views; this method
        // does not call super itself.
        return flipActivityHelper.dispatchTouchEvent(ev);
    }

    /**
     * Default request code used by the shortest startCity overload.
     */
    public static final int REQUEST_CODE_CITY = 3856;

    @Override
    public void onBackPressed() {
        // Pops a fragment back stack entry if there is one; only when nothing was popped does the
        // activity finish, with no enter animation and a slide-out-right exit.
        if (getSupportFragmentManager().popBackStackImmediate() == false) {
            finish();
            overridePendingTransition(0, R.anim.slide_out_right);
        }
    }

    /**
     * Mode 1 shows tab 1, 2 shows tab 2, 3 shows the result list; any other value changes nothing.
     */
    private void changeListViewVisibilities(int mode) {
        switch (mode) {
            case 1:
                rlTab1.setVisibility(View.VISIBLE);
                rlTab2.setVisibility(View.GONE);
                lvResult.setVisibility(View.GONE);
                break;
            case 2:
                rlTab1.setVisibility(View.GONE);
                rlTab2.setVisibility(View.VISIBLE);
                lvResult.setVisibility(View.GONE);
                break;
            case 3:
                rlTab1.setVisibility(View.GONE);
                rlTab2.setVisibility(View.GONE);
                lvResult.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Clearing the text triggers the watcher's empty branch, which restores the checked tab.
        if (v.getId() == deleteIcon.getId()) {
            editText.setText("");
            hideSoftInput();
        }
    }

    /**
     * Pixel height of one section in each letter strip, used to map a touch's y position to a
     * section.
     */
    private float heightPerItem1, heightPerItem2;

    /**
     * Runs on every focus change, not just the first, so it also serves as the refresh after
     * tab2Adapter is replaced. The strip heights it reads are zero until layout has run.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        listView1.setAdapter(tab1Adapter);
        llSideIndex1.removeAllViews();
        List<Pair<String, List<SimpleCity>>> data1 = tab1Adapter.getData();
        int count = data1.size();
        // With fewer than four sections, letters are weighted by city count plus one, and a blank
        // filler takes weight 10 minus the total city count; e.g. sections of 2 and 3 cities get
        // weights 3 and 4, and the filler gets 5.
        if (count < 4) {
            int ocuppiedCount = 0;
            for (int i = 0; i < count + 1; i++) {
                if (i == count) {
                    TextView tmpTV = new TextView(this);
                    tmpTV.setGravity(Gravity.CENTER);
                    tmpTV.setTextColor(0xff339999);
                    tmpTV.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                            LayoutParams.WRAP_CONTENT, 10 - ocuppiedCount);

                    tmpTV.setLayoutParams(params);
                    llSideIndex1.addView(tmpTV);
                } else {
                    String tmpLetter = data1.get(i).first;
                    List<SimpleCity> cityList = data1.get(i).second;
                    int cityCount = 0;
                    if (!QArrays.isEmpty(cityList)) {
                        cityCount = cityList.size();
                    }
                    ocuppiedCount += cityCount;
                    TextView tmpTV = new TextView(this);
                    tmpTV.setText(tmpLetter);
                    tmpTV.setGravity(Gravity.CENTER);
                    tmpTV.setTextColor(0xff339999);
                    tmpTV.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                            LayoutParams.WRAP_CONTENT, cityCount + 1);

                    tmpTV.setLayoutParams(params);
                    llSideIndex1.addView(tmpTV);
                }

            }
        } else {
            // With four or more sections every letter gets equal weight 1.
            for (int i = 0; i < count; i++) {
                String tmpLetter = data1.get(i).first;
                TextView tmpTV = new TextView(this);
                tmpTV.setText(tmpLetter);
                tmpTV.setGravity(Gravity.CENTER);
                tmpTV.setTextColor(0xff339999);
                tmpTV.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                        LayoutParams.WRAP_CONTENT, 1);
                tmpTV.setLayoutParams(params);
                llSideIndex1.addView(tmpTV);
            }

        }

        // The tab 2 strip always uses equal weights, whatever the section count.
        listView2.setAdapter(tab2Adapter);
        llSideIndex2.removeAllViews();
        List<Pair<String, List<SimpleCity>>> data2 = tab2Adapter.getData();
        for (int i = 0; i < data2.size(); i++) {
            String tmpLetter = data2.get(i).first;
            TextView tmpTV = new TextView(this);
            tmpTV.setText(tmpLetter);
            tmpTV.setGravity(Gravity.CENTER);
            tmpTV.setTextColor(0xff339999);
            tmpTV.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT, 1);
            tmpTV.setLayoutParams(params);
            llSideIndex2.addView(tmpTV);
        }

        // With no sections the strip gets no touch delegate, so no index jump is installed.
        if (tab1Adapter.getData().size() > 0) {
            // Float.valueOf forces float division; e.g. 500 px over 25 sections gives 20 px, and a
            // touch at y=130 selects section 6. The height is read again on each touch, because a
            // strip on the hidden tab has no height yet.
            heightPerItem1 = llSideIndex1.getHeight() / Float.valueOf(tab1Adapter.getData().size());
            // The delegate is subclassed only to receive the strip's own touches, and its empty
            // Rect is not used because onTouchEvent is overridden. DOWN greys the strip, UP or
            // CANCEL resets its colour, and every event, moves included, jumps the list to the
            // section under the finger.
            llSideIndex1.setTouchDelegate(new TouchDelegate(new Rect(), llSideIndex1){
                @Override
                public boolean onTouchEvent(MotionEvent event) {
                    switch (event.getAction()){
                        case MotionEvent.ACTION_DOWN:
                            llSideIndex1.setBackgroundColor(0xcccccccc);
                            break;
                        case MotionEvent.ACTION_CANCEL:
                        case MotionEvent.ACTION_UP:
                            llSideIndex1.setBackgroundColor(0xffffff);
                            break;
                    }
                    heightPerItem1 = llSideIndex1.getHeight() / Float.valueOf(tab1Adapter.getData().size());
                    int index = (int) (event.getY() / heightPerItem1);
                    // Converts the section index into a list position for setSelection.
                    int position = tab1Adapter.getPositionForSection(index);
                    listView1.setSelection(position);
                    return true;
                }
            });
        }
        if (tab2Adapter.getData().size() > 0) {
            // Same mapping as tab 1, applied to the second strip and listView2.
            heightPerItem2 = llSideIndex2.getHeight() / Float.valueOf(tab2Adapter.getData().size());
            llSideIndex2.setTouchDelegate(new TouchDelegate(new Rect(), llSideIndex2){
                @Override
                public boolean onTouchEvent(MotionEvent event) {
                    switch (event.getAction()){
                        case MotionEvent.ACTION_DOWN:
                            llSideIndex2.setBackgroundColor(0xcccccccc);
                            break;
                        case MotionEvent.ACTION_CANCEL:
                        case MotionEvent.ACTION_UP:
                            llSideIndex2.setBackgroundColor(0xffffff);
                            break;
                    }
                    heightPerItem2 = llSideIndex2.getHeight() / Float.valueOf(tab2Adapter.getData().size());
                    int index = (int) (event.getY() / heightPerItem2);
                    int position = tab2Adapter.getPositionForSection(index);
                    listView2.setSelection(position);
                    return true;
                }
            });
        }
    }

    /**
     * Latest search reply taken from a message: the query text it was computed for, and its items.
     */
    private Pair<String, List<SuggestListItem<SimpleCity>>> suggested;

    /**
     * 根据关键字获得提示
     *
     * @param isGN 国内
     */
    private List<SuggestListItem<SimpleCity>> getSuggestion(String s, int type, boolean isGN) {
        List<SuggestListItem<SimpleCity>> suggestions = new ArrayList<SuggestListItem<SimpleCity>>();
        List<City> list = mAllCities;
        // A null city list yields an empty suggestion list.
        if (list != null) {
            // Case-insensitive substring match on the display name, kept in list order; e.g. "bei"
            // matches any name containing "Bei".
            for (City city : list) {
                if (city.getCity_name_tosuer().toLowerCase().contains(s.toLowerCase())) {
                    // 生成Item
                    SuggestListItem<SimpleCity> si = new SuggestListItem<SimpleCity>();
                    SimpleCity sc = new SimpleCity();
                    // Name, jpy and searchKey all receive the same display name, and describe
                    // repeats it as the row text.
                    sc.cityName = city.getCity_name_tosuer();
                    sc.jpy = city.getCity_name_tosuer();
                    sc.searchKey = city.getCity_name_tosuer();
                    sc.id = city.getId();
                    si.targetField = sc;
                    si.describe = sc.cityName;
                    suggestions.add(si);
                }
            }
        }
        return suggestions;
    }

    @Override
    public void onItemClick(AdapterView<?> av, View view, int position, long id) {
        // Both tab lists yield a SimpleCity directly, while the result list yields a
        // SuggestListItem that wraps it; the two branches differ only in that unwrapping.
        if (av.getId() == listView1.getId() || av.getId() == listView2.getId()) {
            try {
                Bundle bundle = new Bundle();

                SimpleCity result = (SimpleCity) av.getItemAtPosition(position);
                Log.d("test", "result:" + result.id);
                bundle.putSerializable("result", result);
                // History is recorded only after the result has been handed back; an exception in
                // either step, such as a failed cast, ends in finish().
                qBackForResult(RESULT_OK, bundle);

                // Flight picks go to the domestic or foreign history according to the checked tab;
                // hotel and self-drive picks each go to a single history.
                if (type == TYPE_FLIGHT_CITY) {
                    if (radioButton1.isChecked()) {
                        // 国内
                        FlightCityHistory.getInstance().addHistory(result);
                    } else {
                        // 国际
                        FlightForeignCityHistory.getInstance().addHistory(result);
                    }
                } else if (type == TYPE_HOTEL_CITY) {
                    HotelCityHistory.getInstance().addHistory(result);
                } else if (type == TYPE_SELF_DRIVE_CITY) {
                    DoudianCityHistory.getInstance().addHistory(result);
                }
            } catch (Exception e) {
                // Any failure closes the picker without further handling.
                finish();
            }

        } else if (av.getId() == lvResult.getId()) {
            try {
                Bundle bundle = new Bundle();

                SuggestListItem<SimpleCity> sli = (SuggestListItem<SimpleCity>) av.getItemAtPosition(
                        position);
                // The chosen city is the SimpleCity that getSuggestion stored in targetField.
                SimpleCity result = sli.targetField;
                Log.e("test","lvResult id:" + result.id + "; cityName:" + result.cityName);
                bundle.putSerializable("result", result);
                qBackForResult(RESULT_OK, bundle);

                // Same history routing as for the tab lists.
                if (type == TYPE_FLIGHT_CITY) {
                    if (radioButton1.isChecked()) {
                        // 国内
                        FlightCityHistory.getInstance().addHistory(result);
                    } else {
                        // 国际
                        FlightForeignCityHistory.getInstance().addHistory(result);
                    }

                } else if (type == TYPE_HOTEL_CITY) {
                    HotelCityHistory.getInstance().addHistory(result);
                } else if (type == TYPE_SELF_DRIVE_CITY) {
                    DoudianCityHistory.getInstance().addHistory(result);
                }
            } catch (Exception e) {
                finish();
            }
        }
    }
}
