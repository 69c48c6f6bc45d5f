package com.obribex.model.param;

public class PushMsgDeleteParam extends BaseParam {

	private static final long serialVersionUID = 1680439438836377222L;
	
	public String ids;
	
	public int count;
	
	/**
	 * No initializer, so an unset msgType is 0, not the -1 default used by PushMsgBoxParam.
	 */
	public int msgType ; //  -1:全部  0:营销消息 1:行前消息 2:行中消息  3:功能消息   4:其他

}
