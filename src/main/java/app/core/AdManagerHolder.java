/*
 * Initialises the ad SDK with the configured app id once, using a static flag to skip repeat
 * calls, and hands out the SDK's manager.
 */
package app.core;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

/**
 * The ad SDK's manager, initialised once from the application.
 */
public class AdManagerHolder {
    public static boolean initialized;

    public static void init(Context context) {
        if (!initialized) {
            TTAdSdk.init(context, new TTAdConfig.Builder().appId(AdConfig.appId).build());
            initialized = true;
        }
    }

    public static TTAdManager getAdManager() {
        return TTAdSdk.getAdManager();
    }
}
