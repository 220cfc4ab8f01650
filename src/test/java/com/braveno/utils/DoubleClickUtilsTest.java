/*
 * Checks the double-tap guard with an 800 ms interval against Robolectric's controllable clock.
 */
package com.braveno.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DoubleClickUtilsTest {

    @Test
    public void aSecondClickWithinTheIntervalIsRefusedAndPassesAfterIt() {
        SystemClock.setCurrentTimeMillis(SystemClock.elapsedRealtime() + 10_000);
        assertFalse(DoubleClickUtils.isFastDoubleClick(800));
        assertTrue(DoubleClickUtils.isFastDoubleClick(800));
        // Robolectric's sleep advances its clock, so 900 ms later the gap exceeds 800 and the
        // click passes again.
        SystemClock.sleep(900);
        assertFalse(DoubleClickUtils.isFastDoubleClick(800));
    }
}
