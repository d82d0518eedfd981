/*
 * Shows short text toasts. Each call that has a Context creates a new Toast on the application
 * context and stores it in lastToast for later calls made without one.
 */
package app.splash;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

public final class ToastUtil {

    public static Toast lastToast;
    @SuppressLint("ShowToast")
    public static Toast obtainToast(Context context) {
        // With no context the last Toast is reused; if none was ever made, null is returned and
        // showToast only logs the text.
        if (context == null) {
            return lastToast;
        }
        lastToast = Toast.makeText(context.getApplicationContext(), "", Toast.LENGTH_SHORT);
        return lastToast;
    }

    /**
     * Short toast
     */
    public static void showShortToast(Context context, String text) {
        showToast(context, text, Toast.LENGTH_SHORT);
    }

    /**
     * @param context  若为空，则使用lastToast
     * @param duration toast显示时长
     */
    public static void showToast(Context context, String text, int duration) {
        Toast toast = obtainToast(context);
        if (toast != null) {
            toast.setDuration(duration);
            toast.setText(String.valueOf(text));
            toast.show();
        } else {
            Log.i("TToast", "toast msg: " + text);
        }
    }

}
