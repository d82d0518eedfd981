/*
 * Tests two static tap throttles, where true means the tap is blocked. An accepted tap returns
 * false and stores its time in the static field the test sets directly.
 */
package app.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ClickThrottleTest {

    @Test
    public void shortIntervalBlocksASecondTapWithinOneSecond() {
        ClickThrottle.lastTapTime = 0;
        // The accepted tap stores its time, so the call right after it falls within one second and
        // is blocked.
        assertFalse(ClickThrottle.checkShortInterval());
        assertTrue(ClickThrottle.checkShortInterval());
        ClickThrottle.lastTapTime = System.currentTimeMillis() - 1500;
        assertFalse(ClickThrottle.checkShortInterval());
    }

    @Test
    public void longIntervalCountsFromTheLastAcceptedTap() {
        ClickThrottle.lastLongTapTime = System.currentTimeMillis() - 9000;
        // Nine seconds since the last accepted tap still blocks, but eleven seconds does not. The
        // tap accepted there resets the time, so the next call is blocked again.
        assertTrue(ClickThrottle.checkLongInterval());
        ClickThrottle.lastLongTapTime = System.currentTimeMillis() - 11000;
        assertFalse(ClickThrottle.checkLongInterval());
        assertTrue(ClickThrottle.checkLongInterval());
    }
}
