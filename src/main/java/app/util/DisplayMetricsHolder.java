/*
 * Lazily reads the default display's metrics once through the application context and caches them
 * in a shared instance, so getScreenWidth returns the width in pixels as measured at first use.
 */
package app.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.briravo.application.MyApplication;

public class DisplayMetricsHolder {

    public static DisplayMetricsHolder instance;

    public DisplayMetrics metrics;

    public static DisplayMetricsHolder getInstance() {
        if (instance == null) {
            instance = new DisplayMetricsHolder();
        }
        return instance;
    }

    public synchronized DisplayMetrics getDisplayMetrics() {
        // Only the first call fills metrics; later calls return the cached object, so later
        // display changes such as a rotation are not reflected.
        if (metrics == null) {
            metrics = new DisplayMetrics();

            ((WindowManager) MyApplication.getInstance().getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
        }
        return metrics;
    }

    public int getScreenWidth() {
        return getDisplayMetrics().widthPixels;
    }
}
