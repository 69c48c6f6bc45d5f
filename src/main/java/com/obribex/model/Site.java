/*
 * Plain data holder for one sight: rank, name, picture urls, address, description, rating,
 * coordinates, phone, type, opening hours and fee.
 */
package com.obribex.model;

public class Site {
	public int rank;
	public String name;
	public String pic_url;
	public String s_pic_url;
	public String stayTime;
	public String address;
	public String desc;
	public double stars;
	public String webUrl;
	public int likeNum;
	public double lgt;
	public double lat;
	public int days;
	public String phone;
	public String type;
	public String openHour;
	public String fee;
}
