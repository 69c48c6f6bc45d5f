/*
 * Lets a type report its own emptiness through isEmpty.
 */
package com.obribex.utils;

public interface EmptyCheckable {
    boolean isEmpty();
}
