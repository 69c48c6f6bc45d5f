/*
 * JSON-parseable name and value pair with a selection flag.
 */
package com.obribex.model;

import com.obribex.utils.JsonParseable;

public class TourName implements JsonParseable{
	private static final long serialVersionUID = 1L;
	
	public String name;
	public String value;
	//标记是否选中
	public boolean selected;
}
