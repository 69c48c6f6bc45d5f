/*
 * Adds nothing to CitiesAdapter; each constructor passes straight to the matching superclass one,
 * the second forwarding allList.
 */
package com.obribex.adapter;

import com.obribex.model.City;
import com.obribex.utils.suggestion.CitiesAdapter;

import java.util.List;

public class DoudianCitiesAdapter extends CitiesAdapter {

	public DoudianCitiesAdapter() {
		super();
	}

	public DoudianCitiesAdapter(List<City> allList) {
		super(allList);
	}

}
