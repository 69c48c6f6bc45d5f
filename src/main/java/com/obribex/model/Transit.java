/*
 * Data for one transit step: type, stops, name, coordinates, time and distance.
 */
package com.obribex.model;

public class Transit {
	public String type;
	public String getOn;
	public String getOff;
	public String name;
	public double lgt;
	public double lat;
	public String useTime;
	public String distance;
}
