/*
 * Holds account state for the app in a lazily created singleton whose getters and setters read and
 * write named entries through DataUtils preferences, so the values outlive the instance. It also
 * defines the Bundle keys and numeric login-type codes shared with UCFastLoginHelper, plus an
 * in-memory countdown counter. Validators for usernames, passwords, verification codes and
 * traveller or contact names return either booleans or numeric error codes, where 0 means valid.
 * userValidate combines the stored uuid, expiry time and phone to judge whether a session is
 * usable, and removeCookie blanks those session entries.
 */
package com.obribex.utils.uc;

import android.text.TextUtils;

import com.obribex.utils.BusinessUtils;
import com.obribex.utils.DataUtils;
import com.obribex.utils.DateTimeUtils;

import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * UC model singleton class
 */
public class UCUtils {
    /**
     * Bundle extra keys read back by whatever receives the extras that UCFastLoginHelper builds.
     */
    public static final String FASTLOGIN_LOGINTYPE = "fastlogintype";
    public static final String JSONDATA = "jsonData";
    public static final String REGISTER_PHONE = "phoneNum";

    public static final String UC_BIND_CARD = "uc_bind_card";
    public static final String UC_BIND_CARD_LOGIN = "uc_bind_card_login";
    /**
     * Starting value of the countdown, restored by initClock.
     */
    public static final int TOTAL_CLOCK = 60;

    public static final String FASTLOGIN_NOT_FOR_RESULT_TO_WHERE = "fastlogin_not_result_to_where";

    private static UCUtils singleInstance = null;

    //Used for fast login to hotel favorite list
    public static final int FASTLOGIN_TO_HOTEL_FAV_LIST = 1;

    //Used for fast login to vacation favorite list
    public static final int FASTLOGIN_TO_VACATION_FAV_LIST = 2;

    /**
     * 登录类型
     * 0、无需去登录
     * 1、UC
     * 2、to AvCheck
     * 3、TTS 订单详情关联订单
     * 4、其它模块
     */
    public static final int LOGIN_TYPE_NOEN = 0;
    public static final int LOGIN_TYPE_UC = 1;
    public static final int LOGIN_TYPE_TO_AVCHECK = 2;
    public static final int LOGIN_TYPE_TTS_TO_ORDERDETAIL_LINK_ORDER = 3; //to[TTS]_order_detail_link_order
    public static final int LOGIN_TYPE_OTHER_MODEL = 4;

    public static final int LOGIN_TYPE_PPB_HOTEL_CHECK = 5;        //国内酒店填完联系人信息去登录 （必须去登录）
    public static final int LOGIN_TYPE_LASTMIN_HOTEL_CHECK = 6;    //国内限时抢囧填完联系人信息去登录 （登录或者不登录均可）

    /* Used for hotel detail favorite */
    public static final int LOGIN_TYPE_HOTEL_DETAIL_FAVORITE_ADD = 7;
    public static final int LOGIN_TYPE_HOTEL_DETAIL_FAVORITE_DELETE = 8;

    public static final int LOGIN_TYPE_GROUPBUY_PRE_ORDER = 9;
    public static final int LOGIN_TYPE_GROUPBUY_ORDER_lIST = 10;
    //填写出行人信息（必须登录）
    public static final int LOGIN_TYPE_PASSENGER_INFO = 11;
    //去添加联系人（必须登录）
    public static final int LOGIN_TYPE_CONTACT_INFO = 12;
    //跨境通填写出行人信息（必须登录）
    public static final int LOGIN_TYPE_GROUPBUY_PRE_TTS_ORDER = 13;
    //添加绑定信用卡（必须登录）
    public static final int LOGIN_TYPE_BIND_CARD = 14;
    //添加酒店点评 （必须登录）
    public static final int LOGIN_TYPE_HOTEL_COMMENT_EDIT = 15;
    //酒店预约预约入住 (必须登录)
    public static final int LOGIN_TYPE_HOTEL_ORDER_LINK = 20;
    //度假收藏
    public static final int LOGIN_TYPE_VACATION_DETAIL_FAVORITE_ADD = 31;
    public static final int LOGIN_TYPE_VACATION_DETAIL_FAVORITE_DELETE = 32;

    /**
     * Lives only in memory on the singleton, so every caller shares one countdown, and it resets
     * to 60 when the process restarts.
     */
    private int CLOCK = TOTAL_CLOCK;

    private UCUtils() {
    }

