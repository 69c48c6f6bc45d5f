package com.obribex.utils;

import android.net.Uri;

import java.util.HashMap;

public class IntentUtils {

    /**
     * The query parameters of uri with decoded values; for a repeated name the first value wins.
     */
    public static HashMap<String, String> splitParams1(Uri uri) {
        HashMap<String, String> map = new HashMap<String, String>();
        if (uri.isHierarchical()) {
            for (String name : uri.getQueryParameterNames()) {
                map.put(name, uri.getQueryParameter(name));
            }
        }
        return map;
    }

    /**
     * The query parameters of uri with the values left as encoded in the uri; a name without '='
     * gets "". For a repeated name the last value wins.
     */
    public static HashMap<String, String> splitParams2(Uri uri) {
        HashMap<String, String> map = new HashMap<String, String>();
        String query = uri.getEncodedQuery();
        if (query == null) {
            return map;
        }
        for (String pair : query.split("&")) {
            if (pair.length() == 0) {
                continue;
            }
            int eq = pair.indexOf('=');
            if (eq < 0) {
                map.put(Uri.decode(pair), "");
            } else {
                map.put(Uri.decode(pair.substring(0, eq)), pair.substring(eq + 1));
            }
        }
        return map;
    }
}
