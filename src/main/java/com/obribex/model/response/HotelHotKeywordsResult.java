/*
 * Response carrying a city's hot search keywords as a three-level tree. Each Keyword has a title
 * and Values, each Value has a name, a qname and Items, and each Item has an item and a qitem. The
 * types only hold parsed data.
 */
package com.obribex.model.response;

import com.obribex.utils.JsonParseable;

import java.util.ArrayList;

public class HotelHotKeywordsResult extends BaseResult {

	private static final long serialVersionUID = 1L;

	public static final String TAG = "HotelHotKeywordsResult";

	public static class Item implements JsonParseable {
		private static final long serialVersionUID = 1L;
		public String item;
		public String qitem;
	}

	public static class Value implements JsonParseable {
		private static final long serialVersionUID = 1L;
		public String name;
		public String qname;

		public ArrayList<Item> items;
	}

	public static class Keyword implements JsonParseable {
		private static final long serialVersionUID = 1L;
		public String title;

		public ArrayList<Value> values;
	}
	
	public static class HotelHotKeywordsData implements BaseData {
		private static final long serialVersionUID = 1L;
		public String city;
		public ArrayList<Keyword> keywords;
	}

	public HotelHotKeywordsData data;

}
