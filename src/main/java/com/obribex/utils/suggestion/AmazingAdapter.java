package com.obribex.utils.suggestion;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;

import com.obribex.utils.Pair;

import java.util.List;

/**
 * A sectioned list adapter for AmazingListView. getData() holds the sections in order, each a
 * section key paired with its items; positions count straight through all sections.
 */
public abstract class AmazingAdapter<T> extends BaseAdapter implements SectionIndexer {

	public static final int PINNED_HEADER_GONE = 0;
	public static final int PINNED_HEADER_VISIBLE = 1;
	public static final int PINNED_HEADER_PUSHED_UP = 2;

	/**
	 * Shows or hides the section header inside a row; displaySectionHeader is true for the first
	 * row of each section.
	 */
	protected abstract void bindSectionHeader(View view, int position, boolean displaySectionHeader);

	public abstract View getAmazingView(int position, View convertView, ViewGroup parent);

	/**
	 * Fills the pinned header for the section of position. alpha runs from 0 to 255 while the
	 * header is pushed up by the next section.
	 */
	public abstract void configurePinnedHeader(View header, int position, int alpha);

	@Override
	public abstract String[] getSections();

	public abstract List<Pair<String, List<T>>> getData();

	@Override
	public int getCount() {
		int res = 0;
		List<Pair<String, List<T>>> data = getData();
		for (int i = 0; i < data.size(); i++) {
			res += data.get(i).second.size();
		}
		return res;
	}

	@Override
	public T getItem(int position) {
		List<Pair<String, List<T>>> data = getData();
		int c = 0;
		for (int i = 0; i < data.size(); i++) {
			List<T> items = data.get(i).second;
			if (position >= c && position < c + items.size()) {
				return items.get(position - c);
			}
			c += items.size();
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getPositionForSection(int section) {
		// Out-of-range sections are clamped to the first or last one.
		List<Pair<String, List<T>>> data = getData();
		if (section >= data.size()) {
			section = data.size() - 1;
		}
		if (section < 0) {
			section = 0;
		}
		int c = 0;
		for (int i = 0; i < section; i++) {
			c += data.get(i).second.size();
		}
		return c;
	}

	@Override
	public int getSectionForPosition(int position) {
		// -1 when the position lies beyond every section.
		List<Pair<String, List<T>>> data = getData();
		int c = 0;
		for (int i = 0; i < data.size(); i++) {
			if (position >= c && position < c + data.get(i).second.size()) {
				return i;
			}
			c += data.get(i).second.size();
		}
		return -1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View res = getAmazingView(position, convertView, parent);
		bindSectionHeader(res, position, position == getPositionForSection(getSectionForPosition(position)));
		return res;
	}

	/**
	 * How the pinned header looks with position as the first visible row: gone outside the data,
	 * pushed up on the last row of a section, else fully shown.
	 */
	public int getPinnedHeaderState(int position) {
		if (position < 0 || position >= getCount()) {
			return PINNED_HEADER_GONE;
		}
		int section = getSectionForPosition(position);
		// For the last section this gives its own start, so it is never pushed up.
		int nextSectionPosition = getPositionForSection(section + 1);
		if (position == nextSectionPosition - 1) {
			return PINNED_HEADER_PUSHED_UP;
		}
		return PINNED_HEADER_VISIBLE;
	}
}
