package com.obribex.utils;

import android.util.Log;

/**
 * Writes to the Android log. The message is used as a format only when args are given, because
 * plain messages such as URLs may hold '%'.
 */
public class QLog {

    private static final String TAG = "QLog";

    private static String format(String fmt, Object... args) {
        if (args == null || args.length == 0) {
            return String.valueOf(fmt);
        }
        return String.format(fmt, args);
    }

    public static int v(String tag, String fmt, Object... args) {
        return Log.v(tag, format(fmt, args));
    }

    public static int d(String tag, String fmt, Object... args) {
        return Log.d(tag, format(fmt, args));
    }

    public static int d(String msg) {
        return Log.d(TAG, String.valueOf(msg));
    }

    public static int i(String tag, String fmt, Object... args) {
        return Log.i(tag, format(fmt, args));
    }

    public static int w(String tag, String fmt, Object... args) {
        return Log.w(tag, format(fmt, args));
    }

    public static int w(String tag, Throwable e) {
        return Log.w(tag, e);
    }

    public static int e(String tag, String msg) {
        return Log.e(tag, String.valueOf(msg));
    }

    public static int e(String tag, String msg, Throwable e) {
        return Log.e(tag, String.valueOf(msg), e);
    }

    public static int e(Throwable e) {
        return Log.e(TAG, String.valueOf(e.getMessage()), e);
    }

    /**
     * The current time in whole seconds since the epoch, the time stamp of UE log entries.
     */
    public static long getSecond() {
        return System.currentTimeMillis() / 1000;
    }
}
