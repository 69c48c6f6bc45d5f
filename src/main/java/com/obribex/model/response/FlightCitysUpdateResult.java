/*
 * Response carrying a versioned list of flight-city patches. Each FUCity mirrors the server's
 * snake_case fields, and transformData turns it into a FlightCity database entity. Recommended
 * nearby cities, each a name and a distance, are folded into that entity's recs. The action field
 * appears in toString but is not used by transformData.
 */
package com.obribex.model.response;

import com.obribex.db.Country;
import com.obribex.db.FlightCity;
import com.obribex.utils.JsonParseable;
import com.obribex.utils.QArrays;

import java.util.ArrayList;

public class FlightCitysUpdateResult extends BaseResult {

	private static final long serialVersionUID = 1L;
	
	public static class RecommendCity implements JsonParseable {
		private static final long serialVersionUID = 1L;
		public String name;
		public String distance;
	}
	
	public static class FUCity implements JsonParseable {

		private static final long serialVersionUID = 1L;

		public String action;
		public int seq;
		public String name_en;
		public String name_py;
		public String name_cn_short;
		public String name_cn;
		public String code;
		public String is_airport;
		public String airport;
		public String country;
		public ArrayList<RecommendCity> recommend_city;
		public String search;
			
		@Override
		public String toString() {
			return "FUCity [action=" + action + ", seq=" + seq + ", name_en="
					+ name_en + ", name_py=" + name_py + ", name_cn_short="
					+ name_cn_short + ", name_cn=" + name_cn + ", code=" + code
					+ ", is_airport=" + is_airport + ", airport=" + airport
					+ ", country=" + country + ", recommend_city="
					+ recommend_city + ", search=" + search + "]";
		}
		
		/**
		 * Copies the fields one to one under new names (name_py to qpy, name_cn_short to jpy,
		 * search to searchKey). is_airport becomes true only for the exact string "1", so null or
		 * "0" give false, and country is wrapped in a Country with id 0.
		 */
		public FlightCity transformData() {
			FlightCity fc = new FlightCity();
			fc.airport = airport;
			fc.cname = name_cn;
			fc.code = code;
			fc.ename = name_en;
			fc.isap = "1".equals(is_airport);
			fc.country = new Country(0, country);
			fc.jpy = name_cn_short;
			fc.qpy = name_py;
			fc.seq = seq;
			fc.searchKey = search;
			// Skipped when QArrays reports the list empty. Otherwise each recommendation's name is
			// put to its distance in recs, in list order.
			if (!QArrays.isEmpty(recommend_city)) {
				for (RecommendCity rc : recommend_city) {
					fc.recs.put(rc.name, rc.distance);
				}
			}
			return fc;
		}
	};

	public static class FlightCitysUpdateData implements BaseData {

		private static final long serialVersionUID = 1L;

		public int ver;
		public ArrayList<FUCity> patches;
	}

	public FlightCitysUpdateData data;
}
