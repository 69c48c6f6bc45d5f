/*
 * City list response. data holds the list together with its lastestVersion number and stays null
 * until parsing sets it.
 */
package com.obribex.model.response;

import java.util.ArrayList;

public class DoudianCityListResult extends BaseResult {

	private static final long serialVersionUID = 1L;

	public static class DoudianCityListData implements BaseData {

		private static final long serialVersionUID = 1L;

		public int lastestVersion;
		public ArrayList<DoudianCity> cityList;
	}

	public DoudianCityListData data;
}
