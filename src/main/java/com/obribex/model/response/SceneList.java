package com.obribex.model.response;

import com.obribex.model.Scene;

import java.util.List;

public class SceneList {

	private List<Scene> list;

	public List<Scene> getList() {
		return list;
	}
}
