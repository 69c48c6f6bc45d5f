/*
 * Location response whose data holds a full address string and an AddressDetail with a city name,
 * a city URL and a street. AddressDetail's toString prints those three fields.
 */
package com.obribex.model.response;

import com.obribex.utils.JsonParseable;

public class LocationResult extends BaseResult {

	private static final long serialVersionUID = 1L;

	public static final String TAG = LocationResult.class.getSimpleName();

	public static class AddressDetail implements JsonParseable {

		private static final long serialVersionUID = 1L;

		public String cityName;
		public String cityUrl;
		public String street;

		@Override
		public String toString() {
			return "AddressDetail [cityName=" + cityName + ", cityUrl="
					+ cityUrl + ", street=" + street + "]";
		}
	}

	public static class LocationData implements BaseData {
		public static final long serialVersionUID = 1L;
		public String address;
		public AddressDetail addrDetail;
	}

	/**
	 * Null until parsing fills it, so check it before reaching addrDetail.
	 */
	public LocationData data;
}
