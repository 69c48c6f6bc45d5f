/*
 * Response with a version number and six SimpleCity lists: hCityd, hCityi, fCityd, fCityi,
 * fCitydArrive and fCityiArrive.
 */
package com.obribex.model.response;

import com.obribex.model.SimpleCity;

import java.util.ArrayList;

public class HotCitysResult extends BaseResult {

	private static final long serialVersionUID = 1L;
	
	public static class HotCitysData implements BaseData {
		private static final long serialVersionUID = 1L;
		public int ver;
		public ArrayList<SimpleCity> hCityd, hCityi, fCityd, fCityi, fCitydArrive, fCityiArrive;
	}
  
	public HotCitysData data;
}
