/*
 * Pager adapter that gives each home recommendation item its own BannerImageFragment, passing the
 * item to that fragment as the serialized image argument.
 */
package com.obribex;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.obribex.model.response.HomeRecommendResult;

import java.util.ArrayList;

public class BannerAdapter extends FragmentStatePagerAdapter {
    private final ArrayList<HomeRecommendResult.HomeRecommendItem> mRecList;

    public BannerAdapter(FragmentManager fm, ArrayList<HomeRecommendResult.HomeRecommendItem> recList) {
        super(fm);
        mRecList = recList;
    }

    @Override
    public int getCount() {
        // A null list gives zero pages, so getItem is not asked for any position.
        return mRecList == null ? 0 : mRecList.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Builds a new fragment on every call; the state pager adapter saves and restores the
        // fragments it removes.
        BannerImageFragment imageFragment = new BannerImageFragment();
        Bundle args = new Bundle();
        args.putSerializable("image", mRecList.get(position));
        imageFragment.setArguments(args);
        return imageFragment;
    }
}
