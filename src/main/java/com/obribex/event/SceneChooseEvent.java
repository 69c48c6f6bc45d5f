/*
 * Event object carrying a selected-scene count and scene ids; the constructor copies the ids into
 * its own list, so later changes to the caller's list do not reach it.
 */
package com.obribex.event;

import java.util.ArrayList;

public class SceneChooseEvent {

    public int sceneSelectNum;
    public ArrayList<Integer> sceneIds = new ArrayList<Integer>();

    public SceneChooseEvent(int sceneSelectNum, ArrayList<Integer> sceneIds){
        this.sceneSelectNum=sceneSelectNum;
        this.sceneIds.addAll(sceneIds);
    }

}
