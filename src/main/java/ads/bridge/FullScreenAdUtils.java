/*
 * Loads one vertical full-screen video ad through the ad SDK, shows it on MainActivity.activity as
 * soon as it arrives, and reports how it ended to a caller's Handler. initFullScreenAd must run
 * first, because it builds the adNative that loadFullScreenAd uses. It also sets the static
 * loading flag, which makes further calls return early until an error or the ad's close clears it.
 * All state is static and shared by every call, and barClicked is reset for each request so the
 * close report reflects only the current ad.
 */
package ads.bridge;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.briravo.ui.activity.MainActivity;

import app.core.AdManagerHolder;
import app.helper.core.ContextHelper;
import app.helper.core.HelperFactory;

public class FullScreenAdUtils {
    //广告处理
    public static TTAdNative adNative;
    /**
     * Guard for initFullScreenAd: true from the start of a request until onError or onAdClose sets
     * it false; onAdShow sets it true again while the ad is on screen.
     */
    public static boolean loading = false;
    public static TTFullScreenVideoAd fullScreenAd;
    /**
     * Set by onFullScreenVideoCached(ad) and reset to false whenever a new ad loads.
     */
    public static boolean cached = false;
    /**
     * Whether the video bar was tapped for the current ad; it feeds the is_download field of the
     * close report.
     */
    public static boolean barClicked = false;

    /**
     * True once the download listener reports progress, and false again on onIdle.
     */
    public static boolean downloading = false;
    public static String TAG = "cztest";
    public static Context context;
    public static ContextHelper adHelper;

    public static String getTag() {
        return TAG;
    }


    public static boolean setLoading(boolean b) {
        loading = b;
        return loading;
    }

    public static TTFullScreenVideoAd getFullScreenAd() {
        return fullScreenAd;
    }

    public static TTFullScreenVideoAd setFullScreenAd(TTFullScreenVideoAd ad) {
        fullScreenAd = ad;
        return fullScreenAd;
    }

    public static boolean setCached(boolean b) {
        cached = b;
        return cached;
    }


    public static boolean isBarClicked() {
        return barClicked;
    }

    public static boolean setBarClicked(boolean b) {
        barClicked = b;
        return barClicked;
    }

    /**
     * Packs fixed string fields plus is_download and codeId into a Bundle on a Message with what
     * 10010, then posts it to h, whose handleMessage runs on h's looper thread. is_download is "1"
     * when the bar was tapped and "2" otherwise, so a viewer who tapped the bar yields "1". h must
     * not be null, since sendMessage is called on it directly.
     */
    public static void sendResultMessage(Handler h, String isWatch, boolean isBarClicked,String codeId) {

        Message message = new Message();
        message.what = 10010;
        Bundle data = new Bundle();
        data.putString("type", "2");
        data.putString("is_watch", "3");
        data.putString("is_download", isBarClicked ? "1" : "2");
        data.putString("codeId", codeId);
        message.setData(data);
        h.sendMessage(message);
    }

    /**
     * The entry point onAdClose uses for the close report; it forwards its arguments unchanged.
     */
    public static void reportAdResult(Handler h, String isWatch, boolean isBarClicked,String codeId) {
        sendResultMessage(h, isWatch, isBarClicked,codeId);
    }

    /**
     * Returns at once when loading is true, so calls made while an ad is pending or on screen
     * start nothing. Otherwise it stores con in the static context, creates the helper, asks the
     * ad manager for permissions, builds a fresh adNative from con, and clears barClicked before
     * loading.
     */
    public static void initFullScreenAd(Context con, final String codeId, int adType, final Handler handler) {
        context = con;
        if (loading) {
            return;
        }
        loading = true;
        try {
            adNative = null;
        } catch (Exception e) {
        }
        adHelper = HelperFactory.create(context);
        AdManagerHolder.getAdManager().requestPermissionIfNecessary(context);
        adNative = AdManagerHolder.getAdManager().createAdNative(context);
        Log.i("getcp", "cgdrvertical111="+codeId);
        barClicked = false;


        loadFullScreenAd(codeId,400, 500,handler);
    }

    /**
     * Relies on adNative from initFullScreenAd; if it is called on its own while adNative is null,
     * the call to loadFullScreenVideoAd throws a NullPointerException.
     */
    public static void loadFullScreenAd(final String codeId,int width, int height, final Handler h) {
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setExpressViewAcceptedSize(200,300)
                .setSupportDeepLink(true)
                .setOrientation(TTAdConstant.VERTICAL)
                .setAdLoadType(TTAdLoadType.LOAD)
                .build();
        adNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.e(getTag(), "Callback --> onError,,," + message);
                // Without this reset the guard would stay true, and every later initFullScreenAd
                // call would return early with no ad.
                setLoading(false);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                Log.e(getTag(), "Callback --> onFullScreenVideoAdLoad");
                // The new ad replaces any earlier reference and starts uncached. Listeners are
                // attached before the show call below, so the show and close callbacks reach this
                // code.
                setFullScreenAd(ad);
                setCached(false);
                getFullScreenAd().setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        Log.d(getTag(), "Callback --> FullVideoAd show");
                        // Keeps the guard closed while the ad is visible, so initFullScreenAd
                        // ignores calls until onAdClose.
                        setLoading(true);
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        Log.d(getTag(), "Callback --> FullVideoAd bar click");
                        setBarClicked(true);
                    }

                    @Override
                    public void onAdClose() {
                        Log.d(getTag(), "Callback --> FullVideoAd close");
                        String isWatch = "3";
                        // Uses the h and codeId captured by this listener and reads barClicked at
                        // close time, so a bar tap during playback reports is_download "1".
                        reportAdResult(h, isWatch, isBarClicked(),codeId);
                        // Releasing the guard here is what lets the next initFullScreenAd load
                        // another ad.
                        setLoading(false);
                    }

                    @Override
                    public void onVideoComplete() {
                        Log.d(getTag(), "Callback --> FullVideoAd complete");
                    }

                    @Override
                    public void onSkippedVideo() {
                        Log.d(getTag(), "Callback --> FullVideoAd skipped");
                    }
                });

                // Of the download events, only active progress and idle change state, through the
                // downloading flag; the rest are logged.
                ad.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        Log.d("DML", "onDownloadActive==totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);
                        if (!downloading) {
                            downloading = true;
                        }
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                        Log.d("DML", "onDownloadPaused===totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);
                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                        Log.d("DML", "onDownloadFailed==totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);
                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        Log.d("DML", "onDownloadFinished==totalBytes=" + totalBytes + ",fileName=" + fileName + ",appName=" + appName);
                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                        Log.d("DML", "onInstalled==" + ",fileName=" + fileName + ",appName=" + appName);
                    }

                    @Override
                    public void onIdle() {
                        downloading = false;
                    }
                });
                // The ad is shown immediately after loading, then the static reference is dropped
                // so getFullScreenAd cannot show the same ad twice. The listeners still hold h and
                // codeId, so the close report still arrives.
                if (getFullScreenAd() != null) {
                    getFullScreenAd().showFullScreenVideoAd(MainActivity.activity, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
                    //展示后清空引用
                    setFullScreenAd(null);
                }
            }

            @Override
            public void onFullScreenVideoCached() {
            }

            // Only this overload, which receives the ad, marks the ad as cached.
            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
                setCached(true);
            }
        });
    }


}
