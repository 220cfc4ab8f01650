/*
 * Checks that ACache keeps a JSON object under a key, reads it back with its fields intact, and
 * gives null for a key never stored and for one removed.
 */
package com.braveno.app.kits.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ACacheTest {

    @Test
    public void aStoredObjectIsReadBackUntilItIsRemoved() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A key holding a slash is stored and read back like any other.
        ACache.get(app).put("page/settings", new JSONObject("{\"theme\":\"dark\",\"size\":2}"));

        JSONObject read = ACache.get(app).getAsJSONObject("page/settings");
        assertEquals("dark", read.getString("theme"));
        assertEquals(2, read.getInt("size"));
        assertNull(ACache.get(app).getAsString("other"));

        ACache.get(app).remove("page/settings");
        // After remove the same key reads as null, as an unknown key does.
        assertNull(ACache.get(app).getAsString("page/settings"));
    }
}
