/*
 * Login request parameters: mno, lat, lgt and nt, plus the inherited cat.
 */
package com.obribex.model.param;

public class LoginParam extends BaseCommonParam {

	private static final long serialVersionUID = 1L;

	public String mno;
	public String lat;
	public String lgt;
	public String nt;

}
