/*
 * Static tap throttles that all callers in the process share. Each check returns true when a tap
 * counts as a repeat.
 */
package app.util;

public class ClickThrottle {
    public static long lastTapTime;
    public static long shortIntervalMillis = 1000L;
    public static long longIntervalMillis = 10000L;
    public static long lastLongTapTime;

    public static boolean checkShortInterval() {
        long time = System.currentTimeMillis();
        boolean isRepeatTap = (time - lastTapTime) <= shortIntervalMillis;
        // This runs even on a repeat, so taps spaced 800 ms apart keep returning true.
        lastTapTime = time;
        return isRepeatTap;
    }

    public static boolean checkLongInterval() {
        long time = System.currentTimeMillis();
        boolean isRepeatTap = (time - lastLongTapTime) <= longIntervalMillis;
        // Only accepted taps restart the window. Taps at 0, 6000 and 11000 ms return false, true
        // and false.
        if (!isRepeatTap) {
            lastLongTapTime = time;
        } else {
            return true;
        }
        return false;
    }
}
