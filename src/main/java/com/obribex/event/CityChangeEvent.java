/*
 * Event object carrying one City, stored in its public field.
 */
package com.obribex.event;

import com.obribex.model.City;

public class CityChangeEvent {

    public City city;

    public CityChangeEvent(City city) {
        this.city = city;
    }
}
