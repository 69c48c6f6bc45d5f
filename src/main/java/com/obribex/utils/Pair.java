package com.obribex.utils;

/**
 * Two values kept together; first and second are the public fields of android.util.Pair.
 */
public class Pair<F, S> extends android.util.Pair<F, S> {

    public Pair(F first, S second) {
        super(first, second);
    }
}
