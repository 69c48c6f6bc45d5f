package com.obribex.utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class QArrays {

    public static boolean isEmpty(Collection<?> c) {
        return c == null || c.isEmpty();
    }

    /**
     * A new modifiable list holding the given items.
     */
    public static <T> List<T> asList(T... items) {
        return new ArrayList<T>(Arrays.asList(items));
    }

    /**
     * A read-only view of the array; changes to the array show through.
     */
    public static <T> List<T> asReadOnlyList(T[] array) {
        return Collections.unmodifiableList(Arrays.asList(array));
    }

    /**
     * The first index holding value, or -1.
     */
    public static int indexOf(int[] array, int value) {
        for (int i = 0; i < array.length; i++) {
            if (array[i] == value) {
                return i;
            }
        }
        return -1;
    }
}
