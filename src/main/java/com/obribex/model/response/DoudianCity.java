/*
 * City record holding a type, a code and names. The string constants name a table and its keys:
 * cityCode, cityName, qpy and jpy. Each constructor fills only the fields it is given, and the
 * rest keep their defaults of type 1 and empty strings.
 */
package com.obribex.model.response;

import com.obribex.model.SimpleCity;
import com.obribex.utils.JsonParseable;

public class DoudianCity implements JsonParseable {

	private static final long serialVersionUID = 1L;

	public static final String TAG = DoudianCity.class.getSimpleName();

	public static final String CITY_TABLENAME = "self_drive_city_list";
	public static final String CITY_CODE = "cityCode";
	public static final String CITY_NAME = "cityName";
	public static final String CITY_NAME_PINYIN = "qpy";
	public static final String CITY_NAME_PINYIN_SHORT = "jpy";

	public int type = 1;
	public String cityCode = "";
	public String cityName = "";
	public String cityNameShort = "";
	public String cityNamePinyin = "";

	public DoudianCity() {
	}

	public DoudianCity(String cityCode, String cityName) {
		this.cityCode = cityCode;
		this.cityName = cityName;
	}

	public DoudianCity(String cityCode) {
		this.cityCode = cityCode;
	}

	public DoudianCity(int type, String cityCode, String cityName) {
		this.type = type;
		this.cityCode = cityCode;
		this.cityName = cityName;
	}
	
	/**
	 * Builds a SimpleCity from the name, short name and code only, so the pinyin and the type are
	 * dropped.
	 */
	public SimpleCity getSimpleCity() {
		return new SimpleCity(cityName, cityNameShort, cityCode);
	}
}
