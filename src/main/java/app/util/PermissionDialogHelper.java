/*
 * Prompts for two special permissions, usage access and drawing over other apps, from one static
 * dialog. Callers report which are already granted. When both are, the dialog is dismissed.
 * Otherwise it is fetched or built for the activity, shown, given a fresh layout whose rows for
 * granted permissions are hidden, and made non-cancelable. Each row's button opens the matching
 * system settings screen for this package with startActivityForResult, so the result returns to
 * the activity, which can call again to refresh or close the dialog.
 */
package app.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.csapp.shcar.R;

import me.jessyan.autosize.AutoSizeCompat;

/**
 * Keeps one shared permission dialog, which is reused across calls for the same activity instead
 * of stacking new ones.
 */
public class PermissionDialogHelper {
    /**
     * Shared across calls; getOrCreateDialog replaces it when a different activity asks.
     */
    public static AlertDialog permissionDialog;


    /**
     * cpa任务申请权限弹窗
     */
    public static void showCpaPermissionDialog(final Activity activity, String complete, String taskFailed, boolean hasusagecode, boolean hasoverlaycode) {
        // Both flags true means nothing is left to request, so any open dialog is closed; the try
        // only logs a failure.
        if (hasusagecode && hasoverlaycode) {
            //如果有权限了，需要将弹窗关闭掉
            try {
                Log.i("qxtest","cancelcpaquanxianDialog11111=");
                dismissDialog(activity,permissionDialog);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Log.i("qxtest","cancelcpaquanxianDialog2222=有权限没有开启");
            AlertDialog dialog = getOrCreateDialog(activity);
            // When the cached dialog is already showing, it is not shown again, and setContentView
            // below swaps in this new layout, so each call rebuilds the rows from the current
            // flags.
            View dialogView = inflateDialogView(activity, dialog, R.layout.dialog_cpa_permission);
            LinearLayout ll1 = dialogView.findViewById(R.id.ll1);
            LinearLayout ll2 = dialogView.findViewById(R.id.ll2);

            dialogView.findViewById(R.id.btn_commit1).setOnClickListener(v -> {
                Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
                intent.setData(Uri.parse("package:" + activity.getPackageName()));
                // Request codes 2001 and 2002 let the activity's onActivityResult tell the two
                // settings screens apart.
                activity.startActivityForResult(intent, 2001);
            });

            dialogView.findViewById(R.id.btn_commit2).setOnClickListener(v -> {
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                intent.setData(Uri.parse("package:" + activity.getPackageName()));
                activity.startActivityForResult(intent, 2002);
            });

            if (hasusagecode) {
                ll1.setVisibility(View.GONE);
            }

            if (hasoverlaycode) {
                ll2.setVisibility(View.GONE);
            }

            // permissionDialog is the same object that getOrCreateDialog just returned.
            permissionDialog.setContentView(dialogView);
            permissionDialog.setCancelable(false);
        }
    }
    public static void dismissDialog(Activity activity, AlertDialog dialog) {
        if (dialog != null && !ChannelUtils.isActivityDestroyed(activity) && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public static AlertDialog getOrCreateDialog(Activity activity) {
        // The cached dialog is reused only for the activity that it was built for.
        if (permissionDialog != null && permissionDialog.getOwnerActivity() == activity) {
            return permissionDialog;
        }
        // A dialog built for an earlier activity is dropped from the field here without being
        // dismissed.
        permissionDialog = new AlertDialog.Builder(activity, R.style.CustomDialog).create();
        permissionDialog.setOwnerActivity(activity);
        return permissionDialog;
    }

    /**
     * Same steps as DialogHelper.inflateDialogView: inflate with no parent, convert density, then
     * show only if not already showing and the activity is alive.
     */
    public static View inflateDialogView(Activity activity, AlertDialog dialog, int layout) {
        View inflate = View.inflate(activity, layout, null);
        AutoSizeCompat.autoConvertDensityOfGlobal(activity.getResources());

        if (dialog != null && !ChannelUtils.isActivityDestroyed(activity) && !dialog.isShowing()) {
            dialog.show();
        }

        return inflate;
    }
}
