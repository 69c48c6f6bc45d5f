/*
 * Screen section for choosing trip length on a five-step seek bar and viewing eight scene tags in
 * a horizontal list. onActivityCreated calls init, which needs a MainActivity host. init sets up a
 * flip helper and the tag list, shows the default of 2 days, posts a TravelChooseEvent at once,
 * and posts another on every seek-bar change. Tags are rebuilt from resources on each
 * SceneTagListCache read, with cached selected flags laid over them. showSceneTag first creates
 * the adapter, and updateSceneTag later refreshes it. The two arrow icons scroll the tag list by
 * one item width.
 */
package com.obribex.fragment;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obribex.MainActivity;
import com.obribex.R;
import com.obribex.adapter.SceneListAdapter;
import com.obribex.adapter.SceneTagListAdapter;
import com.obribex.event.TravelChooseEvent;
import com.obribex.model.SceneTag;
import com.obribex.utils.FlipActivityHelper;
import com.obribex.utils.dataCache.Callback;
import com.obribex.utils.dataCache.SceneTagListCache;
import com.obribex.view.DoudianSingleSeekBar;
import com.obribex.view.SeekBarNode;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class TravelChooseFragment extends BaseFragment {

    public static final String SCENE_TAG = "scene_tag";

    public static final String KEY_PREFIX = TravelChooseFragment.class.getName() + ".";
    public static final String CITY_ID = KEY_PREFIX + "city";

    @Bind(R.id.seekBar)
    DoudianSingleSeekBar timeSeekBar;
    @Bind(R.id.day)
    TextView day;
    @Bind(R.id.scene_tag_icon_left)
    ImageView iconLeft;
    @Bind(R.id.scene_tag_icon_right)
    ImageView iconRight;
    @Bind(R.id.sceneTagList)
    public RecyclerView mSceneTagRecyclerView;


    private String mCityId;
    /**
     * Raw value of the selected node; it is shown and posted as one more than this.
     */
    private double mCurrentDayCount;
    private SeekBarNode mCurrentBarNode;
    /**
     * Its can-flip flag is cleared when the seek bar is touched and set again on each value
     * change.
     */
    private FlipActivityHelper flipActivityHelper;

    public SceneTagListAdapter mSceneTagListAdapter;
    private SceneListAdapter mSceneListAdapter;
    /**
     * Eight tags rebuilt on each cache read, also handed out by getSceneTagList.
     */
    private ArrayList<SceneTag> mSceceTagDataList = new ArrayList<SceneTag>();
    private LinearLayoutManager mLinearLayoutManager;


    /**
     * Arguments are an empty bundle; nothing is read from them.
     */
    public static TravelChooseFragment newInstance() {
        TravelChooseFragment fragment = new TravelChooseFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.travel_choose_content, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        init();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }


    public static void show(FragmentActivity activity, String cityId) {
    }

    private void init() {
        // The cast needs the host to be MainActivity, whose bundle seeds the flip helper.
        MainActivity activity = (MainActivity) getActivity();
        flipActivityHelper = new FlipActivityHelper(activity);
        flipActivityHelper.onCreate(activity.getActivityBundle());
        flipActivityHelper.setCanFlip(true);

        //init scene tag list
        initSceneTagList();

        // Initial label matches the default node at index 1, shown before any change event.
        String twoDaysText = "<font color='#00ccc8'>2</font> Days";

        day.setText(Html.fromHtml(twoDaysText));


        ArrayList<SeekBarNode> mNodeValues = new ArrayList<>();
        mNodeValues.add(new SeekBarNode(0, "1"));
        mNodeValues.add(new SeekBarNode(1, "2"));
        mNodeValues.add(new SeekBarNode(2, "3"));
        mNodeValues.add(new SeekBarNode(3, "4"));
        mNodeValues.add(new SeekBarNode(4, "5"));

        // The 1 here matches the node read back on the next line; keep both in step with the 2
        // Days label.
        timeSeekBar.setValues(mNodeValues, 1);

        mCurrentBarNode = mNodeValues.get(1);

        mCurrentDayCount = mCurrentBarNode.getValue();
        // Posts the starting count at once, so subscribers have a value before the user moves the
        // bar.
        EventBus.getDefault().post(new TravelChooseEvent(mCurrentDayCount + 1));

        timeSeekBar.setOnValueChangedlistener(new DoudianSingleSeekBar.OnValueChangedListener() {
            @Override
            public void seekBarValue(SeekBarNode selectedBarNode) {
                mCurrentBarNode = selectedBarNode;
                mCurrentDayCount = selectedBarNode.getValue();
                Log.d("sina", "on change:" + mCurrentDayCount);
                String oneDaysText = "<font color='#00ccc8'>" + "1" + "</font> Day";
                String daysText = "<font color='#00ccc8'>" + (int) (mCurrentDayCount + 1) + "</font> Days";
                // Values below 1 show the singular form; a value of 3 shows 4 Days and posts 4.0.
                day.setText(mCurrentDayCount < 1 ? Html.fromHtml(oneDaysText) : Html.fromHtml(daysText));
                // Turns flipping back on after interact turned it off during the touch.
                flipActivityHelper.setCanFlip(true);
                EventBus.getDefault().post(new TravelChooseEvent(mCurrentDayCount + 1));
            }
        });

        timeSeekBar.setOnInteractListener(new DoudianSingleSeekBar.OnInteractListener() {
            @Override
            public void interact() {
                // A touch on the bar disables flipping until the next value change.
                if (flipActivityHelper.isCanFlip()) {
                    flipActivityHelper.setCanFlip(false);
                }

            }
        });

    }

    private void initSceneTagList() {
        mSceneTagRecyclerView.setHasFixedSize(true);
        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mLinearLayoutManager.setAutoMeasureEnabled(true);
        mSceneTagRecyclerView.setLayoutManager(mLinearLayoutManager);


        // Rebuilds the tags from resources, then copies the cached selected flags; with an empty
        // cache all eight stay selected.
        SceneTagListCache.get(SCENE_TAG, mHandler, new Callback<List<SceneTag>>() {
            @Override
            public void onValue(List<SceneTag> value) {
                getSceneFromResource();
                if (value != null && !value.isEmpty()) {
                    // Needs at least eight cached entries, matching the eight built from
                    // resources.
                    for (int i = 0; i < 8; i++) {
                        mSceceTagDataList.get(i).selected = value.get(i).selected;
                    }
                }
                // Adapter creation runs through mHandler, on its thread, whatever thread delivered
                // the cache value.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        showSceneTag();
                    }
                });
            }
        }, getActivity());

        iconLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scrolls by one item: the first visible child's measured width plus its side
                // margins, e.g. 120 + 8 + 8 = 136 px. Nothing happens before any item is laid out.
                View firstItem = mLinearLayoutManager.getChildAt(0);
                if (firstItem == null) {
                    return;
                }
                ViewGroup.MarginLayoutParams vlp = (ViewGroup.MarginLayoutParams) firstItem.getLayoutParams();
                int width = firstItem.getMeasuredWidth() + vlp.leftMargin + vlp.rightMargin;
                mSceneTagRecyclerView.smoothScrollBy(-width, 0);
            }
        });

        iconRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same measure as the left arrow, scrolled by a positive width.
                View firstItem = mLinearLayoutManager.getChildAt(0);
                if (firstItem == null) {
                    return;
                }
                ViewGroup.MarginLayoutParams vlp = (ViewGroup.MarginLayoutParams) firstItem.getLayoutParams();
                int width = firstItem.getMeasuredWidth() + vlp.leftMargin + vlp.rightMargin;
                mSceneTagRecyclerView.smoothScrollBy(width, 0);
            }
        });

    }

    /**
     * Replaces the list contents with eight new tags, all selected, built from two resource
     * arrays.
     */
    private void getSceneFromResource() {

        String[] tags = getResources().getStringArray(R.array.scene_tag_type);
        TypedArray typedArray = getResources().obtainTypedArray(R.array.scene_tag_images);
        mSceceTagDataList.clear();
        for (int i = 0; i < 8; i++) {
            // The images array holds two ids per tag, e.g. tag 3 reads indexes 6 and 7, so it
            // needs at least 16 entries; a missing id gives -1.
            SceneTag sceneTag = new SceneTag(tags[i], typedArray.getResourceId(i + i, -1), typedArray.getResourceId(i + i + 1, -1));
            sceneTag.selected = true;
            mSceceTagDataList.add(sceneTag);
        }

        // recycle it
        typedArray.recycle();
    }


    /**
     * Creates a new adapter over the current list and attaches it.
     */
    private void showSceneTag() {
        mSceneTagListAdapter = new SceneTagListAdapter(mSceceTagDataList);
        mSceneTagRecyclerView.setAdapter(mSceneTagListAdapter);
    }

    /**
     * Rebuilds the tags with fresh cached flags and only notifies the adapter, so showSceneTag
     * must have run first.
     */
    public void updateSceneTag() {

        SceneTagListCache.get(SCENE_TAG, mHandler, new Callback<List<SceneTag>>() {
            @Override
            public void onValue(List<SceneTag> value) {
                getSceneFromResource();
                if (value != null && !value.isEmpty()) {
                    for (int i = 0; i < 8; i++) {
                        mSceceTagDataList.get(i).selected = value.get(i).selected;
                    }
                }
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mSceneTagListAdapter.notifyDataSetChanged();
                    }
                });
            }
        }, getActivity());

    }
    /**
     * Returns the live list; later cache reads clear and refill it.
     */
    public ArrayList<SceneTag> getSceneTagList(){
        return mSceceTagDataList;
    }

}
