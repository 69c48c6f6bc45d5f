package com.obribex.model.param;

import com.obribex.utils.uc.UCUtils;

/**
 * 推送token
 */
public class PushRTokenParam extends BaseParam {

	private static final long serialVersionUID = 1L;

	/**
	 * token (String<32,64> 必选)
	 */
	public String token;

	/**
	 * tokenType (int 必选) 设备类型 4.jpush安卓，
	 */
	public int tokenType = 4;
	
	public String username;

	/**
	 * username is filled only if UCUtils reports a valid user at construction time; otherwise it
	 * stays null.
	 */
	public PushRTokenParam() {
		if (UCUtils.getInstance().userValidate()) {
			username = UCUtils.getInstance().getUsername();
		}
	}
}
