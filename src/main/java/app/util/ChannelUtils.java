/*
 * Static helpers for other apps and device state. They check whether a package is installed or
 * launch it, hand a downloaded APK to the installer through a FileProvider uri, and hash a file
 * with MD5. They also check usage access, overlay permission, SIM presence and whether an activity
 * is gone. Methods without a context parameter use MyApplication's application context, so the
 * application must already be created.
 */
package app.util;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Process;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.briravo.application.MyApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Checks and hand-offs around the task's app and the device: installed or not, open it, install
 * a downloaded package, file md5, and the permissions and SIM state that tasks and login need.
 */
public class ChannelUtils {

    public static boolean isAppInstalled(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed, and
            // that becomes false.
            context().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void openApp(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            ToastUtils.showShort("无法打开应用");
            return;
        }
        // NEW_TASK lets the launch work from a non-activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void installApk(File file) {
        Context context = context();
        // The authority is the app's package name plus .fileprovider and has to match a
        // FileProvider declared with that authority.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // The read grant lets the installer open the content uri.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }

    public static String getFileMd5(String path) throws NoSuchAlgorithmException, IOException {
        MessageDigest digest = MessageDigest.getInstance("MD5");
        try (InputStream in = new FileInputStream(path)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                digest.update(buffer, 0, n);
            }
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : digest.digest()) {
            // %02x keeps the leading zero, so byte 0x0a gives "0a"; the 16 digest bytes give 32
            // lowercase hex characters.
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    public static boolean hasUsageStatsAccess(Context context) {
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.getPackageName());
        // Only MODE_ALLOWED counts; any other mode, MODE_DEFAULT included, reads as no access.
        return mode == AppOpsManager.MODE_ALLOWED;
    }

    public static boolean hasOverlayPermission(Context context) {
        return Settings.canDrawOverlays(context);
    }

    public static boolean hasSimCard() {
        TelephonyManager tm = (TelephonyManager) context().getSystemService(Context.TELEPHONY_SERVICE);
        int state = tm.getSimState();
        // Any state other than absent or unknown counts as a SIM being present, including locked
        // or not-ready states.
        return state != TelephonyManager.SIM_STATE_ABSENT && state != TelephonyManager.SIM_STATE_UNKNOWN;
    }

    public static boolean isActivityDestroyed(Activity activity) {
        // A null activity counts as destroyed.
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    /**
     * A price as a number; text that isn't one gives 0.
     */
    public static double toDouble(String value) {
        try {
            // Text such as "abc" or a null value gives 0 instead of an exception.
            return Double.parseDouble(value);
        } catch (NumberFormatException | NullPointerException e) {
            return 0;
        }
    }

    public static Context context() {
        return MyApplication.getInstance().getContext();
    }
}
