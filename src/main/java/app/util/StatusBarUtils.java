/*
 * Colors the status bar and switches its icons to a dark style across Android versions and vendor
 * systems. applyStatusBarStyle detects Flyme, MIUI 6+, Android 6.0+ or OPPO and calls the matching
 * dark-icon setter, then setStatusBarColorInternal applies the color. On other 4.4 devices it
 * instead makes the bar translucent and lays a colored placeholder view from addStatusBarView over
 * the decor view. calcStatusBarColor merges color and alpha for both paths, and getStatusBarHeight
 * sizes the placeholder as well as the margin and padding helpers.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.regex.Pattern;

/**
 * Status bar tint utils class.
 * 状态栏工具类
 */
public class StatusBarUtils {
    /**
     * 默认状态栏颜色
     */
    public static int statusBarColor;
    /**
     * 默认状态栏透明度
     */
    public static float statusBarAlpha;

    /**
     * Uses the shared statusBarColor and statusBarAlpha fields; an alpha of 0 makes
     * calcStatusBarColor produce a fully transparent color.
     */
    public static void applyStatusBar(Activity activity) {
        applyStatusBarStyle(activity.getWindow(), statusBarColor, statusBarAlpha);
    }

    public static void applyStatusBarStyle(Window window, int statusColor, float statusAlpha) {
        // The checks run in this order and the first match wins. A Flyme or MIUI device on Android
        // 6.0+ therefore uses its vendor setter rather than the standard flag, and the OPPO branch
        // is reached only below 6.0. Every branch requests dark icons.
        if (isFlyme()) {
            setMeizuDarkIcon(window, true);
        } else if (isMiuiVersionAtLeast(6)) {
            setMiuiDarkIcon(window, true);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setMarshmallowDarkIcon(window, true);
        } else if (Build.MANUFACTURER.equalsIgnoreCase("OPPO")) {
            setOppoDarkIcon(window, true);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Reached only on 4.4 to 5.1 devices that matched none of the checks above. It returns
            // early so that setStatusBarColorInternal does not clear the translucent flag set
            // here.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            final ViewGroup decorView = (ViewGroup) window.getDecorView();
            StatusBarUtils.addStatusBarView(decorView, statusColor, statusAlpha);
            return;
        }

        //重新设置状态栏颜色
        setStatusBarColorInternal(window, statusColor, statusAlpha);
    }


