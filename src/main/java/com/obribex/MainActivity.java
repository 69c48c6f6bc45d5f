/*
 * Runs the home screen of the trip planner and hands its state to TourGuideActivity when the plan
 * button is pressed: the city list, the current city mCity, the chosen day count and the ids of
 * the picked scenes. The city list comes first from a cache or a bundled asset, then from the
 * server. The current city comes from a default pick, the city picker, or a location fix looked up
 * through the trip API's getLocation call. These paths post CityChangeEvent, and onEventMainThread
 * answers it by refreshing the city name, the selected-scene badge and the city's scene total.
 */
package com.obribex;

import android.content.Intent;
import android.graphics.Paint;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Keep;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.obribex.api.trip.TripRequest;
import com.obribex.event.CityChangeEvent;
import com.obribex.event.CityListRefreshEvent;
import com.obribex.event.SceneChooseEvent;
import com.obribex.event.SceneTagUpdateEvent;
import com.obribex.event.TravelChooseEvent;
import com.obribex.fragment.SceneChooseFragment;
import com.obribex.fragment.TravelChooseFragment;
import com.obribex.listener.QOnClickListener;
import com.obribex.model.City;
import com.obribex.model.Scene;
import com.obribex.model.SceneTag;
import com.obribex.model.SimpleCity;
import com.obribex.model.TravelItem;
import com.obribex.model.location.LocationExtra;
import com.obribex.model.response.AdressComponts;
import com.obribex.model.response.AdressResult;
import com.obribex.model.response.BasicResult;
import com.obribex.model.response.CityList;
import com.obribex.model.response.LocationGoogleMapResult;
import com.obribex.model.response.ResultInfo;
import com.obribex.model.response.SceneNum;
import com.obribex.utils.BaseLocationActivity;
import com.obribex.utils.IBaseActFrag;
import com.obribex.utils.LocationHelper;
import com.obribex.utils.LogUtil;
import com.obribex.utils.NetworkUtils;
import com.obribex.utils.OnMyLocationChangedListener;
import com.obribex.utils.ViewUtils;
import com.obribex.utils.cache.CacheHelper;
import com.obribex.utils.cache.ImageFetcher;
import com.obribex.utils.cache.ImageWorker;
import com.obribex.utils.dataCache.CityListCache;
import com.obribex.utils.dataCache.SceneListCache;
import com.obribex.utils.inject.From;
import com.obribex.view.TitleBarItem;
import com.obribex.view.popmenu.PopMenu;
import com.obribex.view.popmenu.PopMenuManager;
import com.obribex.view.popmenu.PopMenuParam;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;

import de.greenrobot.event.EventBus;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The More menu built in setupPopMenu reports item clicks to onItemClick through this listener.
 */
public class MainActivity extends BaseLocationActivity implements PopMenu.OnMenuItemClickListener {

    /**
     * Sent with the city picker in onActivityResult to read back the chosen SimpleCity; it is also
     * passed as a further argument to startCity.
     */
    public static final int REQUEST_CODE_FOR_TOUR_CITY = 1;
    public static final int REQUEST_CODE_FOR_FEED_BACK = 2;
    @From(R.id.select_city)
    private LinearLayout selectCity;
    /**
     * Type values of the two pop menu entries; onItemClick switches on PopMenuParam.type against
     * these.
     */
    private static final int FEED_BACK = 1;
    private static final int ABOUT_US = 2;
    private FeedbackAgent agent;
    // 点击返回出栈计数
    private int quitClickCount;
    @From(R.id.city_name)
    private TextView cityName;
    @From(R.id.nearby_btn)
    private TextView mtvNearby;
    @From(R.id.cityinfo_btn)
    private TextView mtvCityInfo;
    @From(R.id.plan)
    private Button plan;
    private TextView mtvHot;
    @Bind(R.id.scene_selected_iv)
    TextView mSceneSelectedTextview;
    @Bind(R.id.select_scenes)
    FrameLayout mSelectScene;
    @Bind(R.id.scene_favor_heart_imageview)
    ImageView mSceneFavorHeartImageView;