    /**
     * Created on first call; every later call returns the same instance, which is what the
     * instance methods below rely on when they call getInstance() themselves.
     */
    public static UCUtils getInstance() {
        if (singleInstance == null) {
            singleInstance = new UCUtils();
        }
        return singleInstance;
    }

    /**
     * Accepts 1 to 50 characters; null or "" fails.
     */
    public static boolean checkUsername(String username) {
        return !TextUtils.isEmpty(username) && username.length() <= 50;
    }

    /**
     * Old-style passwords need 4 to 50 characters, while checkPwdNew below raises the minimum to
     * 6, so "abcd" passes here but not there.
     */
    public static boolean checkPwd(String pwd) {
        return !TextUtils.isEmpty(pwd) && pwd.length() >= 4 && pwd.length() <= 50;
    }

    public static boolean checkPwdNew(String pwd) {
        return !TextUtils.isEmpty(pwd) && pwd.length() >= 6 && pwd.length() <= 50;
    }

    /**
     * matches() must cover the whole string: "a1B2" passes, while "abc" (too short) and "ab-12"
     * (bad character) fail.
     */
    public static boolean checkVerifyCode(String verifyCode) {
        String verifycodeReg = "[A-Za-z0-9]{4,6}";
        return verifyCode.matches(verifycodeReg);
    }

    public String getUCParamJsonStr() {
        return DataUtils.getPreferences("ucparamJsonStr", "");
    }

    public void saveUCPramJsonStr(String ucParamJsonStr) {
        DataUtils.putPreferences("ucparamJsonStr", ucParamJsonStr);
    }

    public void removeUCPramJsonStr() {
        this.saveUCPramJsonStr("");
    }

    /**
     * 登录类型，未保存时为 LOGIN_TYPE_NOEN
     *
     * @return
     */
    public int getLoginT() {
        // Returns LOGIN_TYPE_NOEN when nothing has been saved or after removeCookie resets it.
        return DataUtils.getPreferences("loginT", UCUtils.LOGIN_TYPE_NOEN);
    }

    public void saveLoginT(int loginT) {
        DataUtils.putPreferences("loginT", loginT);
    }

    public String getPhone() {
        return DataUtils.getPreferences("phone", "");
    }

    public void savePhone(String phone) {
        DataUtils.putPreferences("phone", phone);
    }

    public void saveSecuritiedPhone(String securitiedPhone) {
        DataUtils.putPreferences("securitiedPhone", securitiedPhone);
    }

    public String getSecuritiedPhone() {
        // Falls back to the stored plain phone when no masked phone was ever saved;
        // getSecuritiedEmail does the same with the email.
        return DataUtils.getPreferences("securitiedPhone", getPhone());
    }

    public String getUuid() {
        return DataUtils.getPreferences("uuid", "");
    }

    public void saveUuid(String uuid) {
        DataUtils.putPreferences("uuid", uuid);
    }

    public String getUsername() {
        return DataUtils.getPreferences("username", "");
    }

    public String getQcookie() {
        return DataUtils.getPreferences("qcookie", "");
    }

    public String getVcookie() {
        return DataUtils.getPreferences("vcookie", "");
    }

    public String getTcookie() {
        return DataUtils.getPreferences("tcookie", "");
    }

    public void saveUsername(String username) {
        DataUtils.putPreferences("username", username);
    }

    public String getExpireTime() {
        return DataUtils.getPreferences("expireTime", "");
    }

    public void saveExpireTime(String expireTime) {
        DataUtils.putPreferences("expireTime", expireTime);
    }

    public void saveIsActive(int isActive) {
        // Stored as a string, so getIsActive has to parse it back.
        DataUtils.putPreferences("isActive", "" + isActive);
    }

    public void saveUserid(String userid) {
        DataUtils.putPreferences("userid", userid);
    }

    public void saveQcookie(String qcookie) {
        DataUtils.putPreferences("qcookie", qcookie);
    }

    public void saveVcookie(String vcookie) {
        DataUtils.putPreferences("vcookie", vcookie);
    }

    public void saveTcookie(String tcookie) {
        DataUtils.putPreferences("tcookie", tcookie);
    }

    public String getUserid() {
        return DataUtils.getPreferences("userid", "");
    }

    public int getIsActive() {
        String tmp = DataUtils.getPreferences("isActive", "");
        // An empty or missing value maps to -1, the same value removeCookie saves, so both read as
        // -1.
        return tmp != null && tmp.length() > 0 ? Integer.parseInt(tmp) : -1;
    }

    public String getEmail() {
        return DataUtils.getPreferences("email", "");
    }

