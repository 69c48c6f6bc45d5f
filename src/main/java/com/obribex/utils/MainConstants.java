/*
 * Holds constants shared across the app: key strings for stored flags and cached data, build-time
 * vendor flags, calendar provider URIs chosen by API level, and call-statistics type numbers. It
 * also defines two enums whose getCode maps each constant to an int by adding a fixed offset to
 * its ordinal. Each key string must stay exactly as it is, or data already written under the old
 * text is no longer found.
 */
package com.obribex.utils;

import android.os.Build;

public class MainConstants {
	public static final String NEW_VERSION = "new_version";
	public static final String URL_FOR_UPGRADE = "url_for_upgrade";
	/** 是否进入到过首页欢迎页 **/
	public static final String IS_SHOWAD = "is_showad";
	/** 是否已经创建过快捷方式**/
	public static final String IS_CREATE_SHORTCUT = "is_create_shortcut";
	/**
	 * These flag keys mix naming styles, but only the exact string matters; do not normalise them.
	 */
	public static final String GROUPBUY_CLOSE = "groupbuy_close";
	public static final String LOCALLIFE_CLOSE = "switchLocalLifeCloseFlag"; 
	public static final String TICKET_APP_CLOSE = "ticket_app_close";
	public static final String DANGDI_CLOSEFLAG = "DANGDI_CLOSEFLAG";
	public static final String LVTU_CLOSEFLAG = "LvtuCloseFlag";
	public static final String DJ_B2C_CLOSEFLAG = "Djb2cCloseFlag";
	public static final String VISA_CLOSEFLAG = "VISA_CLOSEFLAG";
	/** 是否不使用报错日志**/
	public static final String COMMON_ERRORLOG = "common_errorlog";
	/** 签到完整页是否关闭**/
	public static final String CHECKIN_CLOSEFLAG = "checkin_closeflag";
	/** 专车引导页是否关闭(true:关闭)**/
	public static final String CARCLOSE_FLAG = "carclose_flag";
	public static final String VOICE_CLOSEFLAG = "VOICE_CLOSEFLAG";
	public static final String DOUBLECARAPP_FLAG = "doublecarapp_flag";
	public static final String LASTMIN_REMIND = "lastminRemind";
	/** true：开启uelog**/
	public static final String UELOG_SWITCH = "uelog_switch";
	/** uelog的记录数**/
	public static final String UE_LOG_COUNT = "ue_log_count";
	/** uelog的文件名**/
	public static final String UE_LOG_FILE_NAME = "ue_log_file_name";
	public static final String UE_LOG_FILE_NAME_TEMP = "ue_log_file_name_temp";
	/** mac cache**/
	public static final String MAC_CACHE = "mac_cache";
	public static final String GROUPBUY_CITY_CACHE = "groupbuy_city_cache";
	public static final String VACATION_CITY_CACHE = "vacation_city_cache";
	public static final String VISA_DISTRICT_CACHE = "visa_district_cache";

	// 支付服务引导页显示
	public static final String PAY_GUIDE_SHOW = "pay_guide_show";

	// 首页欢迎页链接
	public static final String HOME_WELCOME_URL = "home_welcome_url";
	// tcl Os Version
	public static final String tclOsVersion = "S950(v0.1)";

	// Gionee
	public static final boolean forGionee = false;
	/**
	 * Unlike the flags around it, this is not final and can be reassigned at runtime.
	 */
	public static String gioneeBuildTime = "2014-02-26";
	/**
	 * Compile-time constants: their values are inlined into classes that read them, so a change
	 * needs those classes recompiled, and branches on false are dropped by javac.
	 */
	public static final boolean forZTE = false;
	public static final boolean forTCL = false;
	public static final boolean forAmazon = false;
	public static final boolean forNokia = false;
	// 是否有日历
	public static boolean hasCalendar = false;
	public static String calendarURL;
	public static String calendarEventURL;
	public static String calendarRemiderURL;

