/*
 * Shows a trip's city as a web page in a WebView, with a pop-up grid of eight scene tags the user
 * can toggle. The TravelItem from the intent is shared three ways: with the page's JavaScript
 * bridge, with the title bar, and as the owner of the tag list once Go is pressed. Tags are built
 * from resources, then overlaid with the selections cached under "scene_tag". While the screen is
 * started, it listens on EventBus for requests to open a scene, fetches that scene with Retrofit
 * and opens its detail page. Each time the screen stops, it posts a tag update event.
 */
package com.obribex;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obribex.adapter.SceneTagPopListAdapter;
import com.obribex.api.trip.TripRequest;
import com.obribex.event.GotoSceneDetailEvent;
import com.obribex.event.SceneTagUpdateEvent;
import com.obribex.jsapi.Jsapi;
import com.obribex.listener.QOnClickListener;
import com.obribex.model.SceneTag;
import com.obribex.model.TravelItem;
import com.obribex.model.response.BasicResult;
import com.obribex.model.response.SceneInfo;
import com.obribex.utils.BaseActivity;
import com.obribex.utils.IBaseActFrag;
import com.obribex.utils.ToastUtils;
import com.obribex.utils.dataCache.Callback;
import com.obribex.utils.dataCache.SceneTagListCache;
import com.obribex.view.TitleBarItem;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class TourGuideActivity extends BaseActivity {

    /**
     * Each extra key is prefixed with the class name, so it cannot clash with other extras in the
     * same Bundle.
     */
    public static final String CITY_NAME = TourGuideActivity.class.getName() + "CITY_NAME";

    public static final String LAT = TourGuideActivity.class.getName() + "LAT";

    public static final String LGT = TourGuideActivity.class.getName() + "LGT";

    public static final String DAYS = TourGuideActivity.class.getName() + "days";

    public static final String TRAVEL_ITEM = TourGuideActivity.class.getName() + "TRAVEL_ITEM";

    /**
     * Read once through the application context when the class loads; it is both the page first
     * loaded and the origin that isMapOrigin compares against.
     */
    private static final String MAP_URL = DoudianApp.getContext().getString(R.string.journey_url);

    private TitleBarItem mTagButton;

    @Bind(R.id.map_view) WebView mMapView;

    @Bind(R.id.scene_tag_pop) RecyclerView mRecyclerView;

    @Bind(R.id.scene_tag_choose_container) LinearLayout mViewContainer;

    @Bind(R.id.scene_tag_choose_go_button) Button mButtonGo;

    @Bind(R.id.emptyView) TextView mEmptyView;

    private SceneTagPopListAdapter mSceneTagPopListAdapter;

    /**
     * One list object serves the adapter and, after Go, mTravelItem.sceneTagList; it is shared by
     * reference, not copied.
     */
    private ArrayList<SceneTag> mSceceTagDataList = new ArrayList<>();

    private TravelItem mTravelItem;

    private Double mLat;

    private Double mLgt;

    private String mCityName;

    private int mDays;

    /**
     * onCreate needs this parcelable, because it dereferences the item for cityName and hands it
     * to the JavaScript bridge.
     */
    public static void startActivity(IBaseActFrag fragment, TravelItem item) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(TRAVEL_ITEM, item);
        fragment.qStartActivity(TourGuideActivity.class, bundle);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tour_guide);
        ButterKnife.bind(this);
        // This must run before initMap, because the Jsapi bridge is built with mTravelItem.
        mTravelItem = getIntent().getParcelableExtra(TRAVEL_ITEM);
        initMap();
        mRoot.setBackgroundResource(R.drawable.home_welcome_bg);
        setTitleBar(mTravelItem.cityName, true, new TitleBarItem(this));
        mTagButton = new TitleBarItem(this);
        mTagButton.setImageTypeItem(R.drawable.scene_tag_menu);
        mTagButton.setEnabled(true);
        mTagButton.setOnClickListener(new QOnClickListener(this));
        setTitleBar(mTravelItem.cityName, true, mTagButton);
        setTitleTextColor(mTravelItem.cityName, Color.WHITE);
        setTitleBarStyle(TITLE_BAR_STYLE_TRANSPARENT);
        initTagChoosePopMenu();
        // Tapping the empty area hides the panel without handing the tags to the page.
        mEmptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mViewContainer.setVisibility(View.GONE);
            }
        });

        mButtonGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A javascript: URL runs the snippet inside the page already loaded, so the page
                // is asked for the new selection only after the list has been attached to the
                // item.
                mTravelItem.sceneTagList = mSceceTagDataList;
                mMapView.loadUrl("javascript:JourneyEditor.getNewSelectedTags()");
                mViewContainer.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop means events are delivered only while
        // the screen is visible.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // The update event is posted before unregistering, on every stop, including when the
        // screen is only covered.
        EventBus.getDefault().post(new SceneTagUpdateEvent());
        EventBus.getDefault().unregister(this);
    }

    @Keep
    public void onEventMainThread(Object event) {
        if (event instanceof GotoSceneDetailEvent) {
            final GotoSceneDetailEvent gotoSceneDetailEvent = (GotoSceneDetailEvent)event;
            Call<BasicResult<SceneInfo>> callResult = TripRequest.getTripApi().getSceneDetail(gotoSceneDetailEvent.sceneId);
            callResult.enqueue(new retrofit2.Callback<BasicResult<SceneInfo>>() {
                @Override
                public void onResponse(Call<BasicResult<SceneInfo>> call, Response<BasicResult<SceneInfo>> response) {
                    BasicResult<SceneInfo> result = response.body();
                    // Retrofit's body() is null for unsuccessful responses; if the body, data or
                    // scene is missing, nothing opens and no message is shown.
                    if (result != null && result.getdata() != null && result.getdata().getScene() != null) {
                        SiteDetailActivity.startActivity(getContext(), result.getdata().getScene());
                    }
                }

                @Override
                public void onFailure(Call<BasicResult<SceneInfo>> call, Throwable t) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.show(R.string.network_error, getContext());
                        }
                    });
                }
            });
        }
    }

    private void initMap() {
        WebSettings webSettings = mMapView.getSettings();
        // JavaScript must be enabled both for the page and for the javascript: call made by the Go
        // button.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(false);
        webSettings.setBuiltInZoomControls(false);
        mMapView.addJavascriptInterface(new Jsapi(mTravelItem), "scenicApi");
        mMapView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //使用WebView加载显示url
                if (isMapOrigin(url)) {
                    view.loadUrl(url);
                } else {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        // no application can open this url
                    }
                }
                //返回true
                return true;
            }
        });
        mMapView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onGeolocationPermissionsShowPrompt(String origin,
                                                           GeolocationPermissions.Callback callback) {
                // Every origin that asks is granted location; retain is false, so the grant is not
                // remembered.
                callback.invoke(origin, true, false);
            }
        });

        // 设置是否启用缓存机制
        mMapView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mMapView.getSettings().setGeolocationDatabasePath(getFilesDir().getPath());
        mMapView.loadUrl(MAP_URL);
    }

    private static boolean isMapOrigin(String url) {
        Uri base = Uri.parse(MAP_URL);
        Uri target = Uri.parse(url);
        return base.getScheme().equalsIgnoreCase(target.getScheme())
                && base.getHost().equalsIgnoreCase(target.getHost())
                && base.getPort() == target.getPort();
    }

    @Override
    public void onClick(View v) {
        if (mViewContainer.getVisibility() != View.VISIBLE) {
            mViewContainer.setVisibility(View.VISIBLE);
        } else {
            mViewContainer.setVisibility(View.GONE);
        }
    }

    private void initTagChoosePopMenu() {
        // A four-column grid that scrolls vertically.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL);
        staggeredGridLayoutManager.setAutoMeasureEnabled(true);
        mRecyclerView.setLayoutManager(staggeredGridLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        // The cached list is matched to the resource list by index. Its first eight entries must
        // line up with the eight tags, whose selected flags they overwrite. Without a cache, every
        // tag stays selected.
        SceneTagListCache.get("scene_tag", mHandler, new Callback<List<SceneTag>>() {
            @Override
            public void onValue(List<SceneTag> value) {
                getSceneFromResource();
                if (value != null && !value.isEmpty()) {
                    for (int i = 0; i < 8; i++) {
                        mSceceTagDataList.get(i).selected = value.get(i).selected;
                    }
                }
                // The adapter is attached through mHandler, not directly inside the cache
                // callback.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        showSceneTag();
                    }
                });
            }
        }, this);
    }

    private void getSceneFromResource() {
        // Expects at least eight names and sixteen image ids.
        String[] scenesArr = getResources().getStringArray(R.array.scene_tag_type);
        TypedArray typedArray = getResources().obtainTypedArray(R.array.scene_tag_images);
        for (int i = 0; i < 8; i++) {
            // Each tag takes two adjacent image ids, at 2i and 2i+1. Example: tag 3 uses entries 6
            // and 7. A missing entry gives -1.
            SceneTag sceneTag = new SceneTag(scenesArr[i],
                    typedArray.getResourceId(i + i, -1),
                    typedArray.getResourceId(i + i + 1, -1));
            sceneTag.selected = true;
            mSceceTagDataList.add(sceneTag);
        }
        // recycle releases the TypedArray, so it must follow the last getResourceId.
        typedArray.recycle();
    }

    private void showSceneTag() {
        // A new adapter wraps the shared list each time the tags are shown.
        mSceneTagPopListAdapter = new SceneTagPopListAdapter(mSceceTagDataList);
        mRecyclerView.setAdapter(mSceneTagPopListAdapter);
    }

}
