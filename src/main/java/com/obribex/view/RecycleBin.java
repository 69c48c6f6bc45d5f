package com.obribex.view;

import android.view.View;

import java.util.ArrayList;

/***
 * 回收利用View
 */
public class RecycleBin<T extends View> {
    /**
     * Holds at most 5 views. Adding a sixth drops the oldest one at index 0.
     */
    private static final int MAX_SIZE = 5;
    private ArrayList<T> mCurrentScrap = new ArrayList<T>();

    /**
     * clear recycle bin
     */
    public void clear() {
        ArrayList<T> scrap = mCurrentScrap;
        final int scrapCount = scrap.size();
        for (int j = 0; j < scrapCount; j++) {
            // Removes from the end so no elements shift during the loop.
            scrap.remove(scrapCount - 1 - j);
        }
    }

    /**
     * @param scrap
     *            the view that will be put into recycle bin
     * @param position
     *            not used */
    public void addScrapView(T scrap, int position) {
        if (mCurrentScrap.size() >= MAX_SIZE) {
            mCurrentScrap.remove(0);
            mCurrentScrap.add(scrap);
        } else {
            mCurrentScrap.add(scrap);
        }
    }

    /**
     * @param position
     *            preferred view, matched against an Integer tag
     * @return the view that can be recycled
     */
    public T retrieveFromScrap(int position) {
        // Returns null when empty.
        int size = mCurrentScrap.size();
        if (size > 0) {
            // feed the next convertView
            for (int j = 0; j < size; j++) {
                T view = mCurrentScrap.get(j);
                Object obj = view.getTag();
                // A view tagged with an Integer equal to position is preferred. Failing that, the
                // most recently added view is returned.
                if ((obj instanceof Integer) && (((Integer)obj).intValue() == position)) {
                    // Got it
                    mCurrentScrap.remove(j);
                    return view;
                }
            }
            return mCurrentScrap.remove(size - 1);
        } else {
            return null;
        }
    }
}
