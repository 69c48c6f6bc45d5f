/*
 * Dialog that lists one city's scenes in a two-row, sideways-scrolling staggered grid and reports
 * selections over EventBus. newInstance or show put the city id in the arguments, and
 * onActivityCreated reads it, sets up the grid, loads cached scene tags, then loads cached scenes.
 * When the scene cache is empty it requests a page from the trip API instead. Both paths fill
 * mSceneDataList and post a step to mHandler that creates the adapter on first use and only
 * notifies it afterwards. onStop writes the list back to the scene cache under the city id.
 */
package com.obribex.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obribex.R;
import com.obribex.adapter.SceneListAdapter;
import com.obribex.api.trip.TripRequest;
import com.obribex.event.SceneChooseEvent;
import com.obribex.model.Scene;
import com.obribex.model.SceneTag;
import com.obribex.model.response.BasicResult;
import com.obribex.model.response.SceneList;
import com.obribex.utils.dataCache.Callback;
import com.obribex.utils.dataCache.SceneListCache;
import com.obribex.utils.dataCache.SceneTagListCache;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class SceneChooseFragment extends DialogFragment {

    /**
     * Also used as the fragment-manager tag in show.
     */
    private static final String TAG = SceneChooseFragment.class.getName();
    /**
     * Qualifies argument keys with the class name so they do not clash with other keys in a
     * Bundle.
     */
    private static final String KEY_PREFIX = SceneChooseFragment.class.getName() + ".";
    /**
     * Page size sent to the scenes API; a page shorter than this means there are no more pages.
     */
    public static final int SCENE_PAGE_COUNT = 200;

    public static final String CITY_ID = KEY_PREFIX + "city";
    public static final String SCENE_LIST = KEY_PREFIX + "scene_list";

    @Bind(R.id.scenes_list)
    RecyclerView mRecyclerView;

    private View mView;

    private Handler mHandler;

    private String mCityId;

    private SceneListAdapter.Listener mListener;
    private SceneListAdapter mSceneListAdapter;
    /**
     * All loaded scenes: cache results replace its contents, network pages append to it, and
     * onStop saves it.
     */
    private ArrayList<Scene> mSceneDataList = new ArrayList<Scene>();
    private ArrayList<Scene> mSceneDataListFilterd = new ArrayList<Scene>();
    /**
     * Filled from the tag cache and handed to each new adapter.
     */
    private ArrayList<SceneTag> mSceceTagList = new ArrayList<SceneTag>();
    /**
     * Next page to request; starts at 0, is set from the cached size, and grows after each full
     * page.
     */
    private int mPage;
    private int mPageCount = SCENE_PAGE_COUNT;
    /**
     * Set false when a page returns fewer than mPageCount items.
     */
    private boolean hasMore = true;

    /**
     * Puts the city id in the arguments so it survives the framework re-creating the dialog.
     */
    public static SceneChooseFragment newInstance(String cityID) {
        SceneChooseFragment fragment = new SceneChooseFragment();
        Bundle bundle = new Bundle();
        bundle.putString(CITY_ID, cityID);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // requestWindowFeature must run before content is set, which is why it is done here,
        // before onCreateView.
        Dialog dialog = new Dialog(getActivity(), R.style.CommonDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates only once per instance; later calls return the same view.
        if (mView == null) {
            mView = inflater.inflate(R.layout.scenes_dialog, container, false);
        }
        return mView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binds mRecyclerView, which onActivityCreated needs; that callback runs after this one.
        ButterKnife.bind(this, view);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Bundle bundle = getArguments();

        if (bundle != null) {
            // mCityId stays null when there are no arguments.
            mCityId = bundle.getString(CITY_ID);
        }
        // Created in a lifecycle callback, so runnables posted to it run on the main thread.
        mHandler = new Handler();

        // Forwards each adapter selection to EventBus subscribers as a SceneChooseEvent.
        mListener = new SceneListAdapter.Listener() {
            @Override
            public void onSceneSelected(int selectedSceneNumber, ArrayList<Integer> sceneIds) {
                EventBus.getDefault().post(new SceneChooseEvent(selectedSceneNumber, sceneIds));
            }
        };

        // Two spans with horizontal orientation give two rows that scroll sideways.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2,
                StaggeredGridLayoutManager.HORIZONTAL);
        layoutManager.setOrientation(StaggeredGridLayoutManager.HORIZONTAL);
        layoutManager.setAutoMeasureEnabled(true);
        mRecyclerView.setLayoutManager(layoutManager);
        // Tells RecyclerView that item changes never change its own size, so it can skip relaying
        // itself out.
        mRecyclerView.setHasFixedSize(true);

        // Non-empty tag results are appended to mSceceTagList, never cleared first.
        SceneTagListCache.get("scene_tag", mHandler, new Callback<List<SceneTag>>() {

            @Override
            public void onValue(List<SceneTag> value) {
                if (value != null && !value.isEmpty()) {
                    SceneChooseFragment.this.mSceceTagList.addAll(value);
                }

            }
        }, getActivity());

        SceneListCache.get(mCityId, mHandler, new Callback<List<Scene>>() {

            @Override
            public void onValue(List<Scene> value) {
                if (value != null && !value.isEmpty()) {
                    // Cached scenes replace, rather than extend, what is already held.
                    mSceneDataList.clear();
                    mSceneDataList.addAll(value);
                    // Resumes paging after the cached items; for example, 450 cached scenes give
                    // 450 / 200 + 1 = page 3.
                    mPage = mSceneDataList.size() / mPageCount + 1;
                    // Posting moves adapter work onto the main thread, whatever thread delivered
                    // the cache value.
                    mHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            // First load creates and attaches the adapter over mSceneDataList;
                            // later loads only notify it.
                            if (mSceneListAdapter == null) {
                                mSceneListAdapter = new SceneListAdapter(mSceneDataList, mSceceTagList, mListener, getActivity());
                                mRecyclerView.setAdapter(mSceneListAdapter);

                            } else {
                                mSceneListAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                } else {
                    // An empty or missing cache falls back to the network, at page 0 unless mPage
                    // was already set.
                    getSceneList(mPage, mPageCount);
                }
            }
        }, getActivity());

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Saves the scenes under the city id so the next dialog for that city can load them from
        // cache.
        SceneListCache.put(mCityId, mSceneDataList, getActivity());
    }

    public static void show(FragmentActivity activity, String cityId) {
        SceneChooseFragment fragment = newInstance(cityId);
        fragment.show(activity.getSupportFragmentManager(), TAG);
    }

    /**
     * Requests one page of scenes for mCityId, appends it to mSceneDataList, and advances paging
     * only after a full page.
     */
    private void getSceneList(int page, int count) {
        Call<BasicResult<SceneList>> call = TripRequest.getTripApi().getScenes(page, count, mCityId);
        call.enqueue(new retrofit2.Callback<BasicResult<SceneList>>() {
            @Override
            public void onResponse(Call<BasicResult<SceneList>> call, Response<BasicResult<SceneList>> response) {
                BasicResult<SceneList> result = response.body();
                // A missing body or data section ends the callback with no state changed.
                if (result == null || result.getdata() == null) {
                    return;
                }
                Log.i("getscenelist","scenelist--size--->"+result.getdata().getList().size());
                mSceneDataList.addAll(result.getdata().getList());
                // With a count of 200, a 200-item page moves mPage from 0 to 1; a 150-item page
                // clears hasMore and leaves mPage alone.
                if (result.getdata().getList().size()<mPageCount){
                    hasMore = false;
                }else{
                    hasMore = true;
                    mPage++;
                }
                // Same create-or-notify step as the cache path.
                mHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        if (mSceneListAdapter == null) {
                            mSceneListAdapter = new SceneListAdapter(mSceneDataList, mSceceTagList, mListener, getActivity());
                            mRecyclerView.setAdapter(mSceneListAdapter);

                        } else {
                            mSceneListAdapter.notifyDataSetChanged();
                        }
                    }
                });
            }

            @Override
            public void onFailure(Call<BasicResult<SceneList>> call, Throwable t) {

            }
        });
    }

    private void filterSceneListByTag() {
    }

}
