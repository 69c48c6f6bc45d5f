package com.obribex.model.response;

/**
 * Number of scenes in one city.
 */
public class SceneNum {

	private int total;

	public int getTotal() {
		return total;
	}
}