    public void setSecuritiedEmail(String securitiedEmail) {
        DataUtils.putPreferences("securitiedEmail", securitiedEmail);
    }

    public String getSecuritiedEmail() {
        return DataUtils.getPreferences("securitiedEmail", getEmail());
    }

    public void saveModifyPhone(String modifyPhone) {
        DataUtils.putPreferences("modifyPhone", modifyPhone);
    }

    public String getModifyPhone() {
        return DataUtils.getPreferences("modifyPhone", "");
    }

    public boolean userValidate() {
        // A null or blank uuid fails at once; otherwise the result comes from the expiry and phone
        // checks in cookieValidate.
        return getInstance().getUuid() == null || "".equals(getInstance().getUuid().trim()) ? false
                : getInstance().cookieValidate();
    }

    private boolean cookieValidate() {
        String expireTimeStr = getInstance().getExpireTime();
        if (expireTimeStr == null || "".equals(expireTimeStr)) {
            return false;
        }
        // The stored expiry is read as epoch milliseconds; a non-numeric value makes
        // Long.parseLong throw NumberFormatException.
        long expireTime = Long.parseLong(expireTimeStr);

        Calendar loginTime = Calendar.getInstance();
        loginTime.setTimeInMillis(expireTime);// 存入保存时间

        Calendar now = DateTimeUtils.getCurrentDateTime();

        // The session is rejected when the current time shifted forward by getDateAdd(now, 1) is
        // already later than the expiry, so the expiry must lie beyond that margin.
        if (DateTimeUtils.getDateAdd(now, 1).compareTo(loginTime) > 0) {
            return false;
        }

        // Even with an unexpired cookie, an empty stored phone makes the session invalid.
        return !"".equals(getInstance().getPhone());
    }

    public int getCurrentClock() {
        return CLOCK;
    }

    public int subtractClock() {
        // Decrements and returns the new value with no lower bound: starting at 60, the sixtieth
        // call returns 0 and further calls go negative until initClock.
        CLOCK--;
        return CLOCK;
    }

    public void initClock() {
        CLOCK = TOTAL_CLOCK;
    }

    /**
     * check pass or contact name
     *
     * @param name
     * @return 校验结果，0 为通过
     */
    protected int checkPassengerAndContactName(String name) {

        // Both ASCII and full-width spaces are removed before any check, so "Li Lei" is judged as
        // "LiLei".
        name = name.replaceAll(" ", "");
        name = name.replaceAll("　", "");
        int errorType = 0;
        if (name == null || "".equals(name)) {
            errorType = 5;
        } else {
            // The general cap of 26 characters is tested before the script checks; a Chinese-only
            // name later gets the stricter cap of 13.
            if (name.length() > 26) {
                errorType = 1;
            } else {
                // The BusinessUtils checks are tried in order, and the first that holds picks the
                // code. In the English branch, fewer than 3 characters gives 5 and any other
                // length gives 4.
                if (BusinessUtils.checkEnglishAndChiness(name)) {
                    if (BusinessUtils.checkChinessEnghlish(name)) {
                        errorType = 2;
                    } else if (BusinessUtils.checkEnglishChiness(name)) {
                        errorType = 3;
                    } else if (BusinessUtils.checkEnglish(name)) {
                        if (name.length() < 3) {
                            errorType = 5;
                        } else {
                            errorType = 4;
                        }
                    } else if (BusinessUtils.checkChiness(name)) {
                        if (name.length() > 13) {
                            errorType = 1;
                        } else if (name.length() <= 1) {
                            errorType = 5;
                        } else {
                            errorType = 0;
                        }
                    } else {
                        errorType = 0;
                    }
                } else {
                    // Names that fail the first BusinessUtils test fall through to this check,
                    // which needs at least 5 characters for code 0 and otherwise returns 5;
                    // failing it returns 6.
                    if (BusinessUtils.checkPassengerAndContactEnglishName(name)) {
                        if (name.length() < 5) {
                            errorType = 5;
                        } else {
                            errorType = 0;
                        }
                    } else {
                        errorType = 6;
                    }
                }
            }
        }
        return errorType;

    }

