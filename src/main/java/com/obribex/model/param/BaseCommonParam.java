/*
 * Abstract request parameter that adds a cat field to all of its subclasses.
 */
package com.obribex.model.param;

public abstract class BaseCommonParam extends BaseParam {

	private static final long serialVersionUID = 1L;
	public String cat;
}
