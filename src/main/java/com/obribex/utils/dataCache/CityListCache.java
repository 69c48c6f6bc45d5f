/*
 * Saves and loads City lists through DiskCacheHelper's Gson methods, with a TypeToken carrying the
 * generic list type. Each key gets this class's qualified name as a prefix, which keeps it apart
 * from the keys of the other cache classes.
 */
package com.obribex.utils.dataCache;

import android.content.Context;
import android.os.Handler;

import com.google.gson.reflect.TypeToken;
import com.obribex.model.City;

import java.util.List;

public class CityListCache {
	private static final int MAX_LIST_SIZE=800;
	public static final String CITY_LIST = "city_list";
	
	private static final String KEY_PREFIX = CityListCache.class.getName();

    public static void get(String key, final Handler handler,
                           final Callback<List<City>> listener, Context appContext) {
        DiskCacheHelper.getGson(KEY_PREFIX + key,
                new TypeToken<List<City>>() {
                }, handler, listener, appContext);
    }

	public static void put(String key, List<City> cityList, Context appContext) {
		
		// Writes keep at most the first 800 cities; subList is a view over the caller's list, not
		// a copy.
		if(cityList.size() > MAX_LIST_SIZE) {
			cityList = cityList.subList(0, MAX_LIST_SIZE);
		}
		DiskCacheHelper.putGson(KEY_PREFIX + key, cityList , new TypeToken<List<City>>() {}, appContext);
	}
}
