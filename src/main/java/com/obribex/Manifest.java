/*
 * Exposes the map-receive permission name as a string constant under Manifest.permission.
 */
package com.obribex;

public final class Manifest {

    public static final class permission {

        public static final String MAPS_RECEIVE = "com.sample.map.permission.MAPS_RECEIVE";
    }
}
