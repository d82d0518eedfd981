/*
 * Stand-in for AndroidAutoSize (me.jessyan.autosize), not served by a registry: scales the
 * density so that the screen is as many dp wide as the manifest's design_width_in_dp says.
 */
package me.jessyan.autosize;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.util.DisplayMetrics;

public class AutoSizeCompat {
    public static int designWidthInDp;

    public static void autoConvertDensityOfGlobal(Resources resources) {
        int designWidth = designWidthInDp();
        if (designWidth <= 0) {
            return;
        }
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float density = (float) metrics.widthPixels / designWidth;
        float fontScale = metrics.scaledDensity / metrics.density;
        metrics.density = density;
        metrics.scaledDensity = density * fontScale;
        metrics.densityDpi = (int) (density * DisplayMetrics.DENSITY_DEFAULT);
    }

    public static int designWidthInDp() {
        if (designWidthInDp == 0) {
            try {
                Application app = (Application) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
                ApplicationInfo info = app.getPackageManager()
                        .getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
                designWidthInDp = info.metaData == null ? -1 : info.metaData.getInt("design_width_in_dp", -1);
            } catch (ReflectiveOperationException | PackageManager.NameNotFoundException | RuntimeException e) {
                designWidthInDp = -1;
            }
        }
        return designWidthInDp;
    }
}
