/*
 * A city picker for flights or hotels that returns the chosen city to its caller. The screen has
 * two tabbed, sectioned city lists, each with a letter side index, and a search box whose input is
 * debounced through mHandler. Each search runs getSuggestion against the local city database on a
 * worker thread and shows the matches in a third list. The first radio button's state chooses
 * which tab is visible and is passed to hotel lookups. A click in any of the three lists sends the
 * city back under "result" and records it in a history chosen by type and tab.
 */
package com.obribex.utils.suggestion;

import android.content.DialogInterface;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputFilter.LengthFilter;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obribex.R;
import com.obribex.db.FlightCity;
import com.obribex.db.FlightCityDBDao;
import com.obribex.db.HotelCity;
import com.obribex.db.HotelCityDBDao;
import com.obribex.model.FlightCityHistory;
import com.obribex.model.FlightForeignCityHistory;
import com.obribex.model.HotelCityHistory;
import com.obribex.model.SimpleCity;
import com.obribex.model.response.LocationResult;
import com.obribex.utils.BaseActivity;
import com.obribex.utils.BitmapHelper;
import com.obribex.utils.BusinessUtils;
import com.obribex.utils.DataUtils;
import com.obribex.utils.FlipActivityHelper;
import com.obribex.utils.IBaseActFrag;
import com.obribex.utils.Pair;
import com.obribex.utils.SuggestListItem;
import com.obribex.utils.dlg.AlertDialog;
import com.obribex.utils.inject.From;
import com.obribex.view.TitleBarItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map.Entry;
import java.util.Set;

/**
 * Acts as the item-click listener for all three lists, and its onClick handles taps on the delete
 * icon.
 */
public class CityActivity extends BaseActivity implements OnItemClickListener {
	public static final int REQUEST_CODE_CITY = 3856;
	/**
	 * The three private message codes share msg.what in the callback from genCallback, so their
	 * values must stay distinct from each other.
	 */
	private static final int LOADED_FOREIGN_HOTEL_CITY = 501;
	private static final int LOADED_SUGGESTION = 504;
	/**
	 * Values for the "type" extra; any other value leaves both tab adapters unfilled in onCreate
	 * and makes getSuggestion return an empty list.
	 */
	public static final int TYPE_FLIGHT_CITY = 1;
	public static final int TYPE_HOTEL_CITY = 2;
	private static final int MSG_REQUEST_SUGGESTION = 505;
	// maximum number of suggestions
	private static final int SUGGEST_LENGTH = 10;
	/**
	 * Read from the extras in onCreate with TYPE_FLIGHT_CITY as the default, and passed to
	 * getSuggestion.
	 */
	private int type;
	@From(R.id.tag1)
	private AmazingListView listView1;
	@From(R.id.tag2)
	private AmazingListView listView2;
	@From(R.id.listview)
	private ListView lvResult;
	@From(R.id.sideIndex1)
	private LinearLayout llSideIndex1;
	@From(R.id.sideIndex2)
	private LinearLayout llSideIndex2;
	@From(R.id.et_suggest)
	private EditText editText;
	@From(R.id.btn_delete)
	private ImageView deleteIcon;
	@From(R.id.progressCircle)
	private ProgressBar progressCircle;
	@From(R.id.rlTab1)
	private RelativeLayout rlTab1;
	@From(R.id.rlTab2)
	private RelativeLayout rlTab2;
	/**
	 * Filled in onCreate; for hotels it stays empty until the second tab is first picked, when a
	 * background-loaded adapter replaces it.
	 */
	private CitiesAdapter tab1Adapter;
	private CitiesAdapter tab2Adapter;
	/**
	 * Last pair sent back by the suggestion worker: first is the query text it ran for, second is
	 * its matches.
	 */
	private Pair<String, List<SuggestListItem<SimpleCity>>> suggested;
	private ResultListAdapter resultListAdapter;
	private FlightCityDBDao flightCityDBDao;
	private HotelCityDBDao hotelCityDBDao;
	private FlipActivityHelper flipActivityHelper;
	private LocationResult mLocationResult;
	private RadioButton radioButton1;
	private RadioButton radioButton2;
	private RadioGroup titleToggleButton;
	/**
	 * Passed only to the flight adapters' setData; false unless the caller's extras say otherwise.
	 */
	private boolean isArrive;

