/*
 * Loads one native express ad sized as fractions of the screen, then shows its rendered view in a
 * PopupWindow placed at a fractional position over MainActivity.container. initAndLoadAd builds
 * adNative and calls loadNativeAd, which converts the width and height fractions for the request.
 * When an ad loads, the first one is stored, bound to listeners and rendered, and onRenderSuccess
 * opens the popup using the same four strings. The ad, popup and showing flag are static, so each
 * render replaces the popup reference. A dislike choice or a load error dismisses the popup on the
 * UI thread.
 */
package ads.bridge;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.DislikeInfo;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.PersonalizationPrompt;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.csapp.shcar.R;
import com.briravo.application.MyApplication;
import com.briravo.ui.activity.MainActivity;

import app.ads.bridge.screen.ScreenUtils;
import app.core.ActivityStack;
import app.core.AdConfig;
import app.core.AdManagerHolder;

import java.util.List;

public class NativeAdUtils {
    public static NativeAdUtils instance;
    /**
     * Becomes true on the first active download progress of a download-type ad.
     */
    public static boolean nativeShowing = false;
    /**
     * Replaced by each showNativePopup; dismissNativePopup hides it but keeps the reference.
     */
    public static PopupWindow nativePopup;
    /**
     * The first ad of the latest successful load; releaseAd destroys it.
     */
    public static TTNativeExpressAd nativeAd;

    public static TTNativeExpressAd getNativeAd() {
        return nativeAd;
    }

    public static TTNativeExpressAd setNativeAd(TTNativeExpressAd ad) {
        nativeAd = ad;
        return nativeAd;
    }

    /**
     * Destroys the current native ad and drops it.
     */
    public static void releaseAd() {
        // The null check makes repeated calls do nothing: after the first call nativeAd is null,
        // so the ad is not destroyed twice.
        if (nativeAd != null) {
            nativeAd.destroy();
            setNativeAd(null);
        }
    }

    public static void bindAd(TTNativeExpressAd ad, String x, String y, String width, String height) {
        setAdListeners(ad, x, y, width, height);
    }

    public static boolean isNativeShowing() {
        return nativeShowing;
    }

    public static boolean setNativeShowing(boolean b) {
        nativeShowing = b;
        return nativeShowing;
    }

    public static PopupWindow getNativePopup() {
        return nativePopup;
    }