    private TitleBarItem moreMenuItem;
    private PopMenu mPopMenu;
    private TravelChooseFragment mTravelChooseFragment;
    private LocationListener mLocationListener;
    private LocationManager mLocationManager;
    private Location mLastLocation;
    /**
     * Coordinates of the latest fix passed to getCityInfoByLocation.
     */
    private double lat, lgt;
    /**
     * Becomes true once a fix has been matched to a locality. After that, onStart stops requesting
     * updates and getCityInfoByLocation stops querying the API.
     */
    private boolean mLocationSuccess = false;
    /**
     * Used by the cache, asset and server loaders, the city picker, the scene-total update and the
     * location match. The loaders refill it in place, except the asset fallback, which replaces
     * the reference.
     */
    private List<City> mAllCities = new ArrayList<City>();
    /**
     * Stays null until a loader picks a default, the picker returns a city, or a fix matches a
     * name.
     */
    private City mCity;
    /**
     * Passed to TravelItem. The list object is kept, and its contents are replaced by scene events
     * and cache reads.
     */
    private ArrayList<Integer> mTargetSceneIds = new ArrayList<>();
    private ArrayList<SceneTag> mSceceTagDataList = new ArrayList<>();
    /**
     * Set from the latest TravelChooseEvent and 0 until one arrives. It is truncated to int when
     * the plan is built, so 2.5 days becomes 2.
     */
    private double mCurrentDayCount;