	static {
		// FROYO is API 8: from API 8 up the com.android.calendar authority is used, and below that
		// the older calendar authority. The static block runs on first use of the class, so the
		// three URIs are set before any read.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
			// 2.2 以上
			calendarURL = "content://com.android.calendar/calendars";
			calendarEventURL = "content://com.android.calendar/events";
			calendarRemiderURL = "content://com.android.calendar/reminders";
		} else {
			// 2.1 以下
			calendarURL = "content://calendar/calendars";
			calendarEventURL = "content://calendar/events";
			calendarRemiderURL = "content://calendar/reminders";
		}
	}


	// common
	/** 向服务器发送请求时 common返回字节长度*/
	public static final int COMMON_RESPONSE_HEADER_LEN = 9;

	/** intent 跳转*/
	public static final String INTENT_TO_ACTIVITY = "intent_to";

	/**
	 * Codes follow declaration order: QUITAPP is 1000, GROUPBUY_ORDER_LIST 1001, and the last
	 * constant 1031. Inserting a constant mid-list shifts every later code, so append new ones at
	 * the end.
	 */
	public enum INTENT_TO implements Enums.ITypeCode {
		QUITAPP, 
		GROUPBUY_ORDER_LIST,
		FLIGHT_ORDER_LIST, // 机票订单列表
		FLIGHT_ORDER_DETAIL,// 机票订单详情
		GROUPBUY_LIST, 
		HOTEL_ORDER_LIST, 
		HOTEL_ORDER_DETAIL,
		CAR_ROOT, 
		CHAUF_MAIN, 
		SELF_DRIVE_MAIN, 
		TAXI_ORDER_DETAIL, 
		CHAUF_ORDER_DETAIL, 
		SELF_DRIVE_ORDER_DETAIL,
		TAXI_ORDER_LIST, 

		SIGHT_ORDER_LIST, 
		SIGHT_ORDER_DETAIL, 

		RAILWAY_ORDER_LIST, // 铁路订单列表
		RAILWAY_ORDER_DETAIL, // 铁路订单详情

		HOME,
		USER_CENTER,
		FAVOR,
		ORDER,
		MESSAGE_BOX,

		UT_ORDER_LIST,// 待支付订单列表
		UC_BANK_LIST, // 绑定银行卡
		HOTEL_LIST, //酒店列表页
		FLIGHT_LIST, //机票搜索结果页
		FLIGHT_HOME,//首页机票页面
		LOCAL_LIFE_HOME, //当地首页
		VOICE,//语音搜索
		HOTEL_SEARCH,//酒店搜索，首页进入酒店tab需要先选中
		WEIXIN_PAY;


		@Override
		public int getCode() {
			return this.ordinal() + 1000;
		}
	}

	// 是否开启手机日程提醒
	public static final String IS_SHOW_FLIGHT_TIP = "is_show_flight_tip";
	// 是否开启手机国际机票日程提醒
	public static final String FLIGHT_INTERNATIONAL_TIME_TIP = "flight_international_time_tip";
	public static final String IS_SHOW_FLIGHT_OTA_SERVICE_TIP = "is_show_flight_ota_service_tip";
	// 舱位引导页显示标记
	public static final String FLIGHT_CABIN_GUIDE_PAGE_ISVISIBILITY = "cabin_guide_page_isvisibility";
	// OTA引导页显示标记
	public static final String FLIGHT_OTA_GUIDE_PAGE_ISVISIBILITY = "ota_guide_page_isvisibility";
	// 航班动态本地订阅通知存储sp
	public static final String FLIGHT_STATUS_LOCAL_SMS_INFO = "flight_status_local_sms_info";
	public static final String FLIGHT_ORDER_CONTACT_DATA = "order_contact_data";
	public static final String FLIGHT_ORDER_PASSENGER_DATA = "order_passenger_data";
	public static final String FLIGHT_ORDER_DELIVERY_DATA = "order_delivery_data";
	public static final String FLIGHT_ORDER_AUTO_FILL_ENABLE = "order_auto_fill_enable";
	public static final String FLIGHT_ORDER_FILL_DELIVERY_ENABLE = "order_fill_delivery_enable";
	// 是否开启机票降价提醒
	public static final String FLIGHT_LOW_PRICE_REMIND_COUNT="flight_low_price_remind_count";
	public static final String FLIGHT_LOW_PRICE_REMIND_ENABLE = "flight_low_price_remind_enable";
	// 机票降价提醒TIP功能显示控制
	public static final String LOW_PRICE_REMIND_TIP_ENABLE = "low_price_remind_tip_enable";
	// 酒店列表页面快速入住引导显示标记
	public static final String HOTEL_LIST_QUICKCHECKIN_GUIDE_SHOW = "hotel_list_quickcheckin_guide_show";
	public static final String HOTEL_NEAR_SEARCH_FLAG = "hotel_near_search_flag";
	public static final String HOTEL_DISPLAY_CHILD = "hotel_display_child";
	public static final String PUSH_MSG_NOT_READ_COUNT = "push_msg_not_read_count";

	/**
	 * The two package types must stay distinct; ARMAGEDDON is 0 and GLORY is 1.
	 */
	public static final int ARMAGEDDON_PACKAGE_TYPE = 0; // 包类型标志(ARMAGEDDON是0，GLORY是1)
	public static final int GLORY_PACKAGE_TYPE = 1;
	
	public static final String BALANCE_ACCOUNT_IS_NEED_ACTIVE = "balance_account_is_need_active";
	
	/**
	 * Codes run from 10000 (HOTEL_LIST) to 10004 (OPEN_PHOTO_ALBUM), well clear of the 1000-based
	 * INTENT_TO range. As with INTENT_TO, reordering changes codes.
	 */
	public enum RequestCode implements Enums.ITypeCode {

		HOTEL_LIST, //返回Result
		LOGIN_FOR_EDIT_COMMENT,
		HOTEL_DATE_PICKER,
		OPEN_CAMERA, //照相机
		OPEN_PHOTO_ALBUM; //从相册选择

		@Override
		public int getCode() {
			return this.ordinal() + 10000;
		}
	}
	
	// 通话流量统计类型
	public final static int CALLSTAT_FLIGHT_AGENT = 1;//机票打电话给供应商
	public final static int CALLSTAT_HOTEL_AGENT = 2;
	public final static int CALLSTAT_HOTEL = 3;
	public final static int CALLSTAT_HOTEL_P = 4;
	public final static int CALLSTAT_TTS_ORDER_FILLIN = 5;//高铁TTS填写订单电话
	public final static int CALLSTAT_TTS_ORDER_DETAIL = 6;//高铁TTS订单详情电话
	public final static int CALLSTAT_TTS_ORDER_CONFIRM = 7;//高铁TTS订单确认电话
	public final static int CALLSTAT_TTS_BACKTICKET = 8;//高铁TTS退票电话
	public final static int CALLSTAT_TTS_TGQ = 9;//高铁TTS退改签电话
	public final static int CALLSTAT_FLIGHT_AIRPORT = 10;//机票机场电话
	public final static int CALLSTAT_FLIGHT_AIRLINE = 11;//机票航空公司电话
}