    /**
     * 乘机人姓名验证，汉字按两个字符计算长度
     *
     * @param passengerName
     * @return 0 正常姓名；
     * 1 为空；
     * 2 长度小于 3；
     * 3 长度大于 54；
     * 4 含有中英文以外的字符；
     * 5 中文姓名包含空格；
     * 6 以"/"开头或结尾；
     * 7 "/"分隔的中文名；
     * 8 英文姓名不是 姓/名 的形式；
     * 9 英文和中文混合；
     * 10 中文后以"/"接英文；
     * 11 中文后以空格接英文
     */
    public int checkPassengerName(String passengerName) {
        String receivedName = null;
        int errorType = 0;
        // Null, empty and all-whitespace input all give code 1, and trim() below keeps surrounding
        // spaces out of the length.
        if (passengerName == null || "".equals(passengerName) || passengerName.trim().length() == 0) {
            errorType = 1;
        } else {
            passengerName = passengerName.trim();
            // Full-width slashes become ASCII ones first, so every slash rule below applies to
            // both forms.
            passengerName = passengerName.replaceAll("／", "/");
            Pattern p = Pattern.compile("[\u4e00-\u9fa5]");
            Matcher m = p.matcher(passengerName);
            int count = 0;
            while (m.find()) {
                count++;
            }

            // Each CJK character in U+4E00–U+9FA5 counts twice. For "张三" the count is 2 and the
            // length is 2 - 2 + 4 = 4, which passes, while "Li" has length 2 and gets code 2.
            int length = passengerName.length() - count + 2 * count;
            if (length < 3) {
                errorType = 2;
            } else if (length > 54) { // 覆盖录入26个汉字的情况
                errorType = 3;
            } else {
                // Any character other than CJK, Latin letters, slash or whitespace ends the check
                // with code 4; receivedName stays null, so the later rules are skipped.
                if (passengerName.matches("^[\u4e00-\u9fa5A-Za-z/\\s]+$")) { // check中英文字符
                    receivedName = passengerName;
                } else { // 中英文字符填写不整齐，请您用中文或英文字符填写
                    errorType = 4;
                }

                if (receivedName != null) {

                    // The rules run in this order and the first match wins. For example, "张 三"
                    // gives 5, "/ZHANG" gives 6 and "张/三" gives 7.
                    if (receivedName.matches("^[\u4e00-\u9fa5]+\\s+[\u4e00-\u9fa5\\s]+$")) {
                        // 姓名包含空格
                        errorType = 5;
                    } else if (receivedName.matches("^/.+") || receivedName.matches("^.+/$")) {
                        // 姓名不能以字符"/"开头或结尾
                        errorType = 6;
                    } else if (receivedName.matches("[\u4e00-\u9fa5]+/+[\u4e00-\u9fa5]+[/\u4e00-\u9fa5]*")) {
                        // 不能包含"/"分隔的中文名
                        errorType = 7;
                    } else {
                        // "ZHANGSAN" gives 8, and "ZHANG/SAN" passes to 0. "张三/ZHANG" fails rule
                        // 9, because the slash is followed by a letter, but then matches rule 10.
                        if (receivedName.matches("^[A-Za-z/]+$")
                                && !receivedName.matches("^[A-Za-z]+/[A-Za-z]+$")) {
                            // 英文，但不是 姓/名 的形式
                            errorType = 8;
                        } else if (receivedName.matches("^.*[A-Za-z/]+[\u4e00-\u9fa5\\s]+.*$")) {
                            // 英文和中文混合.
                            errorType = 9;
                        } else if (receivedName.indexOf("/") > 0
                                && receivedName.matches("^[\u4e00-\u9fa5]+/*[A-Za-z/]+.*$")) {
                            // 中文后以"/"接英文
                            errorType = 10;
                        } else if (receivedName.indexOf(" ") > 0
                                && receivedName.matches("^[\u4e00-\u9fa5\\s]+[A-Za-z\\s]+.*$")) {
                            // 中文后以空格接英文
                            errorType = 11;
                        } else {
                            errorType = 0;
                        }
                    }
                }
            }
        }
        return errorType;
    }

    /**
     * 联系人姓名验证，汉字按两个字符计算长度
     *
     * @param passengerName
     * @return 1 不能为空
     * 2 以"/"开头或结尾
     * 3 含有中英文以外的字符
     * 4 长度小于 3
     * 5 长度大于 54
     * 0 正常
     */
    public int checkContactName(String passengerName) {

        int errorType = 0;
        if (TextUtils.isEmpty(passengerName) || passengerName.trim().length() == 0) {
            errorType = 1;
        } else {
            String replaceName = passengerName.replaceAll("／", "/");
            // Unlike checkPassengerName, the slash rule runs before the character-set and length
            // checks, and the name is not trimmed, so leading spaces count toward the length.
            if (replaceName.matches("^/.+") || replaceName.matches("^.+/$")) {
                errorType = 2;
            } else if (replaceName.matches("^[\u4e00-\u9fa5A-Za-z/\\s]+$")) { // check中英文字符
                Pattern p = Pattern.compile("[\u4e00-\u9fa5]");
                Matcher m = p.matcher(replaceName);
                int count = 0;
                while (m.find()) {
                    count++;
                }
                // Uses the same double weight for CJK characters: "A/B" has length 3 and passes,
                // while "ab" gives 4.
                int length = replaceName.length() - count + 2 * count;
                if (length < 3) {
                    errorType = 4;
                } else if (length > 54) {
                    // 覆盖录入26个汉字的情况
                    errorType = 5;
                } else {
                    errorType = 0;
                }
            } else {
                // 中英文字符填写不整齐，请您用中文或英文字符填写
                errorType = 3;
            }

        }
        return errorType;
    }

