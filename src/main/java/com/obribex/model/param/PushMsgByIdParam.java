/*
 * Request parameter that selects one pushed message by its id string.
 */
package com.obribex.model.param;

public class PushMsgByIdParam extends BaseParam {

	private static final long serialVersionUID = 1680439438836377222L;
	
	public String id;

}
