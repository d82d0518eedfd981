/*
 * Reports the active connection as a label string, and whether any usable connection exists, using
 * the ConnectivityManager from the application context held by MyApplication. getNetworkType maps
 * Wi-Fi to "WIFI" and known mobile subtypes to "2G", "3G" or "4G". It falls back to "NO DISPLAY"
 * for unlisted subtypes and for roaming on some of them.
 */
package app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.briravo.application.MyApplication;

/**
 * 网络工具类
 */
public class NetworkUtils {
    /**
     * 获得网络连接类型
     */
    public static String getNetworkType() {
        String netWorkingType = "NONE";
        ConnectivityManager connectivityMgr = (ConnectivityManager) MyApplication.getInstance().getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInformation = connectivityMgr.getActiveNetworkInfo();
        // With no active network the result is "NONE". An active network that is neither Wi-Fi nor
        // mobile also keeps "NONE", because no branch below changes it.
        if (networkInformation == null) {
            netWorkingType = "NONE";
        } else {
            int nType = networkInformation.getType();
            if (nType == ConnectivityManager.TYPE_WIFI) {
                netWorkingType = "WIFI";
            } else if (nType == ConnectivityManager.TYPE_MOBILE) {
                int networkType = networkInformation.getSubtype();
                TelephonyManager tm = (TelephonyManager) MyApplication.getInstance().getContext()
                        .getSystemService(Context.TELEPHONY_SERVICE);
                // Roaming is checked only for LTE, EVDO_0 and CDMA, where it replaces the
                // generation label with "NO DISPLAY". UMTS, HSDPA, EDGE and GPRS report their
                // generation whether roaming or not.
                switch (networkType) {
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        netWorkingType = "4G";
                        if (tm.isNetworkRoaming()) {
                            netWorkingType = "NO DISPLAY";
                        }
                        break;
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                        netWorkingType = "3G";
                        break;
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        netWorkingType = "3G";
                        if (tm.isNetworkRoaming()) {
                            netWorkingType = "NO DISPLAY";
                        }
                        break;
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                        netWorkingType = "2G";
                        break;
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                        netWorkingType = "2G";
                        if (tm.isNetworkRoaming()) {
                            netWorkingType = "NO DISPLAY";
                        }
                        break;
                    default:
                        netWorkingType = "NO DISPLAY";
                }
            }
        }
        return netWorkingType;
    }

    /**
     * 判断当前网络是否可用
     */
    public static boolean isNetworkAvailable() {
        Context context = MyApplication.getInstance().getContext();
        ConnectivityManager mgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeInfo = mgr.getActiveNetworkInfo();
        // Returns true only when an active network exists and reports itself available.
        if (activeInfo == null || !activeInfo.isAvailable()) {
            return false;
        } else {
            return true;
        }
    }
}
