/*
 * Event carrying a day count, posted by TravelChooseFragment as node value plus one.
 */
package com.obribex.event;

public class TravelChooseEvent {

    public double day;

    public TravelChooseEvent(double day){
        this.day = day;
    }

}
