/*
 * Key naming which child view is displayed, and its two values: map or list.
 */
package com.obribex.cfg;

public final class DoudianConstants {
    public static final String DOUDIAN_DISPLAY_CHILD = "doudian_display_child";

    public static final int CHILD_MAP = 0;
    public static final int CHILD_LIST = 1;
}
