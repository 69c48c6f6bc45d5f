/*
 * Request parameter carrying a place's address parts, from province and city down to street, door
 * number and floor.
 */
package com.obribex.model.location;

import com.obribex.model.param.BaseParam;

public class LocationExtra extends BaseParam {
	public String address;
	public String province;
	public String cityCode;
	public String cityName;
	public String district;
	public String floor;  //楼层
	public String street;
	public String streetNumber;  //门牌号
}
