/*
 * Saves and loads SceneTag lists through DiskCacheHelper's Gson methods. The stored key is this
 * class's qualified name followed by the caller's key, and LIST_SIZE is exposed as a public
 * constant.
 */
package com.obribex.utils.dataCache;

import android.content.Context;
import android.os.Handler;

import com.google.gson.reflect.TypeToken;
import com.obribex.model.SceneTag;

import java.util.List;

public class SceneTagListCache {
	public static final int LIST_SIZE = 8;
	private static final int MAX_LIST_SIZE=20;
	private static final String KEY_PREFIX = SceneTagListCache.class.getName();

    public static void get(String key, final Handler handler,
                           final Callback<List<SceneTag>> listener, Context appContext) {
        DiskCacheHelper.getGson(KEY_PREFIX + key,
                new TypeToken<List<SceneTag>>() {
                }, handler, listener, appContext);
    }

	public static void put(String key, List<SceneTag> sceneTagList, Context appContext) {
		
		// Lists over 20 tags are cut to the first 20 with subList, a view over the caller's list;
		// 20 or fewer pass unchanged.
		if(sceneTagList.size() > MAX_LIST_SIZE) sceneTagList = sceneTagList.subList(0, MAX_LIST_SIZE);
		
		DiskCacheHelper.putGson(KEY_PREFIX + key, sceneTagList , new TypeToken<List<SceneTag>>() {}, appContext);
	}
}
