/*
 * Turns cities into an alphabetically sectioned list for a list with pinned headers. setData
 * builds SimpleCity items from the list given to the constructor. If that list is empty, it loads
 * hotel or flight cities from a database DAO instead. It then groups the items by first letter
 * into sorted (key, items) pairs in data. Every position lookup walks those pairs in order and
 * sums their sizes, so a position is a flat index across all sections.
 */
package com.obribex.utils.suggestion;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obribex.DoudianApp;
import com.obribex.R;
import com.obribex.db.FlightCityDBDao;
import com.obribex.db.HotelCityDBDao;
import com.obribex.model.City;
import com.obribex.model.SimpleCity;
import com.obribex.utils.LogUtil;
import com.obribex.utils.Pair;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class CitiesAdapter extends AmazingAdapter<SimpleCity> {

	/**
	 * The no-arg constructor leaves this list empty, which makes setData load from the database. A
	 * null list passed to the second constructor makes setData do nothing.
	 */
	private List<City> allList = new ArrayList<City>();
	private final LayoutInflater inflater;
	private final List<Pair<String, List<SimpleCity>>> data = new ArrayList<Pair<String, List<SimpleCity>>>();

	public CitiesAdapter() {
		inflater = LayoutInflater.from(DoudianApp.getContext());
	}

	public CitiesAdapter(List<City> allList) {
		inflater = LayoutInflater.from(DoudianApp.getContext());
		this.allList = allList;
	}

	public void setData(boolean isDomestic, int type) {
		// Delegates with isArrive set to false.
		setData(isDomestic, type, false);
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public void setData(boolean isDomestic, int type, boolean isArrive) {
		if (allList != null) {
			List<SimpleCity> l = new ArrayList<SimpleCity>();
			for (City c : allList) {
				SimpleCity sc = new SimpleCity();
				sc.cityName = c.getCity_name_tosuer();
				// The name also fills jpy, so the grouping key is the first character of the city
				// name.
				sc.jpy = c.getCity_name_tosuer();
				sc.searchKey = sc.cityName;
				sc.id = c.getId();
				LogUtil.e("sina", c.getCity_name_tosuer() + "id:" + c.getCity_id());
				l.add(sc);
			}
			if (allList.isEmpty()) {
				// Built without a list (CityActivity): the type's domestic or international cities
				// come from the bundled database.
				l.addAll(type == CityActivity.TYPE_HOTEL_CITY
						? new HotelCityDBDao(DoudianApp.getContext(), null).getAllSimpleCity(isDomestic)
						: new FlightCityDBDao(DoudianApp.getContext(), null).getAllSimpleCity(isDomestic));
			}
			List<SimpleCity> wholeCities = l;
			// group by upper-cased first letter, items without one go into "其它";
			// the TreeMap keeps the keys sorted
			Map<String, List<SimpleCity>> map = new TreeMap<String, List<SimpleCity>>();
			for (int i = 0; i < wholeCities.size(); i++) {
				// put to map
				SimpleCity city = wholeCities.get(i);
				String firstLetter;
				try {
					// Upper-casing with Locale.US keeps device locale rules out of the key, so
					// "beijing" gives "B". A null jpy or an empty string throws, and the catch
					// files that item under "其它".
					firstLetter = String.valueOf((city.jpy.toUpperCase(Locale.US)).charAt(0));
				} catch (Exception e) {
					firstLetter = "其它";
				}
				List<SimpleCity> list = map.get(firstLetter);
				if (list == null) {
					list = new ArrayList<SimpleCity>();
					map.put(firstLetter, list);
				}
				list.add(city);
			}
			// TreeMap iteration follows natural String order, so ASCII letters come before CJK
			// keys such as "其它".
			Set<Map.Entry<String, List<SimpleCity>>> set = map.entrySet();
			data.clear();
			for (Map.Entry<String, List<SimpleCity>> entry : set) {
				data.add(new Pair<String, List<SimpleCity>>(entry.getKey(), entry.getValue()));
			}
			// The sections replace any earlier data; any exception from the refresh is ignored.
			try {
				notifyDataSetChanged();
			} catch (Exception e) {
			}
		}
	}

	@Override
	public int getCount() {
		// Sections A with 3 items and B with 2 give a count of 5.
		int res = 0;
		for (int i = 0; i < data.size(); i++) {
			res += data.get(i).second.size();
		}
		return res;
	}

	@Override
	public SimpleCity getItem(int position) {
		int c = 0;
		// With A(3) and B(2), position 4 fails the range 0..2, c becomes 3, and it matches 3..4,
		// returning B's item at index 1. A position past the end returns null.
		for (int i = 0; i < data.size(); i++) {
			if (position >= c && position < c + data.get(i).second.size()) {
				return data.get(i).second.get(position - c);
			}
			c += data.get(i).second.size();
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		// The id is the flat position, not the city's id.
		return position;
	}

	@Override
	protected void bindSectionHeader(View view, int position, boolean displaySectionHeader) {
		if (displaySectionHeader) {
			view.findViewById(R.id.llHeader).setVisibility(View.VISIBLE);
			TextView lSectionTitle = (TextView) view.findViewById(R.id.header);
			lSectionTitle.setTextColor(Color.WHITE);
			final String s = getSections()[getSectionForPosition(position)];
			// Three section keys are shown with longer labels, and any other key is shown as is.
			// getData hands out the live list, so sections added through it appear here too.
			if ("GPS".equals(s)) {
				lSectionTitle.setText("您的位置");
			} else if ("历史".equals(s)) {
				lSectionTitle.setText("历史城市");
			} else if ("热门".equals(s)) {
				lSectionTitle.setText("热门城市");
			} else
				lSectionTitle.setText(s);

		} else {
			// Rows that do not begin a section hide the header block.
			view.findViewById(R.id.llHeader).setVisibility(View.GONE);
		}
	}

	@Override
	public View getAmazingView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.suggestion_list_item, null);
		}
		TextView tvName = (TextView) convertView.findViewById(R.id.city_ch);
		// Each getItem call walks the sections again. A null item or an empty name shows blank
		// text.
		if (getItem(position) != null && !TextUtils.isEmpty(getItem(position).cityName))
			tvName.setText(getItem(position).cityName);
		else
			tvName.setText("");
		return convertView;
	}

	@Override
	public void configurePinnedHeader(View header, int position, int alpha) {
		TextView lSectionHeader = (TextView) header.findViewById(R.id.header);
		final String s = getSections()[getSectionForPosition(position)];
		if (lSectionHeader != null) {
			if ("GPS".equals(s)) {
				lSectionHeader.setText("您的位置");
			} else if ("历史".equals(s)) {
				lSectionHeader.setText("历史城市");
			} else if ("热门".equals(s)) {
				lSectionHeader.setText("热门城市");
			} else
				lSectionHeader.setText(s);
			// The pinned header uses this teal color, while in-list headers are white.
			lSectionHeader.setTextColor(0xff339999);
		}
	}

	@Override
	public int getPositionForSection(int section) {
		int c = 0;
		// Clamping maps out-of-range sections to the ends, so with 4 sections, 9 becomes 3. With
		// no data the section becomes -1, the loop never runs, and the result is 0.
		if (section < 0)
			section = 0;
		if (section >= data.size())
			section = data.size() - 1;
		for (int i = 0; i < data.size(); i++) {
			if (section == i) {
				return c;
			}
			c += data.get(i).second.size();
		}
		return 0;
	}

	@Override
	public int getSectionForPosition(int position) {
		int c = 0;
		for (int i = 0; i < data.size(); i++) {
			if (position >= c && position < c + data.get(i).second.size()) {
				return i;
			}
			c += data.get(i).second.size();
		}
		// Returns -1 for a position beyond the total count.
		return -1;
	}

	@Override
	public String[] getSections() {
		// Array order matches data order, so each index equals its section number.
		String[] res = new String[data.size()];
		for (int i = 0; i < data.size(); i++) {
			res[i] = data.get(i).first;
		}
		return res;
	}

	@Override
	public List<Pair<String, List<SimpleCity>>> getData() {
		// Returns the adapter's own list, not a copy.
		return data;
	}

}
