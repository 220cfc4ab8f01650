/*
 * Checks that ListUtils treats null and an empty list alike as empty, and that isNotEmpty is its
 * opposite.
 */
package com.braveno.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;

public class ListUtilsTest {

    @Test
    public void nullAndEmptyListsAreEmptyAndAListWithAnElementIsNot() {
        assertTrue(ListUtils.isEmpty(null));
        assertTrue(ListUtils.isEmpty(new ArrayList<String>()));
        // A null list must not throw in either helper.
        assertFalse(ListUtils.isNotEmpty(null));
        assertFalse(ListUtils.isEmpty(Collections.singletonList("a")));
        assertTrue(ListUtils.isNotEmpty(Collections.singletonList("a")));
    }
}
