/*
 * Stand-in for Umeng analytics (com.umeng.analytics), a service that can't be reached here: it
 * records the events the app reports.
 */
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MobclickAgent {
    public static final List<String> events = Collections.synchronizedList(new ArrayList<>());

    public static void onEvent(Context context, String eventId) {
        events.add(eventId);
    }
}
