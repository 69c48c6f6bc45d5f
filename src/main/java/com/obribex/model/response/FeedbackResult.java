/*
 * Feedback response whose data echoes content, name, phone and typeStr, each defaulting to an
 * empty string.
 */
package com.obribex.model.response;

public class FeedbackResult extends BaseResult {

	private static final long serialVersionUID = 1L;
	
	public static class FeedbackData implements BaseData {
		private static final long serialVersionUID = 1L;
		public String content = "", name = "", phone = "", typeStr = "";
	}
	
	public FeedbackData data;
  
}
