/*
 * Displays one banner image inside the main screen's pager. The item arrives in the fragment
 * bundle under image, and the image is loaded through MainActivity's shared ImageWorker, with a
 * loading animation shown while it loads. A tap opens the item's target URL and sends log and
 * statistics records, unless the item's end time has already passed. onSaveInstanceState writes
 * the item back into the same bundle, and onDestroy cancels any pending load for the view.
 */
package com.obribex;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obribex.model.response.HomeRecommendResult;
import com.obribex.utils.BaseFragment;
import com.obribex.utils.DateTimeUtils;
import com.obribex.utils.StatisticsUtils;
import com.obribex.utils.UELogUtils;
import com.obribex.utils.cache.ImageWorker;
import com.obribex.utils.inject.From;
import com.obribex.view.LoadingViewInPicture;

/**
 * 每屏滚动view
 * 
 */
public class BannerImageFragment extends BaseFragment {

    @From(R.id.loading)
    private LoadingViewInPicture loadingView;
    @From(R.id.imageview)
    private ImageView imageView;
    
    private ImageWorker mImageFetcher;
    /**
     * Null when the bundle holds no item; in that case nothing is loaded and no click listener is
     * set, so onClick cannot be reached through this fragment.
     */
    private HomeRecommendResult.HomeRecommendItem mImg;
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mImg = (HomeRecommendResult.HomeRecommendItem) myBundle.getSerializable("image");
        // Casts the host to MainActivity; the fetcher belongs to that activity and is not created
        // here.
        mImageFetcher = ((MainActivity) getActivity()).getImageFetcher();
        if (mImg != null) {
            mImageFetcher.loadImage(mImg.imgUrl, imageView, true, new ImageWorker.LoadCallback() {

                @Override
                public void onImageLoadSucceeded(Object data) {
                    loadingView.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onImageLoadStoped(Object data) {
                }

                @Override
                public void onImageLoadStarted(Object data) {
                    // The visibility change and the animation start are posted through mHandler
                    // rather than run directly in the callback, so they execute on that handler's
                    // thread.
                    mHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            loadingView.setVisibility(View.VISIBLE);
                            ((AnimationDrawable) loadingView.getDrawable()).start();
                        }
                    });
                }
            });
            imageView.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        //已经过了结束时间，不能再点击 
        if (DateTimeUtils.getCalendar(mImg.endTime).before(DateTimeUtils.getCurrentDateTime())) {
            return;
        }
        // Any exception from navigation, logging or statistics is swallowed, so a failure in one
        // of them leaves the tap silently ignored.
        try {
            qStartActivity(mImg.toUrl, null);
            // Sends a body like {"id": <item id>} as the home banner statistics type.
            JSONObject jsonObject = new JSONObject(1);
            jsonObject.put("id", mImg.id);
            // The log tag joins the item's id and position, so id 12 at position 3 logs
            // Banner_12_3 under the host activity's simple class name.
            UELogUtils.UElog(getContext().getClass().getSimpleName(), "Banner_" + mImg.id + "_" + mImg.position);
            StatisticsUtils.getInstance().sendStatisticsRequest(StatisticsUtils.TYPE_HOME_BANNER_TIP, JSON.toJSONString(jsonObject));
        } catch (Exception e) {
        }

    }
    
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stored in myBundle rather than outState, because myBundle is where onActivityCreated
        // reads the item back.
        myBundle.putSerializable("image", mImg);
        super.onSaveInstanceState(outState);
    }
    
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
        return inflater.inflate(R.layout.item_banner, container, false);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the ImageWorker job tied to this view and clears its drawable, so the image is
        // not kept after the fragment is destroyed.
        if (imageView != null) {
            ImageWorker.cancelWork(imageView);
            imageView.setImageDrawable(null);
        }
    }
    
}
