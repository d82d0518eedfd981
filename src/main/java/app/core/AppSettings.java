package app.core;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.briravo.application.MyApplication;

import io.reactivex.functions.Function;

/**
 * The app's constants, its backend address and the device ids.
 */
public class AppSettings {
    /** The backend; the system property app.baseUrl points the app at another one. */
    public static final String DEFAULT_BASE_URL = "http://game.example/";

    public static boolean debugLog = false;
    /** The download button's text once the downloaded package is handed to the installer. */
    public static String appTitle = "点击安装";
    public static String openAppLabel = "打开应用";
    /** The customer service QQ number. */
    public static String gameId = "800000000";
    /** Extra reward for each further day of a daily task, in yuan. */
    public static double sampleRate = 0.5;
    public static String wxAppId = "wx0000000000000000";
    public static String wxAppSecret = "00000000000000000000000000000000";
    public static String wxApiBaseUrl = "https://api.weixin.qq.com/";

    public static String getBaseUrl() {
        return System.getProperty("app.baseUrl", DEFAULT_BASE_URL);
    }

    public static String getDeviceId() {
        return deviceId(tm -> tm.getDeviceId());
    }

    public static String getDeviceId2() {
        return deviceId(tm -> tm.getDeviceId(1));
    }

    public static String getImei() {
        return deviceId(TelephonyManager::getImei);
    }

    /**
     * An id the TelephonyManager gives; "" where it gives none or refuses without the permission.
     */
    public static String deviceId(Function<TelephonyManager, String> id) {
        try {
            String value = id.apply(telephony());
            return value == null ? "" : value;
        } catch (Exception e) {
            return "";
        }
    }

    public static TelephonyManager telephony() {
        return (TelephonyManager) MyApplication.getInstance().getContext().getSystemService(Context.TELEPHONY_SERVICE);
    }
}
