/*
 * Keeps process-wide layout values for the splash click-eye view, computed once in the lazily
 * created singleton from the application context. These are the click-eye size, taken from the
 * screen or from splashAd, plus 16 dp and 100 dp margins converted to pixels.
 */
package app.splash;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.briravo.application.MyApplication;

import app.ads.bridge.screen.ScreenUtils;

/**
 * 开屏尺寸配置类（单例）
 */
public class SplashSizeConfig {
    public static volatile SplashSizeConfig instance;
    public boolean clickEyeEnabled=false;
    public TTSplashAd splashAd;      // 广告数据对象
    public int[] tempSize = new int[2];
    public int clickEyeWidth;
    public int clickEyeHeight;
    public int margin;
    public int clickEyeMargin;
    public int displayMode;
    public int animationDuration;

    public SplashSizeConfig() {
        // 初始化默认值
        Context context = MyApplication.getInstance().getContext();
        // splashAd is still null here, so construction always takes the default-ratio branch;
        // calling calculateClickEyeSize again after setting splashAd applies the ad's size.
        calculateClickEyeSize(context);
        this.margin = ScreenUtils.dpToPx(context,16);
        this.clickEyeMargin = ScreenUtils.dpToPx(context,100);
        this.displayMode = 1;
        this.animationDuration = 300;
    }

    public static SplashSizeConfig getInstance() {
        if (instance == null) {
            synchronized (SplashSizeConfig.class) {
                if (instance == null) {
                    instance = new SplashSizeConfig();
                }
            }
        }
        return instance;
    }

    /**
     * 计算点睛尺寸
     */
    public final void calculateClickEyeSize(Context context) {
        int screenWidth = ScreenUtils.getScreenWidth(context);
        int screenHeight = ScreenUtils.getScreenHeight(context);
        int minDimension = Math.min(screenWidth, screenHeight);

        // The ad's dp pair is read as width at index 0 and height at index 1, each converted with
        // dpToPx.
        if (splashAd != null && splashAd.getSplashClickEyeSizeToDp() != null) {
            // 从广告数据获取推荐尺寸
            clickEyeWidth = ScreenUtils.dpToPx(context, splashAd.getSplashClickEyeSizeToDp()[0]);
            clickEyeHeight = ScreenUtils.dpToPx(context, splashAd.getSplashClickEyeSizeToDp()[1]);
        } else {
            // 使用默认比例计算
            clickEyeWidth = Math.round(minDimension * 0.3f);
            // clickEyeWidth * 16 / 9 uses integer division before rounding: a 1080 px short side
            // gives width 324 and height 5184 / 9 = 576.
            clickEyeHeight = Math.round(clickEyeWidth * 16 / 9);
        }
    }

    public boolean getClickEyeEnabled() {
        return clickEyeEnabled;
    }

    public void setClickEyeEnabled(boolean enabled) {
        this.clickEyeEnabled = enabled;
    }
}