    /**
     * The interaction listener captures the four placement strings, so onRenderSuccess can open
     * the popup at the requested spot; render() in loadNativeAd triggers that callback. Dislike is
     * set up here without the filter dialog. The download listener is attached only to ads whose
     * interaction type is download.
     */
    public static void setAdListeners(TTNativeExpressAd ad, final String x, final String y, final String width, final String height) {

        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {

            @Override
            public void onAdClicked(View view, int type) {

            }

            @Override
            public void onAdShow(View view, int type) {

            }

            @Override
            public void onRenderFail(View view, String msg, int code) {

            }

            @Override
            public void onRenderSuccess(View view, float renderWidth, float renderHeight) {
                Log.i("datainst", "onRenderSuccess= ");
                showNativePopup(view, x, y, width, height);
            }
        });
        //dislike设置
        configureDislike(ad, false);
        // Ads of any other interaction type return here and so never change nativeShowing.
        if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            return;
        }
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                if (!isNativeShowing()) {
                    setNativeShowing(true);
                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {

            }

            @Override
            public void onInstalled(String fileName, String appName) {

            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {

            }
        });
    }

    /**
     * With useFilter false, the SDK's own dislike flow is bound to the top activity of
     * ActivityStack, and any selection dismisses the popup. With useFilter true, a custom
     * DislikeDialog on the application context is used instead, but only when the ad offers at
     * least one filter word. Otherwise this method attaches no dislike handling.
     */
    public static void configureDislike(TTNativeExpressAd ad, boolean useFilter) {
        if (!useFilter) {
            ad.setDislikeCallback(ActivityStack.getInstance().getTopActivity(), new TTAdDislike.DislikeInteractionCallback() {
                @Override
                public void onShow() {
                }

                @Override
                public void onSelected(int position, String value, boolean enforce) {
                    dismissNativePopup();
                }

                @Override
                public void onCancel() {
                }
            });
            return;
        }
        DislikeInfo dislikeInfo = ad.getDislikeInfo();
        if (dislikeInfo == null || dislikeInfo.getFilterWords() == null || dislikeInfo.getFilterWords().isEmpty()) {
            return;
        }
        final DislikeDialog dislikeDialog = new DislikeDialog(MyApplication.getInstance().getContext(), dislikeInfo);
        dislikeDialog.setFilterListener(new DislikeDialog.FilterWordListener() {
            @Override
            public void onFilterWordSelected(FilterWord filterWord) {
                //dismissNativePopup 在UI线程运行
                dismissNativePopup();
            }
        });
        dislikeDialog.setPersonalizeListener(new DislikeDialog.PersonalizationListener() {
            @Override
            public void onPersonalizationClick(PersonalizationPrompt personalizationPrompt) {
            }
        });
        ad.setDislikeDialog(dislikeDialog);
    }

    /**
     * Posts the dismissal to MainActivity.activity's UI thread, because views must be changed
     * there. The catch covers only the posting step, for example when the activity is null.
     */
    public static void dismissNativePopup() {
        try {
            MainActivity.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (getNativePopup() != null) {
                        getNativePopup().dismiss();
                    }
                }
            });
        } catch (Exception e) {
            Log.i("testcrash", "tetttt");
            e.printStackTrace();
        }
    }

    public static NativeAdUtils getInstance() {
        if (instance == null) {
            instance = new NativeAdUtils();
        }
        return instance;
    }


    /**
     * Needs adNative to be set, which initAndLoadAd does first. Width and height are fractions of
     * the screen: width "0.5" on a 1080 px wide screen gives ad_width 540 px, which px2dp then
     * converts before it goes into the slot. Non-numeric strings make parseDouble throw
     * NumberFormatException before any request is made.
     */
    public static void loadNativeAd(Context context, final String x, final String y, final String width, final String height) {
        // Hides any popup already on screen before a new ad is requested.
        dismissNativePopup();
        int swid = ScreenUtils.getScreenWidth(context);
        int shei = ScreenUtils.getScreenHeight(context);
        Log.i("showPop", "请求屏幕宽swid=" + swid);
        Log.i("showPop", "请求屏幕高shei=" + shei);
        double dwidth = Double.parseDouble(width);
        double dheight = Double.parseDouble(height);
        // The int casts truncate, so 0.333 of 1080 px gives 359 rather than 359.64.
        int ad_width = (int) (dwidth * swid);
        int ad_height = (int) (dheight * shei);
        Log.i("showPop", "请求广告=" + ad_width + "," + ad_height);
        //用户传入的像素 转化为 广告要的dp
        int dp_ad_width = ScreenUtils.px2dp(context, ad_width);
        int dp_ad_height = ScreenUtils.px2dp(context, ad_height);
        Log.i("showPop", "请求广告dp=" + dp_ad_width + "," + dp_ad_height);
        // Requests a single ad for the feed slot from AdConfig; the load callback uses only the
        // first entry.
        AdSlot adSlot = new AdSlot.Builder().setCodeId(AdConfig.feedSlotId).setExpressViewAcceptedSize(dp_ad_width, dp_ad_height).setAdCount(1).build();
        adNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.i("datainst", "loadListAd= onError= " + message);
                dismissNativePopup();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                Log.i("datainst", "loadListAd= onFeedAdLoad");
                // An empty or null result stores nothing and shows no new popup.
                if (ads == null || ads.isEmpty()) {
                    return;
                }
                //绑定ad 设置回调 渲染
                setNativeAd(ads.get(0));
                // Listeners are attached before render(), so onRenderSuccess is received and opens
                // the popup.
                bindAd(getNativeAd(), x, y, width, height);
                getNativeAd().render();
            }
        });
    }

    /**
     * Created by initAndLoadAd from the application context and read by loadNativeAd.
     */
    public static TTAdNative adNative;

    /**
     * Builds a new adNative from the application context on every call, then loads with it.
     */
    public static void initAndLoadAd(final String x, final String y, final String width, final String height) {
        adNative = AdManagerHolder.getAdManager().createAdNative(MyApplication.getInstance().getContext());
        AdManagerHolder.getAdManager().requestPermissionIfNecessary(MyApplication.getInstance().getContext());
        loadNativeAd(MyApplication.getInstance().getContext(), x, y, width, height);
    }

    /**
     * Uses the same fractions as the request: x and width scale by screen width, y and height by
     * screen height, and the status bar height is added to the top. For example, y "0.1" on a 2000
     * px tall screen with a 60 px status bar gives mt = 260. The constructor makes the popup
     * focusable, but setFocusable(false) overrides that before it is shown, and it is not
     * outside-touchable.
     */
    public static void showNativePopup(View view, final String x, final String y, final String width, final String height) {
        Log.i("showPop", "打印数据。 x=" + x + ",y=" + y + ",width=" + width + ",height=" + height);
        Log.i("testsize", "1111");
        Log.i("testsize", "" + view.getWidth());
        Log.i("testsize", "" + view.getMeasuredWidth());
        Log.i("testsize", "" + view.getMeasuredHeight());
        Log.i("testsize", "1112");

        nativePopup = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        nativePopup.setContentView(view);
        //设置contentView背景颜色
        view.setBackgroundColor(MyApplication.getInstance().getContext().getResources().getColor(R.color.c9d9d9d));
        nativePopup.setOutsideTouchable(false);
        nativePopup.setFocusable(false);
        int swid = ScreenUtils.getScreenWidth(MyApplication.getInstance().getContext());
        int shei = ScreenUtils.getScreenHeight(MyApplication.getInstance().getContext());
        Log.i("showPop", "屏幕宽swid=" + swid);
        Log.i("showPop", "屏幕高shei=" + shei);
        double dx = Double.parseDouble(x);
        double dy = Double.parseDouble(y);
        double dwidth = Double.parseDouble(width);
        double dheight = Double.parseDouble(height);
        int ml = (int) (dx * swid);
        int mt = (int) (dy * shei) + ScreenUtils.getStatusBarHeight(MyApplication.getInstance().getContext());
        int mwidth = (int) (dwidth * swid);
        int mheight = (int) (dheight * shei);
        Log.i("showPop", "显示  左ml=" + ml);
        Log.i("showPop", "显示  顶mt=" + mt);
        Log.i("showPop", "布局宽zhanshi  mwidth=" + mwidth);
        Log.i("showPop", "布局高  mheight=" + mheight);

        // Gravity LEFT|TOP makes ml and mt offsets from the top-left of the window that holds
        // MainActivity.container.
        nativePopup.showAtLocation(MainActivity.container, Gravity.LEFT | Gravity.TOP, ml, mt);
        //设置大小
        ViewGroup.LayoutParams layoutParams = nativePopup.getContentView().getLayoutParams();
        layoutParams.width = mwidth;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
    }
}
