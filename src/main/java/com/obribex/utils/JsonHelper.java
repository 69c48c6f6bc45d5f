/*
 * Empty class with no fields or methods.
 */
package com.obribex.utils;

public class JsonHelper {
}
