/*
 * Round-trips string, boolean, int and long preferences through SPUtils under Robolectric, where
 * the default passed to get decides which type is read back.
 */
package com.braveno.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SPUtilsTest {

    @Test
    public void valuesComeBackByTheTypeOfTheDefaultAndAbsentKeysGiveTheDefault() {
        // Nothing is stored yet, so every get returns its default.
        assertEquals("", SPUtils.get("token", ""));
        assertEquals(true, SPUtils.get("customer_service_show", true));
        assertEquals(0, SPUtils.get("first_login", 0));
        assertEquals(-1L, SPUtils.get("permission_time", -1L));

        SPUtils.put("token", "abc");
        SPUtils.put("customer_service_show", false);
        SPUtils.put("first_login", 3);
        SPUtils.put("permission_time", 1700000000000L);

        assertEquals("abc", SPUtils.get("token", ""));
        assertEquals(false, SPUtils.get("customer_service_show", true));
        // The casts unbox the results, so these compare as primitive numbers rather than boxed
        // objects.
        assertEquals(3, (int) SPUtils.get("first_login", 0));
        assertEquals(1700000000000L, (long) SPUtils.get("permission_time", -1L));

        // A null value, as a missing config value gives, clears the key.
        SPUtils.put("token", null);
        assertEquals("", SPUtils.get("token", ""));
    }
}
