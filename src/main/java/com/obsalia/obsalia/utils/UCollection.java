/*
 * Copies a Boolean collection into a primitive array in iteration order, turning null elements
 * into false.
 */
package com.obsalia.obsalia.utils;

import java.util.Collection;

public class UCollection {

    public static boolean[] convertBooleanCollectionToList(Collection<Boolean> collection) {
        boolean[] result = new boolean[collection.size()];
        int i = 0;
        for (Boolean value : collection) {
            result[i++] = value != null && value;
        }
        return result;
    }
}