    /**
     * 设置状态栏图标为深色和魅族特定的文字风格
     * 可以用来判断是否为 Flyme 用户
     *
     * @param window       需要设置的窗口
     * @param lightStatusBarColor 是否把状态栏文字及图标颜色设置为深色
     * @return boolean 成功执行返回true
     */
    public static boolean setMeizuDarkIcon(Window window, boolean lightStatusBarColor) {
        boolean result = false;
        if (window != null) {
            try {
                WindowManager.LayoutParams lp = window.getAttributes();
                Field darkFlag = WindowManager.LayoutParams.class
                        .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class
                        .getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                // The flag constant is static, so it is read with a null instance. The per-window
                // meizuFlags value is read from the current attributes, the bit is set or cleared,
                // and the attributes are written back so the window applies the change.
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                if (lightStatusBarColor) {
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                window.setAttributes(lp);
                result = true;
            } catch (Exception e) {
                Log.e("StatusBar", "darkIcon: failed");
            }
        }
        return result;
    }

    /**
     * Android 6.0 以上设置状态栏文字及图标为深色
     *
     * @param window       需要设置的窗口
     * @param lightStatusBarColor 是否把状态栏文字及图标颜色设置为深色
     */
    public static void setMarshmallowDarkIcon(Window window, boolean lightStatusBarColor) {
        // Reads the current flags first and toggles only the light-status-bar bit, so other system
        // UI flags on the decor view are kept.
        int vis = window.getDecorView().getSystemUiVisibility();
        if (lightStatusBarColor) {
            vis |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            vis &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        window.getDecorView().setSystemUiVisibility(vis);
    }

    /**
     * 需要MIUIV6以上
     *
     * @param window       需要设置的窗口
     * @param lightStatusBarColor 是否把状态栏文字及图标颜色设置为深色
     * @return boolean 成功执行返回true
     */
    public static boolean setMiuiDarkIcon(Window window, boolean lightStatusBarColor) {
        Class<? extends Window> clazz = window.getClass();
        try {
            int darkModeFlag = 0;
            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            darkModeFlag = field.getInt(layoutParams);
            Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
            // The dark-mode flag is always passed as the second argument, while the first argument
            // is the flag to request dark mode or 0 to drop it.
            extraFlagField.invoke(window, lightStatusBarColor ? darkModeFlag : 0, darkModeFlag);
            // MIUI7 及以上还需设置系统 UI 标志
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && isMiuiVersionAtLeast(7)) {
                // These calls set the whole visibility value rather than toggling one bit, so any
                // other flags on the decor view are replaced.
                if (lightStatusBarColor) {//设置状态栏字体为深色
                    window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                } else {//设置状态栏字体为白色
                    window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 设置OPPO状态栏字体为深色
     *
     * @param window       需要设置的窗口
     * @param lightStatusBarColor 是否把状态栏字体及图标颜色设置为深色
     */
    public static void setOppoDarkIcon(Window window, boolean lightStatusBarColor) {
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        int uiOptions = window.getDecorView().getSystemUiVisibility();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (lightStatusBarColor) {
                uiOptions |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                uiOptions &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (lightStatusBarColor) {
                uiOptions |= 0x00000010;
            } else {
                uiOptions &= ~0x00000010;
            }
        }
        window.getDecorView().setSystemUiVisibility(uiOptions);
    }

    /**
     * 获取状态栏高度，取不到时按 24dp 计算
     */
    public static int getStatusBarHeight(Context context) {
        int statusBarHeight = 0;
        // getIdentifier returns 0 when the system has no such dimen, and that triggers the
        // fallback.
        int stateRes = context.getResources().getIdentifier("status_bar_height","dimen", "android");
        if (stateRes > 0) {
            statusBarHeight = context.getResources().getDimensionPixelSize(stateRes);
        } else {

            // Converts 24dp using the system display metrics; for example, a density of 3.0 gives
            // 72px.
            statusBarHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    24, Resources.getSystem().getDisplayMetrics());
        }

        return statusBarHeight;
    }

    /**
     * 设置全屏
     *
     * @param activity
     */
    public static void setFullScreen(Activity activity) {
        // Before 4.1 the legacy window flag hides the status bar. From 4.1 on, decor view flags
        // hide both the status and navigation bars and let layout extend under them.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            activity.getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;

            activity.getWindow().getDecorView().setSystemUiVisibility(uiOptions);
        }
    }

    /**
     * 设置状态栏颜色，Android 5.0 以上直接设置状态栏颜色
     * Android 4.4 需要加上 FLAG_TRANSLUCENT_STATUS 透明状态栏并添加占位 View
     *
     * @param window
     * @param statusbarColor
     * @param statusAlpha
     */
    public static void setStatusBarColorInternal(Window window, int statusbarColor, float statusAlpha) {
        // From 5.0 on, the translucent flag is cleared and the bar is painted directly with the
        // merged color. Execution then falls through to the layout flags at the end.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(calcStatusBarColor(statusbarColor, statusAlpha));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // On 4.4 the bar cannot be colored directly, so it is made translucent and covered
            // with the placeholder view; the early return skips the layout flags.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            final ViewGroup decorView = (ViewGroup) window.getDecorView();
            StatusBarUtils.addStatusBarView(decorView, statusbarColor, statusAlpha);
            return;
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT || Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
            return;
        }

        // 让内容延伸到状态栏下方
        int vis = window.getDecorView().getSystemUiVisibility();
        // OR-ing keeps existing flags. LAYOUT_FULLSCREEN lays content out behind the status bar,
        // and LAYOUT_STABLE keeps the insets fixed when bars show or hide.
        vis |= (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.getDecorView().setSystemUiVisibility(vis);
    }

    public static boolean isFlyme() {
        // Detection relies on build strings: "Flyme_OS_4" in the fingerprint or incremental
        // version, or a case-insensitive regex match anywhere in Build.DISPLAY.
        return Build.FINGERPRINT.contains("Flyme_OS_4")
                || Build.VERSION.INCREMENTAL.contains("Flyme_OS_4")
                || Pattern.compile("Flyme OS [4|5]", Pattern.CASE_INSENSITIVE).matcher(Build.DISPLAY).find();
    }

    public static boolean isMiuiVersionAtLeast(int miuiVersion) {
        boolean isMiui = false;
        try {
            // android.os.SystemProperties is a hidden platform class, so it is reached by
            // reflection, and its static get is invoked with a null receiver.
            Class c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class);
            String version = (String) get.invoke(null, "ro.miui.ui.version.name");    //V + int
            // A value such as "V12" becomes 12. A value that is still not a plain integer after
            // removing V and v, or any reflection failure, is swallowed and reports false.
            int currMiui = Integer.parseInt(version.replaceAll("[vV]", ""));
            if (currMiui >= miuiVersion) {
                isMiui = true;
            }
        } catch (Exception ex) {
        }

        return isMiui;
    }

    /**
     * 计算状态栏颜色：保留 RGB，透明度按 alpha 缩放（颜色无透明度时按 255 计算）
     *
     * @param color color值
     * @param alpha alpha值
     * @return 最终的状态栏颜色
     */
    public static int calcStatusBarColor(int color, float alpha) {
        int a;
        // A color whose alpha byte is zero counts as opaque. Example: 0x3F51B5 with alpha 0.5
        // gives a = 255, and 255 * 0.5 = 127.5 truncates to 127, so the result is 0x7F3F51B5.
        // 0x803F51B5 with alpha 1.0 keeps a = 128 and returns the same color.
        if ((color & 0xff000000) == 0x00000000) {
            a = 255;
        } else {
            // The unsigned shift keeps an alpha byte of 0x80 or more positive instead of
            // sign-extending it.
            a = color >>> 24;
        }

        int statusBarColor = (color & 0x00ffffff) | ((int) (a * alpha) << 24);

        return statusBarColor;
    }

    /**
     * 主要给布局加上 大小为状态栏高度，颜色为状态栏颜色的View
     * 该view预留状态栏位置，不影响实际内容布局
     * @param container
     * @param color
     * @param alphaValue
     */
    public static void addStatusBarView(ViewGroup container, int color, float alphaValue) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            int finalColor = calcStatusBarColor(color, alphaValue);
            // android.R.id.custom marks the placeholder, so repeated calls find and recolor the
            // existing view instead of stacking new ones.
            final int TagId = android.R.id.custom;
            View statusBar = container.findViewById(TagId);

            // A view is created only when the merged color is nonzero; for example, color 0 with
            // alpha 0 merges to 0 and adds nothing. An existing view is still recolored below,
            // even to 0.
            if (statusBar == null && finalColor != 0) {
                statusBar = new View(container.getContext());
                statusBar.setId(TagId);
                final ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        getStatusBarHeight(container.getContext()));
                // Appended as the last child of the container, with full width and the status
                // bar's height.
                container.addView(statusBar, lp);
            }
            if (statusBar != null) {
                statusBar.setBackgroundColor(finalColor);
            }
        }
    }

    /**
     * 状态栏高度 设置外部边距
     *
     * @param view
     */
    public static void addStatusBarMargin(Context context, View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            // Only margin-capable params get the extra top margin. Each call adds the height
            // again, so calling twice doubles the offset. setLayoutParams runs either way to
            // request a new layout.
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) lp).topMargin += getStatusBarHeight(context);
            }

            view.setLayoutParams(lp);
        }
    }

    /**
     * 状态栏高度 设置内部填充
     *
     * @param view
     */
    public static void addStatusBarPadding(Context context, View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            // Height grows only when it is a fixed pixel size, since MATCH_PARENT and WRAP_CONTENT
            // are negative; this keeps the content area the same size after the top padding is
            // added. Padding is added on every call, so repeated calls accumulate.
            if (lp != null && lp.height > 0) {
                lp.height += getStatusBarHeight(context);
            }

            view.setPadding(view.getPaddingLeft(),
                    view.getPaddingTop() + getStatusBarHeight(context),
                    view.getPaddingRight(),
                    view.getPaddingBottom()
            );
        }
    }
}
