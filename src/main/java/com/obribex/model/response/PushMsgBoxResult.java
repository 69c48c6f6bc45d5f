package com.obribex.model.response;

public class PushMsgBoxResult extends BaseResult {

	private static final long serialVersionUID = 1L;

}
