/*
 * Response listing home-page promotion items that can be cached across launches: HomeRecommendData
 * saves, loads and clears one preferences entry under the fixed key HomeRecommendHistory. Two
 * items count as equal when their image URLs match.
 */
package com.obribex.model.response;

import com.obribex.utils.DataUtils;
import com.obribex.utils.JsonParseable;

import java.util.ArrayList;

public class HomeRecommendResult extends BaseResult {
	
	private static final long serialVersionUID = 1L;
	
	public static class HomeRecommendItem implements JsonParseable {
		private static final long serialVersionUID = 1L;
		public String name;
		public String imgUrl;
		public String toUrl;
		/**
		 * 运营位位置： 住宿,交通,门票,机票,餐饮,其他
		 */
		public int position;
		public String endTime;
		public String id;
		
		/**
		 * Keyed on imgUrl alone, matching equals, so hash-based collections treat items with the
		 * same image as duplicates. A null imgUrl hashes to 0.
		 */
		@Override
		public int hashCode() {
			return imgUrl == null ? 0 : imgUrl.hashCode();
		}

		@Override
		public boolean equals(Object o) {
			if (o instanceof HomeRecommendItem) {
				HomeRecommendItem item = (HomeRecommendItem) o;
				return imgUrl == null ? imgUrl == item.imgUrl
						: imgUrl.equals(item.imgUrl);
			}

			return false;
		}
	}

	public static class HomeRecommendData implements BaseData {

		private static final long serialVersionUID = 1L;

		public ArrayList<HomeRecommendItem> recList = new ArrayList<HomeRecommendItem>(
				5);
		
		public void saveHistory() {
			DataUtils.putPreferences("HomeRecommendHistory", this);
		}
		
		public static void clearHistory() {
			DataUtils.removePreferences("HomeRecommendHistory");
		}
		
		/**
		 * Passes a fresh empty instance as the default to return when no history is stored.
		 */
		public static HomeRecommendData loadHistory() {
			return DataUtils.getPreferences("HomeRecommendHistory", HomeRecommendData.class, new HomeRecommendData());
		}
	}

	public HomeRecommendData data;
}
