/*
 * Reads and writes string settings in private SharedPreferences. getToken reads "token" from the
 * "mpu" file, while the OAID and other keys go through getString and putString on the "config"
 * file.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 用户相关配置读写
 */
public class UserPrefs {
    public static String getToken(Context context) {
        // Returns an empty string when no token has been stored.
        return context.getSharedPreferences("mpu", Context.MODE_PRIVATE).getString("token", "");
    }

    public static void setOaid(Context context, String oaid) {
        putString(context, "user_oaid", oaid);
    }

    public static String getOaid(Context context) {
        return getString(context, "user_oaid", "");
    }

    public static String getString(Context context, String key, String defValue) {
        SharedPreferences preferences = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        return preferences.getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        SharedPreferences preferences = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        // commit writes to disk synchronously on the calling thread; its boolean result is
        // ignored.
        editor.commit();
    }
}
