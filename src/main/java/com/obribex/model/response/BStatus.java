package com.obribex.model.response;

import com.obribex.utils.JsonParseable;

/**
 * 返回状态：code 0 为成功，des 为说明
 */
public class BStatus implements JsonParseable {

	private static final long serialVersionUID = 1L;

	public int code;
	public String des;
}
