/*
 * Holds a numeric value and its display name. The String constructor uses Double.parseDouble,
 * which throws for null or non-numeric text.
 */
package com.obribex.view;

public class SeekBarNode {

	private final double value;

	private String showName = "";

	public SeekBarNode(double value, String name) {
		this.value = value;
		this.showName = name;
	}
	
	public SeekBarNode(String value, String name) {
		this.value = Double.parseDouble(value);
		this.showName = name;
	}

	public double getValue() {
		return value;
	}

	public String getShowName() {
		return showName;
	}

}
