/*
 * Equality test that treats two nulls as equal and null against non-null as unequal.
 */
package com.obsalia.obsalia.utils;

public class StringUtils {

    public static boolean equalsNullSafe(Object first, Object second) {
        return first == null ? second == null : first.equals(second);
    }
}
