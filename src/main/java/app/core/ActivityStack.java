/*
 * Keeps a list of live activities by adding each one in onActivityCreated and removing it in
 * onActivityDestroyed, so the last element is the most recently created activity still alive. The
 * other lifecycle callbacks do nothing. One lazily created instance is registered with the
 * application, and that registration is what feeds the list.
 */
package app.core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * The activities alive now, in the order they were created; fed by the application's lifecycle
 * callbacks.
 */
public class ActivityStack implements Application.ActivityLifecycleCallbacks {
    public static ActivityStack instance;
    public final List<Activity> activities = new ArrayList<>();

    public static synchronized ActivityStack getInstance() {
        if (instance == null) {
            instance = new ActivityStack();
        }
        return instance;
    }

    public Activity getTopActivity() {
        // Returns null when no activity is alive. Otherwise it returns the last created one, which
        // follows creation order, not which screen is currently shown.
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
