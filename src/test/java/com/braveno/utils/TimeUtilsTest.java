/*
 * Checks TimeUtils' countdown text, date patterns, same-day tests and time-left arithmetic, with
 * the default zone pinned to GMT+08:00 so the expected strings do not depend on the machine.
 */
package com.braveno.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class TimeUtilsTest {

    private TimeZone mZone;

    @Before
    public void setUp() {
        mZone = TimeZone.getDefault();
        // 1704067200000 is 2024-01-01 00:00 UTC, which reads 08:00 on the same day in this zone;
        // the previous default is kept in mZone and restored after each test.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+08:00"));
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(mZone);
    }

    @Test
    public void countdownShowsMinutesAndSeconds() {
        // 1799 s is 29 min 59 s; 5 s pads to 00:05.
        assertEquals("29:59", TimeUtils.GetMinutes(1799));
        assertEquals("00:05", TimeUtils.GetMinutes(5));
    }

    @Test
    public void datesAreWrittenInTheirPatterns() {
        assertEquals("2024-01-01", TimeUtils.LongTimeToTime("1704067200000"));
        assertEquals("", TimeUtils.LongTimeToTime(""));
        // 1704069000000 is 1,800,000 ms after midnight UTC, so it reads 08:30 here.
        assertEquals("2024-01-01 08:30:00", TimeUtils.date2String(new Date(1704069000000L)));
        assertEquals("2024年01月01日", TimeUtils.getDateToString(1704067200000L, "yyyy年MM月dd日"));
    }

    @Test
    public void onlyTimesOfTheCurrentDayAreToday() {
        assertTrue(TimeUtils.isToday(TimeUtils.getNowString()));
        assertTrue(TimeUtils.isToday(TimeUtils.getNowMills()));
        assertTrue(TimeUtils.getNetisSameData(TimeUtils.getNetData()));

        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        assertFalse(TimeUtils.isToday(yesterday.getTimeInMillis()));
        assertFalse(TimeUtils.isToday(TimeUtils.date2String(yesterday.getTime())));
        // Empty text counts as not today in either check.
        assertFalse(TimeUtils.isToday(""));
        assertFalse(TimeUtils.getNetisSameData(""));
    }

    @Test
    public void timeLeftOnAnOrderShrinksByTheSecondsSinceItWasMade() {
        Date tenMinutesAgo = new Date(System.currentTimeMillis() - 600_000L);
        // Ten minutes ago is 600 s in the past, and it comes back as a negative span when the unit
        // is 1000 ms.
        long span = TimeUtils.getTimeSpanByNow(TimeUtils.date2String(tenMinutesAgo), 1000);
        // One second of slack for the clock ticking between the two readings.
        assertTrue(String.valueOf(span), span <= -599 && span >= -601);
        // A null time gives 0 rather than an exception.
        assertEquals(0, TimeUtils.getTimeSpanByNow(null, 1000));
    }
}
