/*
 * Singleton history of up to ten hotel search keywords, newest first. It is loaded lazily from
 * QHistory, or started empty when loading throws. addHistory and clear save after each change.
 */
package com.obribex.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.obribex.utils.QArrays;

import java.util.LinkedList;

public class HotelKeywordHistory implements IHistory<String> {
    private final LinkedList<String> keywords = new LinkedList<>();

    private static HotelKeywordHistory instance;

    public static HotelKeywordHistory getInstance() {
        if (instance == null) {
            try {
                instance = QHistory.loadHistory(HotelKeywordHistory.class);
            } catch (Exception e) {
                instance = new HotelKeywordHistory();
            }
        }
        return instance;
    }

    public void clear() {
        keywords.clear();
        QHistory.saveHistory(this);
    }

    @Override
    public int getCount() {
        return keywords.size();
    }

    @Override
    public void addHistory(String keyword) {
        // Strings match by equals, so case counts: "Hotel" and "hotel" are kept as two entries.
        if (keywords.contains(keyword))
            keywords.remove(keyword);
        // Cutting to nine before addFirst keeps at most ten keywords.
        while (keywords.size() > 9)
            keywords.removeLast();
        keywords.addFirst(keyword);
        QHistory.saveHistory(this);
    }

    /**
     * Live list. Edits made through it are not saved.
     */
    public LinkedList<String> getKeywords() {
        return keywords;
    }

    /**
     * Replaces the list with the array's elements, in order, and does not save.
     */
    public void setKeywords(String[] keywords) {
        this.keywords.clear();
        this.keywords.addAll(QArrays.asReadOnlyList(keywords));
    }

    @Override
    @JSONField(deserialize = false, serialize = false)
    public String getHistoryName() {
        return "hotelKeywords.history";
    }

    @Override
    @JSONField(deserialize = false, serialize = false)
    public int getHistoryVersion() {
        return 1;
    }
}
