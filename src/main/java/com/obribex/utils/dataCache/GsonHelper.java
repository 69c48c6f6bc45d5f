package com.obribex.utils.dataCache;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * Provides singleton GSON object.
 */
public class GsonHelper {
	/** The GSON instance that actually does the work. */
	private static final Gson GSON = new GsonBuilder().serializeNulls().generateNonExecutableJson().create();

	private GsonHelper() {}
	
	public static Gson get() {
		return GSON;
	}
}
