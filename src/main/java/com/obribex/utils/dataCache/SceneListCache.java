/*
 * Saves and loads Scene lists through DiskCacheHelper's Gson methods, with a TypeToken carrying
 * the generic list type. Each key is prefixed with this class's qualified name, so its keys stay
 * apart from CityListCache keys.
 */
package com.obribex.utils.dataCache;

import android.content.Context;
import android.os.Handler;

import com.google.gson.reflect.TypeToken;
import com.obribex.model.Scene;

import java.util.List;

public class SceneListCache {
	private static final int MAX_LIST_SIZE=80;
	private static final String KEY_PREFIX = SceneListCache.class.getName();

    public static void get(String key, final Handler handler,
                           final Callback<List<Scene>> listener, Context appContext) {
        DiskCacheHelper.getGson(KEY_PREFIX + key,
                new TypeToken<List<Scene>>() {
                }, handler, listener, appContext);
    }

	public static void put(String key, List<Scene> sceneListList, Context appContext) {
		
		// A list longer than 80 is cut to its first 80 scenes before saving; shorter lists are
		// saved whole.
		if(sceneListList.size() > MAX_LIST_SIZE) sceneListList = sceneListList.subList(0, MAX_LIST_SIZE);
		
		DiskCacheHelper.putGson(KEY_PREFIX + key, sceneListList , new TypeToken<List<Scene>>() {}, appContext);
	}
}
