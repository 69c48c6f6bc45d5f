/*
 * Wraps a list of City values; this class never assigns it, so getList may return null.
 */
package com.obribex.model.response;

import com.obribex.model.City;

import java.util.List;

public class CityList {

	private List<City> list;

	public List<City> getList() {
		return list;
	}
}
