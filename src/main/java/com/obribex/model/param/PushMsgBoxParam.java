package com.obribex.model.param;

public class PushMsgBoxParam extends BaseParam {

	private static final long serialVersionUID = 1L;
	
	/**
	 * 当前加载条目数
	 */
	public int start;
	
	/**
	 * 加载最大条目数
	 */
	public int count = 10;
	
	/**
	 * Starts at -1, so a request that never sets it asks for every message type.
	 */
	public int msgType = -1; //  -1:全部  0:营销消息 1:行前消息 2:行中消息  3:功能消息   4:其他
}
