package com.braveno.utils;

import java.util.Collection;

/**
 * Null-safe emptiness checks for lists.
 */
public class ListUtils {

    /**
     * True for null and for a list without elements.
     */
    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> list) {
        return !isEmpty(list);
    }
}