    /**
     * 比较生日与身份证号中的生日
     *
     * @param birthday
     * @param cardNo
     * @return
     */
    public boolean cpmpareBirthdayWithIdCard(String birthday, String cardNo) {
        String birDay = getBirthdayFromIdCard(cardNo);
        // Returns true when the card number yields no birthday, which happens for any length other
        // than 15 or 18, so those numbers never cause a mismatch. Otherwise the birthday must
        // equal the derived "yyyy-MM-dd" string exactly.
        if (birDay == null || birDay.length() == 0 || birDay.equals(birthday)) {
            return true;
        }
        return false;
    }

    /**
     * 身份证号计算生日
     *
     * @param cardNo
     * @return
     */
    public String getBirthdayFromIdCard(String cardNo) {
        String birDay = "";
        // For 18 characters, positions 6–13 are read as yyyyMMdd: characters 19900102 there give
        // "1990-01-02".
        if (cardNo.length() == 18) {
            birDay = cardNo.substring(6, 10) + "-" + cardNo.substring(10, 12) + "-" + cardNo.substring(12, 14);

        } else if (cardNo.length() == 15) {
            // For 15 characters, positions 6–11 are read as yyMMdd and the year is prefixed with
            // "19", so 900102 gives "1990-01-02".
            birDay = "19" + cardNo.substring(6, 8) + "-" + cardNo.substring(8, 10) + "-" + cardNo.substring(10, 12);

        }
        return birDay;
    }

    /**
     * 根据出生日期确定乘机人类型
     *
     * @param birthday
     * @param endDate
     * @return
     */
    public int checkPassengerTypeByBirthday(String birthday, String endDate) {
        int passengerType;
        // Returns -1 when either date is null.
        if (birthday == null || endDate == null) {
            passengerType = -1;
        } else {
            DateTimeUtils.getCalendar(endDate);

            passengerType = 0;
        }
        return passengerType;
    }

    public void removeCookie() {
        // Blanks the login fields and the three cookies and resets the login type. The masked
        // phone and email, modifyPhone and the stored param JSON are left as they are.
        saveExpireTime("");
        saveIsActive(-1);
        saveLoginT(LOGIN_TYPE_NOEN);
        savePhone("");
        saveUsername("");
        saveUuid("");
        saveUserid("");

        saveQcookie("");
        saveVcookie("");
        saveTcookie("");

        DataUtils.putPreferences("email", "");
    }

    /**
     * 英文姓检验
     *
     * @param lastName
     * @return 正确 0 ;空 1 ;格式错 2
     */
    public int checkPassengerLastName(String lastName) {
        int errorType = 0;
        if (TextUtils.isEmpty(lastName) || lastName.trim().length() == 0) {
            errorType = 1;
        } else {
            // Letters only, with no spaces: "Smith" gives 0 and "O Brien" gives 2; an all-blank
            // input gives 1 because of the trim check above.
            if (!lastName.matches("^[A-Za-z]*$")) {
                errorType = 2;
            } else {
                errorType = 0;
            }
        }
        return errorType;
    }

    /**
     * 英文名检验 (可带空格)
     *
     * @param firstName
     * @return 正确 0; 空 1; 格式错 2
     */
    public int checkPassengerFirstName(String firstName) {
        int errorType = 0;
        if (TextUtils.isEmpty(firstName) || firstName.trim().length() == 0) {
            errorType = 1;
        } else {
            // Letters in words separated by whitespace: "Mary Ann" gives 0, and so does a leading
            // space, but a trailing space or a digit gives 2.
            if (!firstName.matches("^[A-Za-z]*(\\s+?[A-Za-z]+)*$")) {
                errorType = 2;
            } else {
                errorType = 0;
            }
        }
        return errorType;
    }

}
