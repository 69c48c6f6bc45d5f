package com.obribex.model.response;

public class PushMsgByIdResult extends BaseResult {

	private static final long serialVersionUID = 1L;

}
