package com.obribex.model;

import android.location.Address;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.HashMap;
import java.util.LinkedList;

/**
 * Keeps recent addresses per city code, up to nine per city, newest first, saved through QHistory.
 */
public class PositionHistory implements IHistory<Address> {
	private HashMap<String, LinkedList<Address>> addresses = new HashMap<String, LinkedList<Address>>();

	private static PositionHistory instance;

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
			// Trimming to eight before addFirst caps each city's list at nine.
			while (addr.size() > 8)
				addr.removeLast();
			addr.addFirst(suggest);

			QHistory.saveHistory(this);
		}
	}

	@Override
	public int getCount() {
		// Counts city codes, not addresses.
		return addresses.size();
	}

	public void clear() {
		addresses.clear();
		QHistory.saveHistory(this);
	}

	public LinkedList<Address> addressesForCity(String citycode) {
		// Returns null for a city code with no stored addresses.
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
}
