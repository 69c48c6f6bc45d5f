/*
 * Static switches and endpoint settings for the app: flags for push options, debug, ads, killing
 * the process on quit, traffic tips, shortcuts and web links, plus request identifiers, service
 * hosts and URL schemes. The literals are compile-time constants, so they are inlined where used
 * and a change needs a rebuild. UID is the exception: it is computed once from
 * NetworkManager.getIMEI() when the class is first initialized.
 */
package com.obribex.constants;

import com.obribex.net.NetworkManager;

public class QunarAppConstants {
    public static final boolean HAS_PUSH_OPTIONS = false;

    public static final boolean DEBUG = false;

    public static final int PACKAGE_TYPE = 0;

    // 开屏广告
    public static final boolean CLOSE_AD = false;

    public static final boolean KILL_PROGRESS_ON_QUIT = true;

    public static final boolean NET_TRAFFIC_TIPS = false;

    public static final boolean NO_SHORT_CUT = false;

    public static final boolean PUSH_DEFAULT_CLOSE = false;

    public static final boolean CLOSE_WEB_LINK = false;

    // 微信 app ID
    public static final String WEIXIN_APP_ID = "YOUR_WEIXIN_APP_ID";

    public static final String COMMON_DIV = "6000${common.div}";
    public static final String COMMON_DIP = "10010";
    public static final String COMMON_DIC = "C1001";
    /**
     * COMMON_URL, CAR_POLL_URL and LOCALIFE_HOST are plain HTTP; only COMMON_HTTPS_FLIGHT_URL uses
     * HTTPS.
     */
    public static final String COMMON_URL = "http://wapdev.travelplan.example/htd2/ca";
    public static final String COMMON_HTTPS_FLIGHT_URL = "https://www.travelplan.example";

    public static final String CAR_POLL_URL = "http://cardev.travelplan.example/crypt/orderdetail";

    public static final String UID = NetworkManager.getIMEI();


    public static final String LOCALIFE_HOST = "http://clientdev.travelplan.example";

    public static final String NLP_SEARCH_SERVER_URL = "http://vse.baidu.com/echo.fcgi";

    // 酒店评论图片分享上传接口
    public static final String HOTEL_COMMENT_UPLOAD_IMAGE_URL = "http://clientdev.travelplan.example/hr4/upload/ud";



    public static final String SCHEME = "tripaphone";
    /**
     * Built by concatenating SCHEME, which gives "tripaphonewap"; it is still a compile-time
     * constant.
     */
    public static final String SCHEME_WAP = SCHEME + "wap";

    public static final boolean PRINT_LOG = true;
}
