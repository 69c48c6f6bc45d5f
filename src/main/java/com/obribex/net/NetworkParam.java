package com.obribex.net;

import com.obribex.model.param.BaseParam;
import com.obribex.model.response.BaseResult;

import java.util.List;

/**
 * Carried as Message.obj for every message a request posts: the request key, the param sent, the
 * parsed reply (null until the reply arrives, and on error) and the features it was started with.
 */
public class NetworkParam {

	/** 请求类型 */
	public IServiceMap key;
	/** 请求参数 */
	public BaseParam param;
	/** 返回结果 */
	public BaseResult result;
	/** 请求特性 */
	public List<Request.RequestFeature> features;

}
