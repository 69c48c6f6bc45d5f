package com.obribex.model.response;

public class UserResult extends BaseResult {

	private static final long serialVersionUID = 1L;

}
