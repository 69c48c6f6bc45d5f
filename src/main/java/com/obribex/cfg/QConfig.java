/*
 * Holds string key constants for splash timing, assert test values, location, identifiers, service
 * URLs and log-display switches. The class only defines names; whatever reads them pairs each key
 * with its own value.
 */
package com.obribex.cfg;

public class QConfig {

    public static final String SPLASH_TIME = "splashTime";

    /**
     * Despite the similar name, this is a separate key from SPLASH_TIME, and its spelling and case
     * differ.
     */
    public static final String SPLASH_TIME_AD = "SPLASHTIMEAD";

    public static final String ASSERT_BOOLEAN = "ASSERT_boolean";
    public static final String ASSERT_INT1 = "assert_int1";
    public static final String ASSERT_INT2 = "assert_int2";
    public static final String ASSERT_STRING = "assert_string";

    /**
     * Latitude and longitude are kept under two separate keys rather than one combined value.
     */
    public static final String LATITUDE = "latitude";
    public static final String LONGITUDE = "longitude";
    public static final String VID = "vid";
    public static final String UID = "uid";

    public static final String NLPURL = "NLPURL";
    public static final String HOTELPICURL = "HOTELPICURL";
    public static final String LOCALLIFEURL = "LOCALLIFEURL";// 地道生活的url
    public static final String COMMENURL = "COMMENURL";
    public static final String CARPOLLURL = "CARPOLLURL";
    public static final String IS_SHOW_BACKDOOR = "IS_SHOW_BACKDOOR";//地道生活后花园

    public static final String SHOW_UE_LOG = "SHOW_UE_LOG";//地道生活后花园UE日志显示
    public static final String SHOW_NLP_LOG = "SHOW_NLP_LOG";//地道生活后花园NLP日志显示
}
