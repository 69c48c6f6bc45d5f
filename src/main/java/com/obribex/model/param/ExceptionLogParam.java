/*
 * Request parameter carrying an error text for an exception log. The file name stays in memory
 * only, because fastjson is told to skip its getter and setter.
 */
package com.obribex.model.param;

import com.alibaba.fastjson.annotation.JSONField;

public class ExceptionLogParam extends BaseCommonParam {

	private static final long serialVersionUID = 1L;
	public String error;
	
	private String fileName;
	
	@JSONField(serialize = false, deserialize = false)
	public String getFileName() {
		return fileName;
	}
	
	@JSONField(serialize = false, deserialize = false)
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
}
