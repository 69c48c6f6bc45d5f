/*
 * Stores recently used Android Address values per city code, newest first and at most nine per
 * city, in one lazily loaded instance persisted through QHistory. The static block registers
 * AddressCodec with fastjson's global serialize and parse configs when the class initializes.
 * Initialization happens before getInstance can load, so saved addresses are written and read
 * through the codec. That registration applies to every Address that fastjson handles in the
 * process, not only to this history.
 */
package com.obribex.model;

import android.location.Address;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.parser.DefaultJSONParser;
import com.alibaba.fastjson.parser.JSONToken;
import com.alibaba.fastjson.parser.ParserConfig;
import com.alibaba.fastjson.parser.deserializer.ObjectDeserializer;
import com.alibaba.fastjson.serializer.JSONSerializer;
import com.alibaba.fastjson.serializer.ObjectSerializer;
import com.alibaba.fastjson.serializer.SerializeConfig;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Locale;

public class PositionHistory implements IHistory<Address> {
	/**
	 * Keys are city codes, and each value is that city's address list, newest first.
	 */
	private HashMap<String, LinkedList<Address>> addresses = new HashMap<String, LinkedList<Address>>();

	private static PositionHistory instance;

	static {
		AddressCodec codec = new AddressCodec();
		SerializeConfig.getGlobalInstance().put(Address.class, codec);
		ParserConfig.getGlobalInstance().putDeserializer(Address.class, codec);
	}

	public static PositionHistory getInstance() {
		if (instance == null) {
			try {
				instance = QHistory.loadHistory(PositionHistory.class);
			} catch (Exception e) {
				instance = new PositionHistory();
			}
		}
		return instance;
	}

	@Override
	public void addHistory(Address suggest) {

	}

	public void addHistory(String citycode, Address suggest) {
		// A city code seen for the first time gets a new empty list, stored in the map before the
		// duplicate check.
		LinkedList<Address> addr = addresses.get(citycode);
		if (addr == null) {
			addr = new LinkedList<>();
			addresses.put(citycode, addr);
		}
		// An address already stored for that city keeps its place, and nothing is saved. Address
		// has no equals, so addresses are compared by their content.
		boolean stored = false;
		for (Address a : addr) {
			stored = stored || a.toString().equals(suggest.toString());
		}
		if (!stored) {
			// Trimming to eight before addFirst caps each city at nine addresses.
			while (addr.size() > 8)
				addr.removeLast();
			addr.addFirst(suggest);

			QHistory.saveHistory(this);
		}
	}

	@Override
	public int getCount() {
		// Counts city codes, not addresses, so two cities with five addresses each give 2.
		return addresses.size();
	}

	public void clear() {
		addresses.clear();
		QHistory.saveHistory(this);
	}

	/**
	 * Returns null for a city code that has no stored list.
	 */
	public LinkedList<Address> addressesForCity(String citycode) {
		return addresses.get(citycode);
	}

	public HashMap<String, LinkedList<Address>> getAddresses() {
		return addresses;
	}

	public void setAddresses(HashMap<String, LinkedList<Address>> addresses) {
		this.addresses.clear();
		this.addresses = addresses;
	}

	@Override
    @JSONField(deserialize = false, serialize = false)
	public String getHistoryName() {
		return "positionHistory.V2";
	}

	@Override
    @JSONField(deserialize = false, serialize = false)
	public int getHistoryVersion() {
		return 1;
	}

	/**
	 * Writes an Address as its locale, address lines and named fields, and reads it back whole.
	 * fastjson's own bean handling drops the lines and the locale and reads back an address that
	 * cannot print, so a saved address never matched the same one added again.
	 */
	private static class AddressCodec implements ObjectSerializer, ObjectDeserializer {
		@Override
		public void write(JSONSerializer serializer, Object object, Object fieldName, Type fieldType, int features) {
			Address a = (Address) object;
			JSONObject o = new JSONObject();
			o.put("locale", a.getLocale());
			JSONArray lines = new JSONArray();
			// getMaxAddressLineIndex is -1 when no line is set, so the loop writes an empty array.
			// With two lines it is 1, and indices 0 and 1 are written.
			for (int i = 0; i <= a.getMaxAddressLineIndex(); i++)
				lines.add(a.getAddressLine(i));
			o.put("addressLines", lines);
			o.put("featureName", a.getFeatureName());
			o.put("adminArea", a.getAdminArea());
			o.put("subAdminArea", a.getSubAdminArea());
			o.put("locality", a.getLocality());
			o.put("subLocality", a.getSubLocality());
			o.put("thoroughfare", a.getThoroughfare());
			o.put("subThoroughfare", a.getSubThoroughfare());
			o.put("premises", a.getPremises());
			o.put("postalCode", a.getPostalCode());
			o.put("countryCode", a.getCountryCode());
			o.put("countryName", a.getCountryName());
			o.put("phone", a.getPhone());
			o.put("url", a.getUrl());
			// Coordinates are written only when set, so an address read back reports no latitude
			// or longitude unless it had one.
			if (a.hasLatitude())
				o.put("latitude", a.getLatitude());
			if (a.hasLongitude())
				o.put("longitude", a.getLongitude());
			serializer.write(o);
		}

		@SuppressWarnings("unchecked")
		@Override
		public <T> T deserialze(DefaultJSONParser parser, Type type, Object fieldName) {
			// Reads the whole JSON object first and then copies each named field. An absent key
			// gives null for a string field.
			JSONObject o = parser.parseObject();
			Address a = new Address(o.getObject("locale", Locale.class));
			// Histories saved before this codec have no address lines.
			JSONArray lines = o.getJSONArray("addressLines");
			for (int i = 0; lines != null && i < lines.size(); i++)
				a.setAddressLine(i, lines.getString(i));
			a.setFeatureName(o.getString("featureName"));
			a.setAdminArea(o.getString("adminArea"));
			a.setSubAdminArea(o.getString("subAdminArea"));
			a.setLocality(o.getString("locality"));
			a.setSubLocality(o.getString("subLocality"));
			a.setThoroughfare(o.getString("thoroughfare"));
			a.setSubThoroughfare(o.getString("subThoroughfare"));
			a.setPremises(o.getString("premises"));
			a.setPostalCode(o.getString("postalCode"));
			a.setCountryCode(o.getString("countryCode"));
			a.setCountryName(o.getString("countryName"));
			a.setPhone(o.getString("phone"));
			a.setUrl(o.getString("url"));
			// An absent key leaves the coordinate unset rather than setting it to zero.
			if (o.containsKey("latitude"))
				a.setLatitude(o.getDoubleValue("latitude"));
			if (o.containsKey("longitude"))
				a.setLongitude(o.getDoubleValue("longitude"));
			return (T) a;
		}

		@Override
		public int getFastMatchToken() {
			// Tells the parser that the value starts with an opening brace, which matches the
			// object that write produces.
			return JSONToken.LBRACE;
		}
	}
}
