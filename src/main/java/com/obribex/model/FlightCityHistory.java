/*
 * Holds one lazily loaded list of up to three recent cities, newest first. It falls back to an
 * empty list when QHistory cannot load a saved one. Each addHistory or clear saves the list again.
 */
package com.obribex.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.LinkedList;

public class FlightCityHistory implements IHistory<SimpleCity> {
    private final LinkedList<SimpleCity> cities = new LinkedList<>();

    private static FlightCityHistory instance;

    public static FlightCityHistory getInstance() {
        if (instance == null) {
            try {
                instance = QHistory.loadHistory(FlightCityHistory.class);
            } catch (Exception e) {
                instance = new FlightCityHistory();
            }
        }
        return instance;
    }

    @Override
    public void addHistory(SimpleCity city) {
        // A city that is equal by cityName is taken out first, so adding it again moves it to the
        // front instead of duplicating it.
        if (cities.contains(city))
            cities.remove(city);
        // When three entries are stored, the oldest is dropped first, so [A, B, C] plus D ends as
        // [D, A, B].
        while (cities.size() > 2)
            cities.removeLast();

        cities.addFirst(city);
        QHistory.saveHistory(this);
    }

    public LinkedList<SimpleCity> getCities() {
        return cities;
    }

    @Override
    public int getCount() {
        return cities.size();
    }

    public void clear() {
        cities.clear();
        QHistory.saveHistory(this);
    }

    @Override
    @JSONField(deserialize = false, serialize = false)
    public String getHistoryName() {
        return "FlightCityHistory";
    }

    @Override
    @JSONField(deserialize = false, serialize = false)
    public int getHistoryVersion() {
        return 1;
    }
}
