/*
 * Login request fields. Name and password default to empty, loginT defaults to 1, and root stays
 * null unless set.
 */
package com.obribex.model.param;

public class UCLoginParam extends BaseCommonParam {

	private static final long serialVersionUID = 1L;
	/**
	 * 用户名密码
	 */
	public String uname = "";
	public String pwd = "";
	/**
	 * 终端类型：1、系统默认登陆;2、邮箱登陆;3、手机号登陆,游客登陆: -1
	 */
	public int loginT = 1;
	public String paramJson = "";
	/**
	 * 是否是root 1-root, 2-非root
	 */
	public Integer root;
}