    /**
     * Starts this activity through the caller's qStartActivity with an empty Bundle.
     */
    public static void startMain(IBaseActFrag context) {
        Bundle b = new Bundle();
        context.qStartActivity(MainActivity.class, b);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Location is requested only until a fix has been matched. Both network and GPS are asked
        // with a 5000 ms minimum time and no minimum distance. Any last known GPS fix is used at
        // once instead of waiting for the first update.
        if (!mLocationSuccess) {
            mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 5000, 0, mLocationListener);
            mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 5000, 0, mLocationListener);
            mLastLocation = mLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);

            if (mLastLocation != null) {
                getCityInfoByLocation(mLastLocation);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Updates stop whenever the activity is hidden; onStart asks again if no city has been
        // matched yet.
        mLocationManager.removeUpdates(mLocationListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.doudian_main);
        // Fills the @Bind fields, which must happen before mSelectScene gets its click listener
        // below.
        ButterKnife.bind(this);
        // Registered before the city list loaders below run, because they post CityChangeEvent to
        // this activity; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        agent = new FeedbackAgent(this);
        mRoot.setBackgroundResource(R.drawable.tour_bg);
        // The image cache is cleared when the size reported for "caches" exceeds 8388608 (8 × 1024
        // × 1024).
        if (CacheHelper.getCacheSize(getContext(), "caches") > 8388608) {
            ImageFetcher imageFetcher = new ImageFetcher(getContext(), 1);
            imageFetcher.clearCache();
            imageFetcher.closeCache();
        }
        // LocationHelper's reports go to onMyLocationChanged, which only rewrites the city name
        // label.
        mLocationHelper = new LocationHelper(new OnMyLocationChangedListener() {
            @Override
            public void onMyLocationChanged(Location loc, LocationExtra extra) {
                MainActivity.this.onMyLocationChanged(loc, extra);
            }
        }, myBundle);

        mImageFetcher = CacheHelper.createImageFetcher(this, DoudianApp.screenWidth, 0);
        mImageFetcher.setExitTasksEarly(false);
        setTitleBarStyle(TITLE_BAR_STYLE_TRANSPARENT);
        ImageView leftImageView = new ImageView(this);
        leftImageView.setImageResource(R.drawable.doudian_main_icon);
        moreMenuItem = new TitleBarItem(this);
        moreMenuItem.setImageTypeItem(R.drawable.doudian_action_bar);
        setTitleBar(leftImageView, false, Gravity.CENTER, ViewGroup.LayoutParams.WRAP_CONTENT, 400, new TitleBarItem[]{moreMenuItem});
        moreMenuItem.setOnClickListener(new QOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopMenu.toggle();
            }
        }));
        plan.setOnClickListener(new QOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickPlan();
            }
        }));

        mSelectScene.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onSelectSceneClick();
            }
        });

        // The launch intent goes to onNewIntent only on a fresh launch, and onNewIntent does
        // nothing beyond the superclass.
        if(savedInstanceState==null){
            onNewIntent(getIntent());
        }

        selectCity.setOnClickListener(new QOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the city picker with the current mAllCities; the choice comes back in
                // onActivityResult under REQUEST_CODE_FOR_TOUR_CITY.
                DoudianCityActivity.startCity(MainActivity.this, MainActivity.REQUEST_CODE_FOR_TOUR_CITY, "City Search", MainActivity.REQUEST_CODE_FOR_TOUR_CITY, false, false, mAllCities);
            }
        }));
        setupPopMenu(moreMenuItem);
        cityName.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        initTravelChooseFragment(savedInstanceState);
        // The cached or bundled list loads first and the server list after it. Each posts
        // CityChangeEvent, but once mCity is set, later loads keep that city.
        initDefaultCityList();
        // Creates mLocationManager and mLocationListener, which onStart uses; onStart runs after
        // onCreate.
        setUpLocationClient();
        fetchCitiesFromServer();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Analytics event counted each time the home screen resumes.
        MobclickAgent.onEvent(this, "首页的展示次数");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only mCity is saved; onCreate loads the city list again when the activity is recreated.
        outState.putParcelable("current_city", mCity);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        Log.i("mainactivity", "---> onRestoreInstanceState");
        if (savedInstanceState == null) return;
        // The restored city replaces mCity, and loaders that run afterwards find it set and keep
        // it.
        mCity = savedInstanceState.getParcelable("current_city");
    }

    public ImageWorker getImageFetcher() {
        return mImageFetcher;
    }

    @Override
    public void onBackPressed() {
        // An open pop menu is closed first; only otherwise does the press count toward quitting.
        if (this.mPopMenu != null && mPopMenu.isShowing()) {
            mPopMenu.hide();
        } else {
            // 计算点击次数
            quitClickCount++;
            // Example: the first press sets the count to 1, shows the toast and schedules a reset
            // after 2000 ms. A second press within those 2 seconds makes it 2 and quits; a press
            // after the reset starts again at 1.
            if (quitClickCount == 1) {
                showToast("再按一次退出" + getString(R.string.app_name));
            }
            if (quitClickCount >= 2) {
                // 点击两次立即退出
                quitApp();
            } else if (quitClickCount == 1) {
                // 2秒钟点击次数归零
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        quitClickCount = 0;
                    }
                }, 2000);
            }
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored for both request codes.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case REQUEST_CODE_FOR_FEED_BACK:
                showToast("提交成功，谢谢您的建议！");
                break;

            case REQUEST_CODE_FOR_TOUR_CITY:
                if (data != null) {
                    SimpleCity simpleCity = (SimpleCity) data.getSerializableExtra("result");
                    // Picking the same city again (ids compared ignoring case) does nothing.
                    // Otherwise the first City in mAllCities with that id becomes mCity. If none
                    // matches, mCity stays, but the badge refresh and the event still run.
                    if (!mCity.getId().equalsIgnoreCase(simpleCity.id)) {
                        for (City city :
                                mAllCities) {
                            if (city.getId().equalsIgnoreCase(simpleCity.id)) {
                                mCity = city;
                                break;
                            }
                        }
                        // The badge is refreshed here and again by the CityChangeEvent handler,
                        // which also fetches the city's scene total.
                        updateSelectedScenesNumber(mCity.getCity_id());
                        EventBus.getDefault().post(new CityChangeEvent(mCity));
                    }

                }
            default:
                break;
        }
    }

    @Override
    public void onItemClick(int position, View v, PopMenuParam pmp) {
        // pmp.type is FEED_BACK or ABOUT_US as set in setupPopMenu; any other type is ignored.
        switch (pmp.type) {
            case FEED_BACK:
                agent.startFeedbackActivity();
                break;

            case ABOUT_US:
                AboutUsActivity.startActivity(this);
                break;

            default:
                break;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Any touch outside the More item hides the pop menu through PopMenuManager before the
        // touch is dispatched as usual.
        if (!ViewUtils.isInsideView(ev, moreMenuItem)) {
            PopMenuManager.getInstance().hide();
        }
        return super.dispatchTouchEvent(ev);
    }

    private void setupPopMenu(View anchorView) {
        // Two entries whose type values drive onItemClick, with this activity as the click
        // listener.
        mPopMenu = new PopMenu(getContext(), anchorView);
        ArrayList<PopMenuParam> params = new ArrayList<PopMenuParam>();
        PopMenuParam feedback = new PopMenuParam("Feedback", null, null, FEED_BACK);
        PopMenuParam aboutUs = new PopMenuParam("About", null, null, ABOUT_US);
        params.add(feedback);
        params.add(aboutUs);
        mPopMenu.setMenus(params);
        mPopMenu.setOnMenuItemClickListener(this);
    }

    private void onClickPlan() {
        MobclickAgent.onEvent(this, "行程规划按钮的点击次数");
        // With no network only a toast is shown. The truncated day computed below is only logged,
        // and gotoTourGuide truncates the count again itself.
        if (!NetworkUtils.hasAvailableNetwork(getApplicationContext())) {
            Toast.makeText(this, "Connection failed", Toast.LENGTH_SHORT).show();
        } else {
            int day = (int) mCurrentDayCount;
            Log.d("sina", "current days:" + mCurrentDayCount + "day:" + day);
            gotoTourGuide();
            Log.d("sina", "city id:" + mCity.getCity_id());
        }
    }

    private void gotoTourGuide(){
        // TravelItem gets the city's longitude and then its latitude, both parsed from strings. It
        // also gets the truncated day count, the city's scene total, the tags from the choose
        // fragment and the selected scene ids.
        TourGuideActivity.startActivity(this, new TravelItem(mCity.getCity_id(), mCity.getCity_name_tosuer(), Double.parseDouble(mCity.getLgt()), Double.parseDouble(mCity.getLat()),
                (int) mCurrentDayCount, mCity.sceneNum, mTravelChooseFragment.getSceneTagList(), mTargetSceneIds));
    }

    private void initTravelChooseFragment(Bundle savedInstanceState) {
        // On recreate the fragment manager has already restored the fragment, so it is found by
        // its tag instead of being added a second time.
        if (savedInstanceState == null) {
            mTravelChooseFragment = TravelChooseFragment.newInstance();
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, mTravelChooseFragment,
                    TravelChooseFragment.KEY_PREFIX).commit();
        } else {
            mTravelChooseFragment = (TravelChooseFragment) getSupportFragmentManager()
                    .findFragmentByTag(TravelChooseFragment.KEY_PREFIX);
        }
    }

    private void onSelectSceneClick() {
        // Opens the scene chooser for the current city's id.
        SceneChooseFragment.show(this, mCity.getCity_id());
    }

    public Bundle getActivityBundle() {
        return myBundle;
    }

    @Override
    public void onMyLocationChanged(Location loc, LocationExtra extra) {
        // Every "市" is removed from the reported name before display; an empty or missing name
        // leaves the label unchanged.
        if (extra != null && !TextUtils.isEmpty(extra.cityName)) {
            cityName.setText(extra.cityName.replace("市", ""));
        }
    }

    @Keep
    public void onEventMainThread(Object event) {
        if (event instanceof TravelChooseEvent) {
            TravelChooseEvent travelChooseEvent = (TravelChooseEvent) event;
            mCurrentDayCount = travelChooseEvent.day;
            Log.i("onEventMainThread", "mCurrentDayCount->" + mCurrentDayCount);
        } else if (event instanceof SceneChooseEvent) {
            SceneChooseEvent sceneChooseEvent = (SceneChooseEvent) event;
            // The badge count and the target ids both come from the event, so the plan carries
            // exactly these scenes.
            updateSelectedScenesView(sceneChooseEvent.sceneSelectNum);
            mTargetSceneIds.clear();
            mTargetSceneIds.addAll(sceneChooseEvent.sceneIds);
        } else if (event instanceof CityChangeEvent) {
            // The city comes from the mCity field, not from the event payload. While no city is
            // set yet (a short list, a fix before any list) there is nothing to show.
            if (mCity == null) {
                return;
            }
            cityName.setText(mCity.getCity_name_tosuer());
            updateSelectedScenesNumber(mCity.getCity_id());
            getCityScenesNum(mCity.getCity_id());
        } else if (event instanceof CityListRefreshEvent) {
        } else if (event instanceof SceneTagUpdateEvent) {
            // Only the tag list inside the choose fragment is refreshed.
            mTravelChooseFragment.updateSceneTag();
        }
    }

    private void getCityScenesNum(final String cityId) {
        // Retrofit runs this callback on the main thread, where mAllCities and mCity are changed.
        // A missing body or data, or any failure, leaves the totals as they are.
        Call<BasicResult<ResultInfo>> call = TripRequest.getTripApi().getCityScenesNum(cityId);
        call.enqueue(new Callback<BasicResult<ResultInfo>>() {
            @Override
            public void onResponse(Call<BasicResult<ResultInfo>> call, Response<BasicResult<ResultInfo>> response) {
                BasicResult<ResultInfo> result = response.body();
                if (result == null || result.getdata() == null) {
                    return;
                }
                SceneNum sceneNum = result.getdata().getSceneNum();
                // Only the first city whose id matches, ignoring case, gets the total.
                for (int index = 0; index < mAllCities.size(); index++) {
                    if (mAllCities.get(index).getCity_id().equalsIgnoreCase(cityId)) {
                        mAllCities.get(index).sceneNum = sceneNum.getTotal();
                        break;
                    }
                }
                // A later list load refills mAllCities with new objects but keeps mCity, so the
                // current city gets the total too: the plan reads it from mCity.
                if (mCity != null && mCity.getCity_id().equalsIgnoreCase(cityId)) {
                    mCity.sceneNum = sceneNum.getTotal();
                }
            }

            @Override
            public void onFailure(Call<BasicResult<ResultInfo>> call, Throwable t) {

            }
        });
    }


    private void updateSelectedScenesNumber(String cityID) {
        if (cityID != null) {
            // Reads the city's cached scenes, counts those with selected set and parses each such
            // id to an Integer. Example: scenes "12", "40" and "7" with the first two selected
            // give a badge of 2 and ids [12, 40]. A null list gives 0 and no ids.
            SceneListCache.get(cityID, mHandler, new com.obribex.utils.dataCache.Callback<List<Scene>>() {

                @Override
                public void onValue(List<Scene> value) {
                    int sceceNumber = 0;
                    final ArrayList<Integer> selectedIds = new ArrayList<>();
                    if (value == null) {
                        sceceNumber = 0;
                    } else {
                        for (int i = 0; i < value.size(); i++) {
                            Scene scene = value.get(i);
                            if (scene.selected) {
                                sceceNumber++;
                                selectedIds.add(Integer.parseInt(scene.getId()));
                            }
                        }
                    }
                    final int sceceNumber2 = sceceNumber;
                    // The badge and mTargetSceneIds are updated in a Runnable posted to mHandler,
                    // not inside the cache callback itself.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            updateSelectedScenesView(sceceNumber2);
                            // The plan carries the scenes that the badge counts (same list object).
                            mTargetSceneIds.clear();
                            mTargetSceneIds.addAll(selectedIds);
                        }
                    });
                }
            }, this);
        }
    }

    private void updateSelectedScenesView(int sceceNumber) {
        // Zero shows the empty heart and the add background with no text. Any other count shows
        // the filled heart and the number on the number background.
        if (sceceNumber == 0) {
            mSceneFavorHeartImageView.setImageResource(R.drawable.heart_normal);
            mSceneSelectedTextview.setText("");
            mSceneSelectedTextview.setBackgroundResource(R.drawable.scene_add);
        } else {
            mSceneFavorHeartImageView.setImageResource(R.drawable.heart_selected);
            mSceneSelectedTextview.setText("" + sceceNumber);
            mSceneSelectedTextview.setBackgroundResource(R.drawable.number_bg);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so the bus stops delivering events to this
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    private void setUpLocationClient() {
        // Only creates the manager and listener; updates are requested in onStart and removed in
        // onStop or once a city has been matched.
        mLocationManager = (LocationManager) getSystemService(this.LOCATION_SERVICE);
        mLocationListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                // Each fix goes to getCityInfoByLocation, which queries the API only while no city
                // has been matched.
                getCityInfoByLocation(location);
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
                LogUtil.i("onStatusChanged", "onStatusChanged--->" + provider);
            }

            @Override
            public void onProviderEnabled(String provider) {
                LogUtil.i("onProviderEnabled", "onProviderEnabled--->" + provider);
            }

            @Override
            public void onProviderDisabled(String provider) {
                LogUtil.i("onProviderDisabled", "onProviderDisabled--->" + provider);
            }
        };
    }

    public void fetchCitiesFromServer() {
        Call<BasicResult<CityList>> call = TripRequest.getTripApi().getCities();
        call.enqueue(new Callback<BasicResult<CityList>>() {
            @Override
            public void onResponse(Call<BasicResult<CityList>> call, Response<BasicResult<CityList>> response) {
                BasicResult<CityList> result = response.body();
                if (result == null || result.getdata() == null) {
                    return;
                }
                // The server list replaces the contents of mAllCities and is saved under
                // "city_list", the key initDefaultCityList reads on the next start.
                mAllCities.clear();
                mAllCities.addAll(result.getdata().getList());
                CityListCache.put("city_list", mAllCities, DoudianApp.getContext());
                // A default is picked only when no city is set: the 11th city (index 10), and only
                // if the list has more than 10 entries. The event is posted either way.
                if (mCity == null && mAllCities.size() > 10) {
                    mCity = mAllCities.get(10);
                }
                EventBus.getDefault().post(new CityChangeEvent(mCity));
            }

            @Override
            public void onFailure(Call<BasicResult<CityList>> call, Throwable t) {
                Log.i("fetchCitiesFromServer", "onFailure->" + t.getMessage());
            }
        });
    }

    private void initDefaultCityList() {
        // Reads the cached list, falling back to the bundled asset when it is missing or empty.
        // The asset list replaces the mAllCities reference, while a cached list is copied into the
        // existing one.
        CityListCache.get("city_list", new Handler(), new com.obribex.utils.dataCache.Callback<List<City>>() {
            @SuppressWarnings("unchecked")
            @Override
            public void onValue(List<City> value) {
                if (value == null || value.isEmpty()) {
                    mAllCities = getCityListFromFile();
                } else {
                    mAllCities.clear();
                    mAllCities.addAll(value);
                }

                // Same default rule as the server load: index 10 if the list has more than 10
                // cities and no city is set yet.
                if (mCity == null && mAllCities.size() > 10) {
                    mCity = mAllCities.get(10);
                }

                EventBus.getDefault().post(new CityChangeEvent(mCity));
            }
        }, DoudianApp.getContext());
    }

    /**
     * Reads assets/city_list.txt line by line and joins the lines without separators. It then
     * parses the text leniently with Gson into the same BasicResult<CityList> shape the server
     * call uses. Both streams are closed in finally, and any error on closing is ignored.
     */
    private List<City> getCityListFromFile() {
        InputStream is = null;
        BufferedReader br = null;
        StringBuilder sb = new StringBuilder();
        Gson gson = new GsonBuilder().setLenient().create();
        String mLine;
        try {
            is = getAssets().open("city_list.txt");
            br = new BufferedReader(new InputStreamReader(is, "UTF-8"));
            while ((mLine = br.readLine()) != null) {
                sb.append(mLine);
            }
        } catch (IOException e) {
            Log.w("getCityListFromFile", e.getMessage());
        } finally {
            try {
                if (is != null) is.close();
                if (br != null) br.close();
            } catch (IOException e) {
            }
        }

        BasicResult<CityList> result = gson.fromJson(sb.toString(), new TypeToken<BasicResult<CityList>>() {
        }.getType());

        return result.getdata().getList();
    }


    private void getCityInfoByLocation(Location location) {
        // The coordinates are recorded even after a match; only the API lookup is skipped then.
        lat = location.getLatitude();
        lgt = location.getLongitude();
        LogUtil.i("onLocationChanged", " lat -> " + lat + "lgt-> " + lgt);
        if (!mLocationSuccess) {
            // Sent as "lat,lgt", e.g. 48.85 and 2.35 give "48.85,2.35".
            String latlgt = lat + "," + lgt;
            Call<LocationGoogleMapResult> call = TripRequest.getTripApi().getLocation(latlgt);
            call.enqueue(new Callback<LocationGoogleMapResult>() {

                @Override
                public void onResponse(Call<LocationGoogleMapResult> call, Response<LocationGoogleMapResult> response) {

                    LocationGoogleMapResult result = response.body();
                    List<AdressResult> list = result == null ? null : result.getAdressResult();
                    // Only the first address result is examined; with none the city stays as it is.
                    List<AdressComponts> adressCompontses = list == null || list.isEmpty() ? null : list.get(0).getAdressComponts();
                    if (adressCompontses != null) {
                        for (int i = 0; i < adressCompontses.size(); i++) {
                            // Each locality component is matched against mAllCities by checking,
                            // ignoring case, whether its short name is contained in the city name.
                            // The loop does not break, so the last matching city wins, and with no
                            // match mCity stays. Either way the lookup counts as done: updates
                            // stop and CityChangeEvent is posted.
                            if (adressCompontses.get(i).isLocality()) {
                                String cityName = adressCompontses.get(i).getShort_name();
                                //find city by city name
                                for (City city : mAllCities) {
                                    if (city.getCity_name_tosuer().toLowerCase().contains(cityName.toLowerCase())) {
                                        mCity = city;
                                    }
                                }
                                mLocationSuccess = true;
                                mLocationManager.removeUpdates(mLocationListener);
                                LogUtil.i("mLocationManager", "removeUpdates--->");
                                EventBus.getDefault().post(new CityChangeEvent(mCity));
                            }
                        }

                    }

                }

                @Override
                public void onFailure(Call<LocationGoogleMapResult> call, Throwable t) {
                    // Failures only log; mLocationSuccess stays false, so the next fix tries
                    // again.
                    LogUtil.i("onLocationChanged", "onFailure--->" + t.getMessage());
                }
            });
        }
    }
}
