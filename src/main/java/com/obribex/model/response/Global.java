/*
 * Server-sent switches for app features and logging, with defaults that hold until a response
 * overrides them. BaseResult.setGlobal writes the boolean flags and the int switches to
 * preferences. The four APP_ constants name switch states; in this class only APP_TOUCH is used,
 * as the local-life default.
 */
package com.obribex.model.response;

import com.obribex.utils.JsonParseable;

public class Global implements JsonParseable {

	private static final long serialVersionUID = 1L;

	public static final int APP_ENABLED = 1;
	
	public static final int APP_TOUCH = 2;
	
	public static final int APP_DISABLED = 3;
	
	public static final int APP_EXTEND = 4;
	

	/**
	 * 网络错误
	 */
	public boolean errorLog = true;

	/**
	 * Persisted under the groupbuy_close key. Like most int switches here it defaults to 1, while
	 * carCloseMsg and closeMsg are never written to preferences.
	 */
	public int switchTgClose = 1;
	/**
	 * 租车 0-关闭，1-开启
	 */
	public int switchCarCloseFlag = 1;
	/**
	 * 门票app 0-关闭，1-开启
	 */
	public int switchTicketAppFlag = 1;
	/**
	 * 双租车 0-关闭，1-开启
	 */
	public int switchDoubleCarCloseFlag = 1;
	/**
	 * 本地生活 = 0-关闭，1-开启
	 */
	public int switchLocalLifeCloseFlag = Global.APP_TOUCH;
	
	public int switchVoiceServiceCloseFlag = 1;
	
	/**
	 * 全球App
	 */
	public int switchDjb2cCloseFlag = 1;
	
	/**
	 * 旅途App
	 */
	public int switchLvTuCloseFlag = 1;
	
	/**
	 * visa App
	 */
	public int switchDjVisaCloseFlag = 1;
	
	/**
	 * 档去
	 */
	public int switchDDRCloseFlag = 1;
	
	/**
	 * 曹检
	 */
	public int switchChechInCloseFlag = 1;
	
	/**
	 * 是否收集用户行为
	 */
	public boolean behaviors = true;
	
	/**
	 * 租车关闭提示语
	 */
	public String carCloseMsg;
	
	/**
	 * 展示链接
	 */
	public String closeMsg;
	
	public boolean isAdClose() {
		return false;
	}

	public void setAdClose(boolean show) {
	}
}
