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
