package com.obribex.model.response;

public class PushMsgCountResult extends BaseResult {

	private static final long serialVersionUID = 1L;

}
