package com.obribex.model.response;

public class PushMsgDeleteResult extends BaseResult {

	private static final long serialVersionUID = 1L;

}
