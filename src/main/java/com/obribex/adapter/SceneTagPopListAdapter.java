package com.obribex.adapter;

import com.obribex.model.SceneTag;

import java.util.ArrayList;

/**
 * The tag grid of the tour guide's pop menu. Rows, toggling and the "scene_tag" save all come
 * from SceneTagListAdapter.
 */
public class SceneTagPopListAdapter extends SceneTagListAdapter {

    public SceneTagPopListAdapter(ArrayList<SceneTag> datas) {
        super(datas);
    }
}
