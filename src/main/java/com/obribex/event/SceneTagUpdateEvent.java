/*
 * Event with no fields; posting an instance carries only its type.
 */
package com.obribex.event;

public class SceneTagUpdateEvent {

    public SceneTagUpdateEvent(){
    }

}
