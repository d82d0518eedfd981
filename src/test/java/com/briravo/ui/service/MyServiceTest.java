/*
 * Robolectric test for MyService, which runs in the foreground and reports through broadcasts
 * whether its watched package is on top. Foreground events recorded in the shadow
 * UsageStatsManager steer the reports from "1" to "0". Destroying the service must cancel its
 * timer.
 */
package com.briravo.ui.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;

import java.util.List;
import java.util.TimerTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import support.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class MyServiceTest {

    /**
     * Scans sent broadcasts from newest to oldest for the mytopscanservice action and returns its
     * sendtoactivity extra, or null when none was sent.
     */
    public static String lastReport(Application app) {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        for (int i = sent.size() - 1; i >= 0; i--) {
            if ("mytopscanservice".equals(sent.get(i).getAction())) {
                return sent.get(i).getStringExtra("sendtoactivity");
            }
        }
        return null;
    }

    @Test
    public void runsInTheForegroundReportsWhetherTheAppIsOnTopAndStopsWithTheService() {
        Application app = RuntimeEnvironment.getApplication();
        UsageStatsManager usage = (UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE);
        // A foreground event one second ago puts the watched package on top when the service
        // starts.
        shadowOf(usage).addEvent("com.example.runner", System.currentTimeMillis() - 1000, UsageEvents.Event.MOVE_TO_FOREGROUND);
        ServiceController<MyService> controller = Robolectric.buildService(MyService.class,
                new Intent().putExtra("pkg", "com.example.runner")).create().startCommand(0, 1);
        MyService service = controller.get();
        assertNotNull(shadowOf(service).getLastForegroundNotification());
        // Starting the command puts the service in the foreground with notification id 1.
        assertEquals(1, shadowOf(service).getLastForegroundNotificationId());

        TestBackend.waitFor(() -> "1".equals(lastReport(app)));
        // A newer foreground event for another package makes the next report "0".
        shadowOf(usage).addEvent("com.example.other", System.currentTimeMillis(), UsageEvents.Event.MOVE_TO_FOREGROUND);
        TestBackend.waitFor(() -> "0".equals(lastReport(app)));

        // After destroy the Timer must be cancelled. Scheduling on a cancelled java.util.Timer
        // throws IllegalStateException, so reaching fail means it still runs.
        controller.destroy();
        try {
            service.timer.schedule(new TimerTask() {
                @Override
                public void run() {
                }
            }, 1);
            fail("the timer still runs");
        } catch (IllegalStateException expected) {
        }
    }
}
