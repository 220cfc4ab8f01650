/*
 * Checks that subAddress drops the underscore and code after a region name, returns a name without
 * a code as it is, and turns null into an empty string.
 */
package com.braveno.sdk.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StringUtilTest {

    @Test
    public void aRegionShowsItsNameWithoutTheCode() {
        assertEquals("北京市", StringUtil.subAddress("北京市_110000"));
        assertEquals("朝阳区", StringUtil.subAddress("朝阳区"));
        assertEquals("", StringUtil.subAddress(null));
    }
}
