/*
 * Shows toasts by posting to the application's Handler and reuses one Toast instance, so a new
 * message replaces the visible one instead of queueing behind it.
 */
package app.util;

import android.text.TextUtils;
import android.widget.Toast;

import com.briravo.application.MyApplication;

public class ToastUtils {
    public static Toast currentToast;

    public static void showLong(final String text) {
        showToast(text, Toast.LENGTH_LONG);
    }

    public static void showShort(final String text) {
        showToast(text, Toast.LENGTH_SHORT);
    }

    public static void showToast(final String text, final int duration) {
        // Null or empty text and four fixed messages are dropped silently.
        if (TextUtils.isEmpty(text) || text.equals("已经接过该任务")
                || text.equals("内容为空") || text.equals("暂无进行中的每日任务")
                || text.equals("未找到活动")) {
            return;
        }

        MyApplication.getInstance().getHandler().post(() -> {
            // The duration applies only when the shared toast is first created. Later calls change
            // only its text, so they keep the first duration.
            if (currentToast == null) {
                currentToast = Toast.makeText(MyApplication.getInstance().getContext(), text, duration);
            } else {
                currentToast.setText(text);
            }
            currentToast.show();
        });
    }
}
