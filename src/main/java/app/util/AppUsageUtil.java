/*
 * Replays the last hour of usage events in order. It tracks the package of the latest move to
 * foreground and clears it when that same package moves to background. The answer is whether the
 * requested package is the one left at the end; a null package gives false.
 */
package app.util;

import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;

/**
 * Reads the usage events to tell which app came to the foreground last.
 */
public class AppUsageUtil {
    /** How far back the events are read. */
    public static long windowMillis = 60 * 60 * 1000L;

    public static boolean isAppForeground(Context context, String packageName) {
        if (packageName == null) {
            return false;
        }
        UsageStatsManager usm = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        long now = System.currentTimeMillis();
        UsageEvents events = usm.queryEvents(now - windowMillis, now);
        String top = null;
        UsageEvents.Event event = new UsageEvents.Event();
        while (events != null && events.hasNextEvent()) {
            events.getNextEvent(event);
            // Example: events A foreground, B foreground, B background leave top null, so neither
            // A nor B counts as foreground.
            if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                top = event.getPackageName();
            } else if (event.getEventType() == UsageEvents.Event.MOVE_TO_BACKGROUND
                    && top != null && top.equals(event.getPackageName())) {
                top = null;
            }
        }
        return packageName.equals(top);
    }
}
