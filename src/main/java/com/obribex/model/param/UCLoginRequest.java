/*
 * Login request holding loginT, phone, a registered flag, activityTip, rules and paramJson. The
 * empty constructor leaves all of them at Java defaults.
 */
package com.obribex.model.param;

/**
 * 登录请求用户参数
 */
public class UCLoginRequest extends BaseCommonParam {

	private static final long serialVersionUID = 1L;

	public static final String TAG = "UCLoginRequest";
	// 终端类型1、系统默认登陆 2、邮箱登陆 3、手机号登陆 4、是旅行图片登陆
	public int loginT;
	public boolean isRegistered;
	public String phone;
	public String activityTip;
	public String paramJson;
	public String rules;

	public UCLoginRequest() {
	}

}
