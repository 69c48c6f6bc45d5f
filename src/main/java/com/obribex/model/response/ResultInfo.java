package com.obribex.model.response;

public class ResultInfo {

	private SceneNum sceneNum;

	public SceneNum getSceneNum() {
		return sceneNum;
	}
}
