package com.obribex.model.param;

/**
 * 定位param，包含基本信息
 *
 */
public class LocationParam extends BaseCommonParam {

	private static final long serialVersionUID = 1L;

	public String latitude;
	public String longitude;

	/**   1:GPS 2:基站 3:WIFI */
	public int type;
	/**
	 * Stays 2, meaning no coordinate conversion, unless a caller sets 1.
	 */
	public int coordConvert = 2;//是否开启经纬度转换 1:是 2:否
}
