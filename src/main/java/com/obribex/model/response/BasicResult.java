package com.obribex.model.response;

/**
 * Trip API reply envelope: {"data": ...}.
 */
public class BasicResult<T> {

	private T data;

	public T getdata() {
		return data;
	}
}
