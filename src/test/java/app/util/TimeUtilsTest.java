/*
 * Tests two TimeUtils helpers. formatDuration turns seconds into text. secondsSince parses a
 * yyyy-MM-dd HH:mm:ss time and returns the seconds elapsed since then.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;

public class TimeUtilsTest {

    @Test
    public void formatDurationBelowAndAboveAnHourAndClamped() {
        // Zero gives the short form 00:00, while 125 seconds already uses three fields: 00:02:05.
        assertEquals("00:00", TimeUtils.formatDuration(0));
        assertEquals("00:02:05", TimeUtils.formatDuration(125));
        assertEquals("01:02:05", TimeUtils.formatDuration(3725));
        // 360000 seconds is 100 hours, which needs more than two hour digits, so the result is
        // capped at 99:59:59.
        assertEquals("99:59:59", TimeUtils.formatDuration(360000));
    }

    @Test
    public void secondsSinceParsesTheServerTimeAndGivesZeroForBadText() {
        String tenMinutesAgo = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                .format(new Date(System.currentTimeMillis() - 600_000));
        long s = TimeUtils.secondsSince(tenMinutesAgo);
        // The window from 599 to 602 allows for time passing, and for milliseconds the format
        // drops. Unparseable text gives 0.
        assertTrue(s >= 599 && s <= 602);
        assertEquals(0, TimeUtils.secondsSince("not a date"));
    }
}
