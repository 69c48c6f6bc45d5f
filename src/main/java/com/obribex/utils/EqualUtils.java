/*
 * Static equality helpers held in an enum with no constants, so it has no instances. equals and
 * equalsIgnoreCase pass a comparator to equalsWith, which compares neighbouring arguments, and
 * equalsAnyOf calls equals once per container element.
 */
package com.obribex.utils;

import java.util.Comparator;

public enum EqualUtils {
    ;

    /**
     * 比较对象是否相等
     * 
     * @param container
     *            target是否存在在该container
     * @param target
     *            供比较的对象，子对象的equals(Object)为判断条件
     */
    public static <T> boolean equalsAnyOf(T target, T... container) {
        if (target == null && container == null) {
            return true;
        }
        // A null target with a non-null container still goes through the loop, where it matches
        // only a null element.
        if (container == null || container.length == 0) {
            return false;
        }
        for (T each : container) {
            if (equals(target, each)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 比较对象间是否相等，允许最少2个，最多N个
     */
    public static <T> boolean equals(T... args) {
        return equalsWith(new Comparator<T>() {
            @Override
            public int compare(T lhs, T rhs) {
                // Returns only 0 or -1, enough for equalsWith, which checks just for 0.
                if (lhs.equals(rhs)) {
                    return 0;
                }
                return -1;
            }

        }, args);
    }

    /**
     * 比较文字间是否相等 ，忽略大小写，允许最少2个，最多N个
     */
    public static boolean equalsIgnoreCase(String... args) {
        return equalsWith(new Comparator<String>() {

            @Override
            public int compare(String lhs, String rhs) {
                if (lhs.equalsIgnoreCase(rhs)) {
                    return 0;
                }
                return -1;
            }
        }, args);
    }

    /**
     * 用某判断条件比较传入的参数，允许最少2个，最多N个
     * 
     * @param comparator
     *            自己制定判断条件
     */
    public static <T> boolean equalsWith(
            Comparator<T> comparator, T... args) {
        // Fewer than two arguments give false, so a single value never counts as equal to itself
        // here.
        if (args == null || args.length < 2) {
            return false;
        }
        boolean isEquals = true;
        // Checks each neighbouring pair and keeps going after a mismatch; for ("a", "a", "b") the
        // second pair fails, so the result is false.
        for (int i = 0; i < args.length - 1; ++i) {
            T lhs = args[i];
            T rhs = args[i + 1];
            // Two nulls match and a null followed by a value does not; a value followed by null
            // reaches the comparator with a null rhs.
            if (lhs == null) {
                if (rhs != null) {
                    /** 相邻两个不相等，结果为false */
                    isEquals = false;
                }
                continue;
            }
            if (0 != comparator.compare(lhs, rhs)) {
                isEquals = false;
            }
        }
        return isEquals;
    }
}
