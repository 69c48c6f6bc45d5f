/*
 * Root of the request parameter types: it marks them JsonParseable and has no fields of its own.
 */
package com.obribex.model.param;

import com.obribex.utils.JsonParseable;

/**
 * 基础请求参数
 */
public class BaseParam implements JsonParseable {

	private static final long serialVersionUID = 1L;

}
