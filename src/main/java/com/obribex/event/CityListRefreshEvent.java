/*
 * Event object holding the given City list by reference, without copying it.
 */
package com.obribex.event;

import com.obribex.model.City;

import java.util.List;

public class CityListRefreshEvent {
    public List<City> cityList;


    public CityListRefreshEvent(List<City> cityList) {
        this.cityList = cityList;
    }
}
