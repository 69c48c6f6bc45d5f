/*
 * Response model for a hotel's detail page. HotelDetailData bundles a DInfo record of hotel facts
 * and prices, the picture URLs, the promotions and service pictures, and AroundInfo lists of
 * nearby entertainment, restaurants, parking and traffic. All the types are plain field holders
 * filled by JSON parsing, with no behaviour of their own. Object fields absent from the JSON stay
 * null; the only explicit defaults are currencySign "￥", Promotion.type 0 and servicePicCount 8.
 */
package com.obribex.model.response;

import com.obribex.utils.JsonParseable;

import java.util.ArrayList;

public class HotelDetailResult extends BaseResult {

	private static final long serialVersionUID = 1L;

	public static final String TAG = "HotelDetailResult";

	/**
	 * Name, position string and distance of one nearby place. All four nearby lists share this
	 * type.
	 */
	public static class AroundInfo implements JsonParseable {
		private static final long serialVersionUID = 1L;

		public String name;
		public String gpoint;
		public String distance;
	}
	
	public static class ServicePic implements JsonParseable {

		private static final long serialVersionUID = 1L;

		/**
		 * 二选一
		 */
		public String name;
		public String tag;

		public String url;
		
	}

	/**
	 * Flat record of hotel facts in which every field is a String except commentCount.
	 */
	public static class DInfo implements JsonParseable {
		private static final long serialVersionUID = 1L;

		public String name;
		/**
		 * 地址详情
		 */
		public String add;
		public String area;
		public String phone;
		public String service;
		public String webfree;
		public String btime;
		/**
		 * 描述
		 */
		public String desc;
		/**
		 * 酒店经纬度
		 */
		public String gpoint;
		public String distanceCurr;
		public String imgurl;
		/**
		 * The prices are strings, so they arrive already formatted and must be parsed before any
		 * arithmetic.
		 */
		public String lowerPrice;
		public String bprice;

		/**
		 *  美元的价格，美元符号是所见即所得
		 */
		public String abprice;

		public String shareImgUrl;
		public String city;
		public String score;
		public String hotelSeq;

		/**
		 * commentCount is an int while imageCount is a String, so the two counts have to be read
		 * differently.
		 */
		public int commentCount;
		public String imageCount;

		/**
		 *  乙方报价
		 */
		public String lmPrice;
		
		/** 
		 *  jsonArray，暂时是[暂不支持预定],得进详情了解
		 */
		public String detailOrderInfo;
		
		/** 
		 *  货币符号 
		 */
		public String currencySign = "￥";

		/**
		 * 酒店特色
		 */
		public String hotelFacilities;
		
		/**
		 * 客房设施
		 */
		public String roomFacilities;
		
		/**
		 * 一句话介绍
		 */
		public String oneSentence;
		
		/**
		 * 几层
		 */
		public String numberFloors;

		/**
		 * 装修时间，新酒店才有，如果不为空显示
		 */
		public String whenFitment;

		/**
		 * 开业时间，新酒店才有，如果不为空显示；如果为空，则不显示
		 */
		public String whenOpen;


		/**
		 * 档次名字
		 */
		public String dangciText;
		/**
		 * {发表点评，国内 / 香港 / 台湾（一律用这句文案代替）	发表点评
		 * 国外	我要点评
		 */
		public String cityTag;


		/**
		 * 根据行为对应的id去请求H5列表页
		 hotel-list
		 其它
		 non-standard-list
		 null
		 根据cityUrl去取
		 */
		public String cityUrl;

	}

	public static class Promotion implements JsonParseable {
		private static final long serialVersionUID = 1L;
		/**
		 * 3:赚点，2:返，1:新
		 */
		public int type = 0;
		/**
		 * 活动文字
		 */
		public String label;
		public int bgColor;
		public int fontColor;
	}

	/**
	 * Mixes arrays (picView, activity, servicePics) with ArrayLists, and any of them stays null
	 * when the response omits it.
	 */
	public static class HotelDetailData implements BaseData {
		private static final long serialVersionUID = 1L;

		public boolean collect;
		/**
		 * 
		 * jpg地址
		 */
		public String[] picView;
		public boolean lastMin;
		/**
		 * 饭店详情数据
		 */
		public DInfo dinfo;
		/**
		 * 饭店周边娱乐数据
		 */
		public ArrayList<AroundInfo> ent;
		/**
		 * 饭店周边餐馆数据
		 */
		public ArrayList<AroundInfo> restaurant;
		/**
		 * 饭店周边停车场数据
		 */
		public ArrayList<AroundInfo> park;
		/**
		 * 饭店周边交通数据
		 */
		public ArrayList<AroundInfo> traffic;
		
		/**
		 * 新增活动
		 */
		public Promotion[] activity;
		
		/**
		 * 服务设施
		 */
		public ServicePic[] servicePics;

		public boolean orderAll;
		/**
		 * Keeps 8 when the response omits it.
		 */
		public int servicePicCount = 8;
		/**
		 * 用户微博授权之后会把分享失败或者成功的信息发送到这个URL
		 */
		public String weiboShareBackUrl;
	}

	public HotelDetailData data;
}