	/**
	 * The extras are read in onCreate; this overload omits isShowInternation and isArrive, so the
	 * toggle stays visible and isArrive is false.
	 */
	public static void startCity(IBaseActFrag context, int type, String title, int requestCode) {
		Bundle bundle = new Bundle();
		bundle.putInt("type", type);
		bundle.putString("title", title);
		context.qStartActivityForResult(CityActivity.class, bundle, requestCode);
	}

	public static void startCity(IBaseActFrag context, int type, String title, int requestCode, boolean isShowInternation, boolean isArrive) {
		Bundle bundle = new Bundle();
		bundle.putInt("type", type);
		bundle.putString("title", title);
		bundle.putBoolean("isShowInternation", isShowInternation);
		bundle.putBoolean("isArrive", isArrive);
		context.qStartActivityForResult(CityActivity.class, bundle, requestCode);
	}

	/**
	 * Handles the background loads and the debounced search on the handler thread; returning false
	 * lets the Handler's own handleMessage see each message as well.
	 */
	@Override
	protected Callback genCallback() {
		return new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				case LOADED_FOREIGN_HOTEL_CITY:
					// The adapter filled off the main thread is only now put in place. Rebuilds the
					// side index so it includes the international hotel sections that were just loaded.
					tab2Adapter = (CitiesAdapter) msg.obj;
					onWindowFocusChanged(true);
					tab2Adapter.notifyDataSetChanged();
					onCloseProgress("正在载入国际城市...");
					break;
				case LOADED_SUGGESTION: {
					suggested = (Pair<String, List<SuggestListItem<SimpleCity>>>) msg.obj;
					// Drops stale results: if the query was "bei" but the box now holds "beij",
					// the list is left as is, and the newer request fills it later.
					if (suggested.first.equals(editText.getText().toString())) {
						resultListAdapter.setData(suggested.second);
						resultListAdapter.notifyDataSetChanged();
						progressCircle.setVisibility(View.GONE);
						changeListViewVisibilities(3);
					}
				}
					break;
				// Fires 500 ms after the last text change; a thread is started only when that
				// delay runs out without another keystroke.
				case MSG_REQUEST_SUGGESTION:
					progressCircle.setVisibility(View.VISIBLE);
					deleteIcon.setVisibility(View.VISIBLE);
					// getSuggestion queries the database off the main thread, and its result comes
					// back to the handler as LOADED_SUGGESTION.
					new Thread(new Runnable() {
						@Override
						public void run() {
							// Sends the query text together with its matches so the
							// LOADED_SUGGESTION step can tell whether the matches still fit the
							// current input.
							mHandler.obtainMessage(LOADED_SUGGESTION, new Pair<String, List<SuggestListItem<SimpleCity>>>(editText.getText().toString(), getSuggestion(editText.getText()
									.toString(), type, radioButton1.isChecked()))).sendToTarget();
						}
					}).start();
					break;
				default:
					break;
				}
				return false;
			}
		};
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.flighthotel_cityinput);
		// 自定义标题view
		titleToggleButton = (RadioGroup) View.inflate(this, R.layout.tiltle_toggle, null);
		radioButton1 = (RadioButton) titleToggleButton.findViewById(R.id.rb1);
		radioButton2 = (RadioButton) titleToggleButton.findViewById(R.id.rb2);
		// The first tab starts selected, matching the changeListViewVisibilities(1) call near the
		// end of onCreate.
		radioButton1.setChecked(true);
		radioButton2.setChecked(false);
		if (myBundle != null) {
			// The toggle is hidden only when the caller passed false; a missing key counts as
			// true.
			if (!myBundle.getBoolean("isShowInternation", true)) {
				titleToggleButton.setVisibility(View.GONE);
			}
			isArrive = myBundle.getBoolean("isArrive", false);
		}
		// Switching tabs clears the search box, which runs the text watcher's empty-text branch
		// and resets the suggestion list.
		titleToggleButton.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (radioButton1.getId() == checkedId) {
					changeListViewVisibilities(1);

					editText.setText("");
				} else if (radioButton2.getId() == checkedId) {
					changeListViewVisibilities(2);
					editText.setText("");

					// International hotel cities are loaded only on first use: once the loaded
					// adapter has sections, later switches skip this branch. International flight
					// cities were already loaded in onCreate, so the flight branch shows the time
					// tip instead.
					if (type == TYPE_HOTEL_CITY && tab2Adapter.getData().size() == 0) {
						onShowProgress("正在载入国际城市...", false, null); // 隐藏取消按钮
						new Thread(new Runnable() {
							@Override
							public void run() {
								// The adapter is built and filled on this worker thread and only
								// handed over, not attached, so no list view sees it before the
								// handler swaps it in.
								CitiesAdapter loaded = new CitiesAdapter();
								loaded.setData(false, TYPE_HOTEL_CITY);
								mHandler.obtainMessage(LOADED_FOREIGN_HOTEL_CITY, loaded).sendToTarget();
							}
						}).start();
					} else if (type == TYPE_FLIGHT_CITY) {
						showInterFlightTimeTips();
					}
				}
			}
		});

		// Every touch on this activity passes through this helper via dispatchTouchEvent; flipping
		// is enabled here and toggled by the title toggle's touch listener.
		flipActivityHelper = new FlipActivityHelper(this);
		flipActivityHelper.onCreate(myBundle);
		flipActivityHelper.setCanFlip(true);

		// Places the toggle group at the right of the title bar; margins are given in dp and
		// converted to pixels.
		LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		layoutParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
		layoutParams.topMargin = BitmapHelper.dip2px(this, 5);
		layoutParams.leftMargin = BitmapHelper.dip2px(this, 5);
		layoutParams.rightMargin = BitmapHelper.dip2px(this, 10);
		layoutParams.bottomMargin = BitmapHelper.dip2px(this, 5);
		TitleBarItem toggleItem = new TitleBarItem(this);
		toggleItem.addView(titleToggleButton, layoutParams);
		setTitleBar(myBundle.getString("title"), true, toggleItem);

		type = myBundle.getInt("type", TYPE_FLIGHT_CITY);
		listView1.setCacheColorHint(0);
		listView2.setCacheColorHint(0);
		listView1.setOnItemClickListener(this);
		listView2.setOnItemClickListener(this);
		// Each list gets its own inflated header view, since one view instance cannot be pinned in
		// two lists.
		listView1.setPinnedHeaderView(LayoutInflater.from(this).inflate(R.layout.item_header, listView1, false));
		listView2.setPinnedHeaderView(LayoutInflater.from(this).inflate(R.layout.item_header, listView2, false));

		listView1.setDivider(new ColorDrawable(0xFFC7CED4));
		listView1.setDividerHeight(BitmapHelper.iPXToPX(1));
		listView2.setDivider(new ColorDrawable(0xFFC7CED4));
		listView2.setDividerHeight(BitmapHelper.iPXToPX(1));

		resultListAdapter = new ResultListAdapter(this);
		lvResult.setCacheColorHint(0);
		lvResult.setAdapter(resultListAdapter);
		lvResult.setOnItemClickListener(this);

		tab1Adapter = new CitiesAdapter();
		tab2Adapter = new CitiesAdapter();
		// For hotels only the first tab is filled here; the second is left empty for the lazy load
		// in the tab listener.
		switch (type) {
		case TYPE_FLIGHT_CITY:
			tab1Adapter.setData(true, TYPE_FLIGHT_CITY,isArrive);
			tab2Adapter.setData(false, TYPE_FLIGHT_CITY,isArrive);
			break;
		case TYPE_HOTEL_CITY:
			tab1Adapter.setData(true, TYPE_HOTEL_CITY);
			break;
		}
		// Caps input at 50 characters, which also bounds the text passed to every database lookup.
		editText.setFilters(new InputFilter[] { new LengthFilter(50) });
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Debounce: each change cancels the pending request, so typing "a", "b", "c"
				// within 500 ms leads to a single lookup for "abc". Empty text is handled at once,
				// and the list of the checked tab is shown again.
				mHandler.removeMessages(MSG_REQUEST_SUGGESTION);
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
		// The click goes to this activity's onClick, which clears the text and hides the keyboard.
		deleteIcon.setOnClickListener(this);
		// The DAOs are created after the text watcher is added; a lookup cannot start before then
		// because requests are delayed by 500 ms.
		flightCityDBDao = new FlightCityDBDao(this, null);
		hotelCityDBDao = new HotelCityDBDao(this, null);
		changeListViewVisibilities(1);
		// Blocks flipping while a finger is down on the toggle and allows it again on release;
		// returning false lets the radio group still handle the touch.
		titleToggleButton.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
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
	 * Shows the tip until the user taps the positive button, which stores false in the preference;
	 * closing the dialog any other way keeps it coming back.
	 */
	private void showInterFlightTimeTips() {
		boolean isShow = DataUtils.getPreferences("flight_international_time_tip", true);
		if (isShow) {
			new AlertDialog.Builder(getContext()).setTitle(R.string.notice).setMessage(R.string.flight_international_time_tip)
					.setPositiveButton("下次不再提示", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							DataUtils.putPreferences("flight_international_time_tip", false);
						}
					}).show();
		}

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// The helper writes its state into the same bundle before super saves the view state.
		flipActivityHelper.onSaveInstanceState(outState);
		super.onSaveInstanceState(outState);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Super is not called, so whether views receive a touch depends entirely on what the
		// helper does with it.
		return flipActivityHelper.dispatchTouchEvent(ev);
	}

	@Override
	public void onBackPressed() {
		// Pops a fragment back stack entry first; the screen closes with the slide-out animation
		// only when nothing was popped.
		if (!getSupportFragmentManager().popBackStackImmediate()) {
			finish();
			overridePendingTransition(0, R.anim.slide_out_right);
		}
	}

	/**
	 * change the visibilities of LisViews
	 * 
	 * @param i
	 *            section of LisViews,1 is allCity,2 is InternationalCity, 3 is
	 *            Search List,
	 */
	private void changeListViewVisibilities(int i) {
		// Any other value leaves all three visibilities as they were.
		switch (i) {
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
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// Clearing the text also runs the watcher's empty-text branch, which hides this icon and
		// the progress circle.
		if (v.getId() == deleteIcon.getId()) {
			editText.setText("");
			hideSoftInput();
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Runs on every focus gain and loss, and is also called from the hotel load handler; each
		// run reattaches both adapters and rebuilds both side indexes from scratch.
		super.onWindowFocusChanged(hasFocus);
		listView1.setAdapter(tab1Adapter);
		llSideIndex1.removeAllViews();
		List<Pair<String, List<SimpleCity>>> data1 = tab1Adapter.getData();
		int i;
		// One label per section, each weighted 1, so the labels divide the strip's height evenly,
		// which the touch math below relies on.
		for (i = 0; i < data1.size(); i++) {
			String tmpLetter = data1.get(i).first;
			TextView tmpTV = new TextView(this);
			tmpTV.setText(tmpLetter);
			tmpTV.setGravity(Gravity.CENTER);
			tmpTV.setTextColor(0xff1ba9ba);
			tmpTV.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
			LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1);
			tmpTV.setLayoutParams(params);
			llSideIndex1.addView(tmpTV);
		}
		listView2.setAdapter(tab2Adapter);
		llSideIndex2.removeAllViews();
		List<Pair<String, List<SimpleCity>>> data2 = tab2Adapter.getData();
		for (i = 0; i < data2.size(); i++) {
			String tmpLetter = data2.get(i).first;
			TextView tmpTV = new TextView(this);
			tmpTV.setText(tmpLetter);
			tmpTV.setGravity(Gravity.CENTER);
			tmpTV.setTextColor(0xff1ba9ba);
			tmpTV.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
			LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1);
			tmpTV.setLayoutParams(params);
			llSideIndex2.addView(tmpTV);
		}
		if (tab1Adapter.getData().size() > 0) {
			// Side-index rows share the strip's height equally; with 260 px and 26 sections each
			// row is 10 px, so a touch at y = 125 maps to section 12. The height is read again on
			// each touch, because a strip on the hidden tab has no height yet.
			heightPerItem1 = llSideIndex1.getHeight() / Float.valueOf(tab1Adapter.getData().size());
			// The delegate is set on the strip itself, so the strip's own touch events reach this
			// override. Down, move and up all jump the list to the touched section, and the strip
			// stays highlighted from down until up or cancel.
			llSideIndex1.setTouchDelegate(new TouchDelegate(new Rect(), llSideIndex1) {
				@Override
				public boolean onTouchEvent(MotionEvent event) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						llSideIndex1.setBackgroundColor(0xffffffff);
						break;
					case MotionEvent.ACTION_CANCEL:
					case MotionEvent.ACTION_UP:
						llSideIndex1.setBackgroundColor(0x00ffffff);
						break;
					}
					heightPerItem1 = llSideIndex1.getHeight() / Float.valueOf(tab1Adapter.getData().size());
					int index = (int) (event.getY() / heightPerItem1);
					int position = tab1Adapter.getPositionForSection(index);
					listView1.setSelection(position);
					return true;
				}
			});
		}
		if (tab2Adapter.getData().size() > 0) {
			// Same equal-height mapping as the first strip, using the second adapter's section
			// count.
			heightPerItem2 = llSideIndex2.getHeight() / Float.valueOf(tab2Adapter.getData().size());
			llSideIndex2.setTouchDelegate(new TouchDelegate(new Rect(), llSideIndex2) {
				@Override
				public boolean onTouchEvent(MotionEvent event) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						llSideIndex2.setBackgroundColor(0xffffffff);
						break;
					case MotionEvent.ACTION_CANCEL:
					case MotionEvent.ACTION_UP:
						llSideIndex2.setBackgroundColor(0x00ffffff);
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
	 * Cached per-row heights of the two side-index strips; both are recomputed on every touch.
	 */
	private float heightPerItem1;
	private float heightPerItem2;

	/**
	 * Builds at most a handful of matches by querying columns in priority order and asking each
	 * later query only for the slots still free: with SUGGEST_LENGTH 10 and 4 entries found, the
	 * next query asks for 6. Runs on the worker thread.
	 */
	private List<SuggestListItem<SimpleCity>> getSuggestion(String s, int type, boolean isGN) {
		List<SuggestListItem<SimpleCity>> suggestions = new ArrayList<SuggestListItem<SimpleCity>>();

		switch (type) {
		case TYPE_FLIGHT_CITY:
			// Flight matches are keyed by airport code, so two hits on the same airport collapse
			// into one entry; the final order follows HashMap iteration, not query order.
			HashMap<String, SuggestListItem<SimpleCity>> map = new HashMap<String, SuggestListItem<SimpleCity>>();
			// Records cities already handled so a city found by several columns is expanded only
			// once.
			List<FlightCity> existCities = new ArrayList<FlightCity>();
			List<FlightCity> cname = flightCityDBDao.findByKey(s, "cname", SUGGEST_LENGTH);
			for (FlightCity fc : cname) {
				if (!existCities.contains(fc)) {
					existCities.add(fc);
					// A city with its own airport becomes one entry keyed by its airport code.
					if (fc.isap) {
						SuggestListItem<SimpleCity> si = new SuggestListItem<SimpleCity>();
						si.targetField = fc.getSimpleCity();
						si.describe = fc.cname;
						map.put(fc.airport, si);
					} else {
						// A city without its own airport is listed through its nearby airports,
						// using each airport code and its distance in kilometres; each nearby
						// airport keeps its own entry.
						Set<Entry<String, String>> entrySet = fc.recs.entrySet();
						for (Iterator<Entry<String, String>> iterator = entrySet.iterator(); iterator.hasNext();) {
							Entry<String, String> next = iterator.next();
							SuggestListItem<SimpleCity> si = new SuggestListItem<SimpleCity>();
							si.targetField = new SimpleCity(next.getKey(), null, null);
							si.describe = fc.cname + "：邻近机场，" + next.getKey() + "——" + next.getValue() + "公里";
							map.put(fc.airport + next.getKey(), si);
						}
					}
				}
			}
			// A city with several nearby airports adds several entries, so map.size() can already
			// exceed the limit; later queries then run only while it stays below 10.
			if (map.size() < SUGGEST_LENGTH) {
				List<FlightCity> jpy = flightCityDBDao.findByKey(s, "jpy", SUGGEST_LENGTH - map.size());
				for (FlightCity fc : jpy) {
					if (!existCities.contains(fc)) {
						existCities.add(fc);
						if (fc.isap) {
							SuggestListItem<SimpleCity> si = new SuggestListItem<SimpleCity>();
							si.targetField = fc.getSimpleCity();
							// Appends the matched field in parentheses so the user can see why the
							// city matched.
							si.describe = fc.cname + "(" + fc.jpy + ")";
							map.put(fc.airport, si);
						} else {
							Set<Entry<String, String>> entrySet = fc.recs.entrySet();
							for (Iterator<Entry<String, String>> iterator = entrySet.iterator(); iterator.hasNext();) {
								Entry<String, String> next = iterator.next();
								SuggestListItem<SimpleCity> si = new SuggestListItem<SimpleCity>();
								si.targetField = new SimpleCity(next.getKey(), null, null);
								si.describe = fc.cname + "：邻近机场，" + next.getKey() + "——" + next.getValue() + "公里";
								map.put(fc.airport + next.getKey(), si);
							}
						}
					}
				}
			}
			if (map.size() < SUGGEST_LENGTH) {
				List<FlightCity> qpy = flightCityDBDao.findByKey(s, "qpy", SUGGEST_LENGTH - map.size());
				for (FlightCity fc : qpy) {
					if (!existCities.contains(fc)) {
						existCities.add(fc);
						if (fc.isap) {
							SuggestListItem<SimpleCity> si = new SuggestListItem<SimpleCity>();
							si.targetField = fc.getSimpleCity();
							si.describe = fc.cname + "(" + fc.qpy + ")";
							map.put(fc.airport, si);
						} else {
							Set<Entry<String, String>> entrySet = fc.recs.entrySet();
							for (Iterator<Entry<String, String>> iterator = entrySet.iterator(); iterator.hasNext();) {
								Entry<String, String> next = iterator.next();
								SuggestListItem<SimpleCity> si = new SuggestListItem<SimpleCity>();
								si.targetField = new SimpleCity(next.getKey(), null, null);
								si.describe = fc.cname + "：邻近机场，" + next.getKey() + "——" + next.getValue() + "公里";
								map.put(fc.airport + next.getKey(), si);
							}
						}
					}
				}
			}
			// Airport-code lookup runs only for input that BusinessUtils.checkEnglish accepts and
			// that is at most 3 characters long.
			if (map.size() < SUGGEST_LENGTH && BusinessUtils.checkEnglish(s) && s.length() < 4) {
				List<FlightCity> airport = flightCityDBDao.findByKey(s, "airport", SUGGEST_LENGTH - map.size(), true);
				for (FlightCity fc : airport) {
					if (!existCities.contains(fc)) {
						existCities.add(fc);
						if (fc.isap) {
							SuggestListItem<SimpleCity> si = new SuggestListItem<SimpleCity>();
							si.targetField = fc.getSimpleCity();
							si.describe = fc.cname + "(" + fc.airport + ")";
							map.put(fc.airport, si);
						} else {
							Set<Entry<String, String>> entrySet = fc.recs.entrySet();
							for (Iterator<Entry<String, String>> iterator = entrySet.iterator(); iterator.hasNext();) {
								Entry<String, String> next = iterator.next();
								SuggestListItem<SimpleCity> si = new SuggestListItem<SimpleCity>();
								si.targetField = new SimpleCity(next.getKey(), null, null);
								si.describe = fc.cname + "：邻近机场，" + next.getKey() + "——" + next.getValue() + "公里";
								map.put(fc.airport + next.getKey(), si);
							}
						}
					}
				}
			}

			if (map.size() < SUGGEST_LENGTH) {
				List<FlightCity> ename = flightCityDBDao.findByKey(s, "ename", SUGGEST_LENGTH - map.size());
				for (FlightCity fc : ename) {
					if (!existCities.contains(fc)) {
						if (fc.isap) {
							SuggestListItem<SimpleCity> si = new SuggestListItem<SimpleCity>();
							si.targetField = fc.getSimpleCity();
							si.describe = fc.cname + "(" + fc.ename + ")";
							map.put(fc.airport, si);
						} else {
							Set<Entry<String, String>> entrySet = fc.recs.entrySet();
							for (Iterator<Entry<String, String>> iterator = entrySet.iterator(); iterator.hasNext();) {
								Entry<String, String> next = iterator.next();
								SuggestListItem<SimpleCity> si = new SuggestListItem<SimpleCity>();
								si.targetField = new SimpleCity(next.getKey(), null, null);
								si.describe = fc.cname + "：邻近机场，" + next.getKey() + "——" + next.getValue() + "公里";
								map.put(fc.airport + next.getKey(), si);
							}
						}
					}
				}
			}
			// Copies the values out of the map; their order is not defined by query order.
			Set<Entry<String, SuggestListItem<SimpleCity>>> entrySet = map.entrySet();
			for (Iterator<Entry<String, SuggestListItem<SimpleCity>>> iterator = entrySet.iterator(); iterator.hasNext();) {
				suggestions.add(iterator.next().getValue());
			}
			break;
		case TYPE_HOTEL_CITY:
			// Hotel matches go straight into the list, so they keep the query order cname, jpy,
			// qpy, ename, alias, alias_jpy, alias_qpy, with duplicates skipped through
			// existCities1.
			List<HotelCity> existCities1 = new ArrayList<HotelCity>();
			// isGN, the first radio button's state, is passed to every hotel lookup.
			List<HotelCity> cname1 = hotelCityDBDao.findByKey(s, "cname", SUGGEST_LENGTH, isGN);
			for (HotelCity hc : cname1) {
				if (!existCities1.contains(hc)) {
					existCities1.add(hc);
					SuggestListItem<SimpleCity> si = new SuggestListItem<SimpleCity>();
					si.targetField = hc.getSimpleCity();
					si.describe = hc.cname;
					suggestions.add(si);
				}
			}
			// Each later query fetches only 10 minus the current count, so after 7 cname matches
			// the jpy query asks for 3.
			if (suggestions.size() < SUGGEST_LENGTH) {
				List<HotelCity> jpy = hotelCityDBDao.findByKey(s, "jpy", SUGGEST_LENGTH - suggestions.size(), isGN);
				for (HotelCity hc : jpy) {
					if (!existCities1.contains(hc)) {
						existCities1.add(hc);
						SuggestListItem<SimpleCity> si = new SuggestListItem<SimpleCity>();
						si.targetField = hc.getSimpleCity();
						si.describe = hc.cname + "(" + hc.jpy + ")";
						suggestions.add(si);
					}
				}
			}
			if (suggestions.size() < SUGGEST_LENGTH) {
				List<HotelCity> qpy = hotelCityDBDao.findByKey(s, "qpy", SUGGEST_LENGTH - suggestions.size(), isGN);
				for (HotelCity hc : qpy) {
					if (!existCities1.contains(hc)) {
						existCities1.add(hc);
						SuggestListItem<SimpleCity> si = new SuggestListItem<SimpleCity>();
						si.targetField = hc.getSimpleCity();
						si.describe = hc.cname + "(" + hc.qpy + ")";
						suggestions.add(si);
					}
				}
			}
			if (suggestions.size() < SUGGEST_LENGTH) {
				List<HotelCity> ename = hotelCityDBDao.findByKey(s, "ename", SUGGEST_LENGTH - suggestions.size(), isGN);
				for (HotelCity hc : ename) {
					if (!existCities1.contains(hc)) {
						existCities1.add(hc);
						SuggestListItem<SimpleCity> si = new SuggestListItem<SimpleCity>();
						si.targetField = hc.getSimpleCity();
						si.describe = hc.cname + "(" + hc.ename + ")";
						suggestions.add(si);
					}
				}
			}
			if (suggestions.size() < SUGGEST_LENGTH) {
				List<HotelCity> alias = hotelCityDBDao.findByKey(s, "alias", SUGGEST_LENGTH - suggestions.size(), isGN);
				for (HotelCity hc : alias) {
					if (!existCities1.contains(hc)) {
						existCities1.add(hc);
						SuggestListItem<SimpleCity> si = new SuggestListItem<SimpleCity>();
						si.targetField = hc.getSimpleCity();
						si.describe = hc.cname + "(" + hc.alias + ")";
						suggestions.add(si);
					}
				}
			}
			if (suggestions.size() < SUGGEST_LENGTH) {
				List<HotelCity> alias_jpy = hotelCityDBDao.findByKey(s, "alias_jpy", SUGGEST_LENGTH - suggestions.size(), isGN);
				for (HotelCity hc : alias_jpy) {
					if (!existCities1.contains(hc)) {
						existCities1.add(hc);
						SuggestListItem<SimpleCity> si = new SuggestListItem<SimpleCity>();
						si.targetField = hc.getSimpleCity();
						// Shows both the alias and the field that matched.
						si.describe = hc.cname + "(" + hc.alias + ")" + "(" + hc.alias_jpy + ")";
						suggestions.add(si);
					}
				}
			}
			if (suggestions.size() < SUGGEST_LENGTH) {
				List<HotelCity> alias_qpy = hotelCityDBDao.findByKey(s, "alias_qpy", SUGGEST_LENGTH - suggestions.size(), isGN);
				for (HotelCity hc : alias_qpy) {
					if (!existCities1.contains(hc)) {
						SuggestListItem<SimpleCity> si = new SuggestListItem<SimpleCity>();
						si.targetField = hc.getSimpleCity();
						si.describe = hc.cname + "(" + hc.alias + ")" + "(" + hc.alias_qpy + ")";
						suggestions.add(si);
					}
				}
			}
			break;

		}
		// Empty when nothing matched or when the type is neither flight nor hotel.
		return suggestions;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
		if (parent.getId() == listView1.getId() || parent.getId() == listView2.getId()) {
			try {
				Bundle bundle = new Bundle();
				SimpleCity result = (SimpleCity) parent.getItemAtPosition(position);
				bundle.putSerializable("result", result);
				qBackForResult(RESULT_OK, bundle);
				// Flights record history per tab: the first tab feeds FlightCityHistory, the
				// second FlightForeignCityHistory and shows the international time tip. Hotels use
				// one history for both tabs.
				switch (type) {
				case TYPE_FLIGHT_CITY:
					if (radioButton1.isChecked()) {
						FlightCityHistory.getInstance().addHistory(result);
					} else {
						FlightForeignCityHistory.getInstance().addHistory(result);
						showInterFlightTimeTips();
					}
					break;
				case TYPE_HOTEL_CITY:
					HotelCityHistory.getInstance().addHistory(result);
					break;
				}
			} catch (Exception e) {
				finish();
			}
		} else if (parent.getId() == lvResult.getId()) {
			try {
				Bundle bundle = new Bundle();
				// Unlike the tab lists, suggestion rows wrap the city, so it is unwrapped through
				// targetField.
				SuggestListItem<SimpleCity> sli = (SuggestListItem<SimpleCity>) parent.getItemAtPosition(position);
				SimpleCity result = sli.targetField;
				bundle.putSerializable("result", result);
				qBackForResult(RESULT_OK, bundle);
				switch (type) {
				case TYPE_FLIGHT_CITY:
					if (radioButton1.isChecked()) {
						FlightCityHistory.getInstance().addHistory(result);
					} else {
						FlightForeignCityHistory.getInstance().addHistory(result);
						showInterFlightTimeTips();
					}
					break;
				case TYPE_HOTEL_CITY:
					HotelCityHistory.getInstance().addHistory(result);
					break;
				}
			} catch (Exception e) {
				finish();
			}
		}

	}

}
