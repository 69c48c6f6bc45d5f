package com.obribex.net;

import com.obribex.model.response.BaseResult;

/**
 * A request type: the type string sent to the server and the result class its reply is parsed
 * into.
 */
public interface IServiceMap {

	/** 请求类型串 */
	public String getDesc();

	/** 返回结果的 Class */
	public Class<? extends BaseResult> getClazz();

	/** 任务类型 */
	public int getCode();

	/** 请求时显示的提示语 */
	public String getProgressMessage(IServiceMap serviceMap);

}
