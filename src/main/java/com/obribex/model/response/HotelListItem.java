/*
 * One hotel row in a list, with its display strings, price, status and promotion data. The copy
 * constructor and putData both copy another item's fields into this one.
 */
package com.obribex.model.response;

import com.obribex.utils.JsonParseable;

import java.util.List;

public class HotelListItem implements JsonParseable {

	private static final long serialVersionUID = 1L;

	public String name, locationInfo, commentCount, seqNo, oprice, gpoint,
			dangciText, imageid, score, avgPrice, discountStr;
	/**
	 * -1 手动取消，0 系统取消，3 预订，4 到店，2 返单类型
	 */
	public int status;
	
	public double price;
	/**
	 * 是否显示new标签
	 */
	public boolean isNew = true;
	/**
	 * 是否已阅读
	 */
	public boolean isRead = false;
	/**
	 * 超值酒店
	 */
	public boolean isCheap = false;
	/**
	 * lastMin=true,返回多个活动信息,说明此房间是钟点房或特价房
	 */
	public boolean lastMin;

	/**
	 * 返回新获奖标识
	 */
	public HotelDetailResult.Promotion[] activity;
	public List<ServicePic> servicePics;

	/**
	 * 筛选支付类型:0 2小时特价房 1 今日特价房
	 */
	public int lastMinBookType;

	/**
	 * 货币符号
	 */
	public String currencySign;

	public HotelListItem() {
		super();
	}

	public HotelListItem(HotelListItem hotel) {
		super();
		putData(hotel);
	}

	/**
	 * Copies references, so the activity array and the servicePics list are shared with the
	 * source. isNew, isRead, isCheap and currencySign are not copied and keep this item's own
	 * values. A null hotel throws NullPointerException.
	 */
	public void putData(HotelListItem hotel) {
		this.name = hotel.name;
		this.locationInfo = hotel.locationInfo;
		this.commentCount = hotel.commentCount;
		this.seqNo = hotel.seqNo;
		this.price = hotel.price;
		this.oprice = hotel.oprice;
		this.gpoint = hotel.gpoint;
		this.lastMin = hotel.lastMin;
		this.lastMinBookType = hotel.lastMinBookType;
		this.score = hotel.score;
		this.dangciText = hotel.dangciText;
		this.imageid = hotel.imageid;
		this.activity = hotel.activity;
		this.status = hotel.status;
		this.discountStr = hotel.discountStr;
		this.avgPrice = hotel.avgPrice;
		this.servicePics = hotel.servicePics;
	}

	/**
	 * Service picture for a list row, a separate type from HotelDetailResult.ServicePic though it
	 * holds the same three fields.
	 */
	public static final class ServicePic implements JsonParseable {
		private static final long serialVersionUID = 6642436447399633712L;
		public String name;

		public String tag;
		public String url;
	}
}
