package com.obribex.model.response;

import com.obribex.model.Scene;

public class SceneInfo {

	private Scene scene;

	public Scene getScene() {
		return scene;
	}
}
