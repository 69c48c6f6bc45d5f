package com.obribex.model.param;

/**
 * The usage log file's text, sent as ServiceMap.UE_LOG.
 */
public class UELogParam extends BaseCommonParam {

	private static final long serialVersionUID = 1L;
	public String behaviors;
}
