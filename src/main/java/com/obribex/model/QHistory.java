package com.obribex.model;

import com.alibaba.fastjson.JSON;
import com.obribex.utils.DataUtils;

/**
 * Keeps each history as fastjson text in preferences under its getHistoryName(), with its
 * getHistoryVersion() beside it; saved text of another version is dropped.
 */
public class QHistory {

    private static final String VERSION_SUFFIX = ".version";

    /**
     * Returns a new, empty history when nothing is saved or the saved version differs. Throws when
     * the class cannot be instantiated or the saved text cannot be parsed.
     */
    public static <T extends IHistory<?>> T loadHistory(Class<T> clazz) throws Exception {
        T history = clazz.newInstance();
        String name = history.getHistoryName();
        String text = DataUtils.getPreferences(name, "");
        int version = DataUtils.getPreferences(name + VERSION_SUFFIX, -1);
        if (text == null || text.length() == 0 || version != history.getHistoryVersion()) {
            return history;
        }
        T saved = JSON.parseObject(text, clazz);
        return saved == null ? history : saved;
    }

    public static void saveHistory(IHistory<?> history) {
        String name = history.getHistoryName();
        DataUtils.putPreferences(name, JSON.toJSONString(history));
        DataUtils.putPreferences(name + VERSION_SUFFIX, history.getHistoryVersion());
    }
}
