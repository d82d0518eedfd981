/*
 * Tracks a single banner PopupWindow and its showing flag in static fields that every caller
 * shares. cancelBanner hides that popup on the main activity's UI thread and clears the flag.
 * destroyBanner also drops the popup reference, so a later banner needs a fresh popup.
 */
package ads.bridge;

import android.util.Log;
import android.widget.PopupWindow;

import com.briravo.ui.activity.MainActivity;

public class BannerUtils {
    public static BannerUtils instance;
    public static PopupWindow bannerPopup;
    public static boolean bannerShowing = false;

    public static PopupWindow getBannerPopup() {
        return bannerPopup;
    }



    public static boolean setBannerShowing(boolean b) {
        bannerShowing = b;
        return bannerShowing;
    }

    public static void cancelBanner() {
        Log.i("bannerutilssss", "cancelbanner, 1111:");
        try {
            // The try covers only posting the task, for example when MainActivity.activity is
            // null; an exception thrown later inside run() is not caught here.
            MainActivity.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Only a popup that is currently showing is dismissed, and the reference
                    // itself is kept.
                    if (getBannerPopup() != null && getBannerPopup().isShowing()) {
                        Log.i("bannerutilssss", "111211111:");
                        getBannerPopup().setContentView(null);
                        getBannerPopup().dismiss();
                        setBannerShowing(false);
                    } else {
                        Log.i("bannerutilssss", "1113:");
                    }
                }
            });
        } catch (Exception e) {
            Log.i("testcrash", "tetttt");
            e.printStackTrace();
        }
    }

    /**
     * Drops the banner popup, so that the next banner starts with a new one.
     */
    public static void destroyBanner() {
        bannerPopup = null;
        setBannerShowing(false);
    }

    public synchronized static BannerUtils getInstance() {
        if (instance == null) {
            instance = new BannerUtils();
        }
        return instance;
    }

}
