/*
 * Enumerates four positions, TOP, CENTER, BOTTOM and SINGLE, with no extra state or behavior.
 */
package com.obribex.utils;

public enum ViewPosition{
    TOP
    ,CENTER
    ,BOTTOM
    ,SINGLE
}
