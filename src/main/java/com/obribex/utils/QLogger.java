/*
 * Hands out one logger per tag, cached in a static map of weak references so that unused loggers
 * can be collected and rebuilt on the next request. Each logger forwards its calls to QLog with
 * its fixed tag.
 */
package com.obribex.utils;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * 通过统一的的位置进行LOG输出，这样可以快速的按需对LOG进行输出
 * 
 * 
 */
public class QLogger {

    /**
     * Values are weak references. Once no caller holds a logger, its referent may be cleared while
     * the tag's key stays in the map.
     */
    private static HashMap<String, WeakReference<QLogger>> loggerMap = new HashMap<String, WeakReference<QLogger>>();

    public synchronized static QLogger getLogger(String tag) {
        WeakReference<QLogger> ref = loggerMap.get(tag);
        QLogger logger;
        if (ref == null) {
            logger = new QLogger(tag);
            loggerMap.put(tag, new WeakReference<QLogger>(logger));
        }
        else {
            logger = ref.get();
            // The logger was collected, so a new one is built and replaces the stale reference.
            if (logger == null) {
                logger = new QLogger(tag);
                loggerMap.put(tag, new WeakReference<QLogger>(logger));
            }
        }

        return logger;
    }

    public synchronized static QLogger getLogger(Class<?> targetClazz) {
        return getLogger(targetClazz.getSimpleName());
    }

    private final String tag;

    private QLogger(String tag) {
        this.tag = tag;
    }

    private QLogger(Class<?> targetClazz) {
        this(targetClazz.getSimpleName());
    }

    public int v(String format, Object... args) {
        return QLog.v(tag, format, args);
    }

    public int d(String format, Object... args) {
        return QLog.d(tag, format, args);
    }

    public int i(String format, Object... args) {
        return QLog.i(tag, format, args);
    }

    public int w(String format, Object... args) {
        return QLog.w(tag, format, args);
    }

    public int e(String msg) {
        return QLog.e(tag, msg);
    }

    public int e(String msg, Throwable e) {
        return QLog.e(tag, msg, e);
    }

    /**
     * print log pos: logs the caller's file, line and method before msg
     */
    public int printLogPos(String msg) {
        // On Android, index 3 skips the stack-walk frames and printLogPos itself, so it names
        // printLogPos's caller. Any extra wrapping call shifts it.
        StackTraceElement elem = Thread.currentThread().getStackTrace()[3];
        return d(elem.getFileName() + ":" + elem.getLineNumber() + "::" + elem.getMethodName() + "\n" + msg);
    }

    public int printStackTrace(Throwable e) {
        return QLog.w(tag, e);
    }
}
