package ads.bridge;

import android.os.Handler;
import android.util.Log;

import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.briravo.ui.activity.MainActivity;

/**
 * Load listener for loadRewardVideoWithListener. It keeps the handler, type and code id so
 * RewardAdCallback can read them on close and on error.
 */
public class RewardVideoListener implements TTAdNative.RewardVideoAdListener {

    public final Handler handler;
    public final String type;
    public final String codeId;

    public RewardVideoListener(Handler handler, String type, String codeId) {
        this.handler = handler;
        this.type = type;
        this.codeId = codeId;
    }

    @Override
    public void onError(int i, String s) {
        Log.e("whetherclicked", "Callback --> onError: " + i + ", " + String.valueOf(s));
    }

    @Override
    public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
        Log.e("whetherclicked", "Callback --> onRewardVideoAdLoad");
        Log.i("whetherclicked", "onRewardVideoAdLoad");
        // Clears the cached flag left by an earlier ad, then stores this ad in the shared static
        // slot, replacing any ad not yet shown.
        RewardVideoManager.setVideoCached(false);
        RewardVideoManager.setRewardVideoAd(ad);
        // Both listeners are attached before the ad is cached and shown, so they are in place for
        // playback.
        RewardVideoManager.getRewardVideoAd().setRewardAdInteractionListener(new RewardAdCallback(this));
        RewardVideoManager.getRewardVideoAd().setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
                RewardVideoManager.setDownloading(false);
            }

            @Override
            public void onDownloadActive(long l, long l1, String s, String s1) {
                Log.d("DML", "onDownloadActive==totalBytes=" + l + ",currBytes=" + l1 + ",fileName=" + s + ",appName=" + s1);
                // Set on the first active callback only. onIdle clears it, and the other download
                // events just log.
                if (!RewardVideoManager.isDownloading()) {
                    RewardVideoManager.setDownloading(true);
                }
            }

            @Override
            public void onDownloadPaused(long l, long l1, String s, String s1) {
                Log.d("DML", "onDownloadPaused===totalBytes=" + l + ",currBytes=" + l1 + ",fileName=" + s + ",appName=" + s1);
            }

            @Override
            public void onDownloadFailed(long l, long l1, String s, String s1) {
                Log.d("DML", "onDownloadFailed==totalBytes=" + l + ",currBytes=" + l1 + ",fileName=" + s + ",appName=" + s1);
            }

            @Override
            public void onDownloadFinished(long l, String s, String s1) {
                Log.d("DML", "onDownloadFinished==totalBytes=" + l + ",fileName=" + s + ",appName=" + s1);
            }

            @Override
            public void onInstalled(String s, String s1) {
                Log.d("DML", "onInstalled==" + ",fileName=" + s + ",appName=" + s1);
            }
        });
    }

    @Override
    public void onRewardVideoCached() {
        Log.e("whetherclicked", "Callback --> onRewardVideoCached");
        RewardVideoManager.setVideoCached(true);
        Log.i("whetherclicked","onRewardVideoCached=");
        // Shows the ad from MainActivity.activity as soon as it is cached, then clears the slot.
        // If the other cached overload is also called, it finds null and shows nothing.
        if (RewardVideoManager.getRewardVideoAd() != null && RewardVideoManager.isVideoCached()) {
            //Display a video segment in the Activity,
            RewardVideoManager.getRewardVideoAd().showRewardVideoAd(MainActivity.activity, TTAdConstant.RitScenes.CUSTOMIZE_SCENES, "scenes_test");
            RewardVideoManager.setRewardVideoAd(null);
        }
    }

    /**
     * The ad argument is ignored; the ad stored at load time is shown.
     */
    @Override
    public void onRewardVideoCached(TTRewardVideoAd ttRewardVideoAd) {
        Log.e("whetherclicked", "Callback --> onRewardVideoCached");
        RewardVideoManager.setVideoCached(true);
        Log.i("whetherclicked","onRewardVideoCached=");
        if (RewardVideoManager.getRewardVideoAd() != null && RewardVideoManager.isVideoCached()) {
            //Display a video segment in the Activity,
            RewardVideoManager.getRewardVideoAd().showRewardVideoAd(MainActivity.activity, TTAdConstant.RitScenes.CUSTOMIZE_SCENES, "scenes_test");
            RewardVideoManager.setRewardVideoAd(null);
        }
    }
}
