/*
 * Response carrying a versioned list of hotel-city patches. Each HUCity mirrors the server's
 * fields, and transformData copies them into a new HotelCity database entity.
 */
package com.obribex.model.response;

import com.obribex.db.Country;
import com.obribex.db.HotelCity;
import com.obribex.utils.JsonParseable;

import java.util.ArrayList;

public class HotelCitysUpdateResult extends BaseResult {

	private static final long serialVersionUID = 1L;
	
	public static class HUCity implements JsonParseable {

		private static final long serialVersionUID = 1L;
		
		/**
		 * Shown by toString but not copied by transformData.
		 */
		public String action;
		public int seq;
		public String cityName;
		public String cityUrl;
		public String py;
		public String py_short;
		public String alias_short;
		public String alias_py;
		public String alias_py_short;
		public String city_en;
		public String countryzh;
		
		@Override
		public String toString() {
			return "HUCity [action=" + action + ", seq=" + seq + ", cityName="
					+ cityName + ", cityUrl=" + cityUrl + ", py=" + py
					+ ", py_short=" + py_short + ", alias_short=" + alias_short
					+ ", alias_py=" + alias_py + ", alias_py_short="
					+ alias_py_short + ", city_en=" + city_en + ", countryzh="
					+ countryzh + "]";
		}
		
		/**
		 * Copies the fields under new names, for example py to qpy, py_short to jpy and
		 * alias_short to alias. countryzh is wrapped in a Country with id 0, and null fields are
		 * copied as null.
		 */
		public HotelCity transformData() {
			HotelCity hc = new HotelCity();
			hc.seq = seq;
			hc.cname = cityName;
			hc.cUrl = cityUrl;
			hc.qpy = py;
			hc.ename = city_en;
			hc.jpy = py_short;
			hc.country = new Country(0, countryzh);
			hc.alias = alias_short;
			hc.alias_qpy = alias_py;
			hc.alias_jpy = alias_py_short;
			return hc;
		}
	};

	public static class HotelCitysUpdateData implements BaseData {

		private static final long serialVersionUID = 1L;

		public int ver;
		public ArrayList<HUCity> patches;
	}

	public HotelCitysUpdateData data;
}
