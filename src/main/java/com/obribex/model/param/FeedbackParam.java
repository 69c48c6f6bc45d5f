/*
 * Feedback request fields. The strings default to empty, except typeStr, which is preset to "1".
 */
package com.obribex.model.param;

public class FeedbackParam extends BaseCommonParam {

	private static final long serialVersionUID = -1795731368712492591L;

	public String content = "", name = "", phone = "", typeStr = "1";
}
