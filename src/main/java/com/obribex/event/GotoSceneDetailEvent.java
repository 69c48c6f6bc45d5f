/*
 * Event object carrying one scene id string, set in its constructor.
 */
package com.obribex.event;

public class GotoSceneDetailEvent {


    public String sceneId;

    public GotoSceneDetailEvent(String sceneId){
        this.sceneId = sceneId;
    }

}
