package com.obribex.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.obribex.DoudianApp;

import java.util.HashMap;

/**
 * Values kept in the app's preferences file, plus an in-memory store for objects that live only
 * as long as the process.
 */
public class DataUtils {

    /**
     * The same file PreferenceUtils opens, so the app keeps one preferences file.
     */
    private static final String SHARED_NAME = "doudian";

    private static final HashMap<String, Object> mResources = new HashMap<String, Object>();

    private static SharedPreferences getSharedPreferences() {
        return DoudianApp.getContext().getSharedPreferences(SHARED_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Reads the value by the type of def: String, Boolean, Integer, Long or Float. A null def
     * reads a String. Any other type is read back from the JSON text putPreferences stored.
     */
    @SuppressWarnings("unchecked")
    public static <T> T getPreferences(String key, T def) {
        SharedPreferences sp = getSharedPreferences();
        if (def == null || def instanceof String) {
            return (T) sp.getString(key, (String) def);
        } else if (def instanceof Boolean) {
            return (T) Boolean.valueOf(sp.getBoolean(key, (Boolean) def));
        } else if (def instanceof Integer) {
            return (T) Integer.valueOf(sp.getInt(key, (Integer) def));
        } else if (def instanceof Long) {
            return (T) Long.valueOf(sp.getLong(key, (Long) def));
        } else if (def instanceof Float) {
            return (T) Float.valueOf(sp.getFloat(key, (Float) def));
        }
        return getPreferences(key, (Class<T>) def.getClass(), def);
    }

    /**
     * Reads an object stored as JSON text; def when nothing is stored under key.
     */
    public static <T> T getPreferences(String key, Class<T> clazz, T def) {
        String json = getSharedPreferences().getString(key, null);
        if (json == null) {
            return def;
        }
        return JSON.parseObject(json, clazz);
    }

    /**
     * Strings and the primitive wrappers are stored as themselves, other objects as JSON text.
     * A null value removes the key.
     */
    public static void putPreferences(String key, Object value) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, JSON.toJSONString(value));
        }
        editor.commit();
    }

    public static void removePreferences(String key) {
        getSharedPreferences().edit().remove(key).commit();
    }

    /**
     * In-memory only; null when nothing was put under key in this process.
     */
    @SuppressWarnings("unchecked")
    public static <T> T getResource(String key) {
        synchronized (mResources) {
            return (T) mResources.get(key);
        }
    }

    public static void putResource(String key, Object value) {
        synchronized (mResources) {
            mResources.put(key, value);
        }
    }
}
