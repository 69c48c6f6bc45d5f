/*
 * Holds the statistics request codes and the entry points that package a request. getInstance
 * lazily creates the one shared instance. Each overload of sendStatisticsRequest copies its
 * arguments into a fresh StatisticsUtilsParam and hands it to the overload that takes the param
 * object. Callers pass the integer TYPE_ constants as the type.
 */
package com.obribex.utils;

import android.os.Handler;
import android.os.Message;

import com.obribex.model.param.BaseCommonParam;

public class StatisticsUtils {

    protected Handler.Callback genCallback() {
		return null;
	}

	public static final int TYPE_HOTEL_DETAIL_TO_MAP = 23;
    public static final int TYPE_HOTEL_LIST_TO_MAP = 21;
    public static final int TYPE_LASTMIN_LIST_TO_MAP = 22;
    public static final int TYPE_LASTMIN_DETAIL_TO_MAP = 24;
    public static final int TYPE_HOTEL_SUBMIT_ORDER = 25;
    public static final int TYPE_LASTMIN_TO_ORDER = 30;
    public static final int TYPE_HOTEL_BOOK_VOUCH = 32;
    public static final int TYPE_FLIGHT_ONEWAY_SORT = 52;
    public static final int TYPE_FLIGHT_ONEWAY_FILTER = 53;
    public static final int TYPE_FLIGHT_GOBACK_SORT = 56;
    public static final int TYPE_FLIGHT_GOBACK_FILTER = 57;
    public static final int TYPE_FLIGHT_ORDER_TO_NEXT = 59;
    public static final int TYPE_FLIGHT_DETAIL_TO_ORDER = 60;
    public static final int TYPE_FLIGHT_VIEW_RETURN = 61;
    public static final int TYPE_FLIGHT_SELECT_DATE = 62;
    public static final int TYPE_FLIGHT_TTS_PAY = 101;
    public static final int TYPE_FLIGHT_TTS_PAY_BANK = 102;
    public static final int TYPE_FLIGHT_ORDERLIST_TTSPAYMENTCHOICE = 103;
    public static final int TYPE_FLIGHT_ORDERLIST_TTSPAYMENT = 104;
    public static final int TYPE_BALANCEPAY_REPAY = 105;
    public static final int TYPE_BALANCEPAY_OTHER_METHOD = 106;

    public static final int TYPE_LOCATION_FAILED = 205;
    public static final int TYPE_HOME_BANNER_TIP = 204;
    public static final int TYPE_BLINK_FEED = 208;
    public static final int TYPE_BIZRECOMMED = 900;

    public static final int TYPE_ANDROID_DOWNLOAD_STATUS = 9999;

    public static final int TYPE_ENTER_HOTEL = 301;
    public static final int TYPE_ENTER_LASTMIN = 302;
    public static final int TYPE_ENTER_FLIGHT = 303;
    public static final int TYPE_ENTER_GROUPBUY = 304;
    public static final int TYPE_ENTER_CAR = 305;
    public static final int TYPE_ENTER_RAILWAY = 306;
    public static final int TYPE_ENTER_SIGHT = 307;
    public static final int TYPE_ENTER_UT = 309;
    
    
    public static final int TYPE_GROUPBUY_DETAIL = 151;
    public static final int TYPE_GROUPBUY_GEO_INFO = 152;
    public static final int TYPE_GROUPBUY_TIP = 153;

    /**
     * Built with the no-argument Handler constructor, so it binds to the looper of the thread that
     * first calls getInstance. Every message it receives only logs a success line.
     */
    final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            QLog.i("sendStatisticsRequest", "success....");
        }
    };

    private StatisticsUtils() {
        
    }
    
    /**
     * Filled on the first getInstance call and returned by every later call.
     */
    private static StatisticsUtils instance = null;
    
    public static StatisticsUtils getInstance() {
        if (null == instance) {
            instance = new StatisticsUtils();
        }
        return instance;
    }
    /**
     * 发起日志请求
     * @param type
     */
    public void sendStatisticsRequest(int type) {
        // Sends from as 0 and feedLog as null, and leaves data unset.
        this.sendStatisticsRequest(type, 0, null);
    }
    public void sendStatisticsRequest(int type,String data) {
    	// Only type and data are set here, so from keeps its default of 0 and feedLog stays null.
    	StatisticsUtilsParam param = new StatisticsUtilsParam();
    	param.type = type;
    	param.data = data;
    	this.sendStatisticsRequest(param);
    }
    /**
     * 发起日志请求
     * 
     * @param type
     * @param from 某一些类型需要再指定from
     */
    public void sendStatisticsRequest(int type, int from, String feedLog) {
    	StatisticsUtilsParam param = new StatisticsUtilsParam();
    	param.type = type;
    	param.from = from;
    	param.feedLog = feedLog;
        this.sendStatisticsRequest(param);
    }
    /**
     * The other three overloads all end here, each passing a param object it has just built.
     */
    public void sendStatisticsRequest(StatisticsUtilsParam param) {
    }

    /**
     * This is an inner, non-static class, so each param object is tied to a StatisticsUtils
     * instance. The overloads above can create it directly because they run on that instance.
     */
    public class StatisticsUtilsParam extends BaseCommonParam {
    	private static final long serialVersionUID = 1L;
    	/**日志标记 */
        public int type;
        /**日志来源标记*/
        public int from;
        /**
         * 日志缓冲数据
         */
        public String data;
        /**
         * 蝶变日志标记
         */
        public String feedLog;
    }
}
