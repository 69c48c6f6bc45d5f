package com.obribex.model.response;

import com.obribex.utils.JsonParseable;

import java.util.List;

/**
 * 景点列表的条目
 */
public class SightListResult extends BaseResult {

	private static final long serialVersionUID = 1L;

	public static class Sight implements JsonParseable {
		private static final long serialVersionUID = 1L;

		public String imgURL;
		public String name;
		public String level;
		public String address;
		public String qunarPrice;
		public String marketPrice;
		/** 已看过 */
		public boolean isReaded;
		/** 1、2 有价格，3 免费，4 暂无报价 */
		public int type;
		public List<Activity> activitys;
	}

	/**
	 * 促销活动标签
	 */
	public static class Activity implements JsonParseable {
		private static final long serialVersionUID = 1L;

		public int type;
		public String label;
	}
}
