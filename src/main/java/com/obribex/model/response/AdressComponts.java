package com.obribex.model.response;

import java.util.List;

/**
 * One address component of a geocoder result.
 */
public class AdressComponts {

	private String long_name;
	private String short_name;
	private List<String> types;

	public String getShort_name() {
		return short_name;
	}

	/**
	 * true when types holds "locality", i.e. the component is a city.
	 */
	public boolean isLocality() {
		return types != null && types.contains("locality");
	}
}
