/*
 * Receives load and cache results for reward videos requested by
 * RewardVideoManager.loadRewardVideoWithListener, and carries that request's handler, type and
 * code id. On load, it stores the ad in RewardVideoManager's static slot. It then attaches a
 * RewardAdCallback built from itself, so playback events reach the same handler, plus a download
 * listener that tracks the downloading flag. Once the video is cached, it is shown on
 * MainActivity.activity and the static slot is cleared.
 */
package ads.bridge;

import android.os.Handler;
import android.util.Log;

import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.briravo.ui.activity.MainActivity;

public class RewardVideoListener implements TTAdNative.RewardVideoAdListener {

    /**
     * Values of one load request, read by RewardAdCallback when it builds its messages.
     */
    public final Handler handler;
    public final String type;
    public final String codeId;

    public RewardVideoListener(Handler handler, String type, String codeId) {
        this.handler = handler;
        this.type = type;
        this.codeId = codeId;
    }

    @Override
    public void onError(int code, String message) {
        // Load errors are only logged; nothing is posted to the handler, so the page hears nothing
        // about a failed load.
        Log.e("whetherclicked", "Callback --> onError: " + code + ", " + message);
    }

    @Override
    public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
        Log.e("whetherclicked", "Callback --> onRewardVideoAdLoad");
        Log.i("whetherclicked", "onRewardVideoAdLoad");
        // The cached flag is reset before the ad is stored, so it describes this ad until the
        // cached callback arrives; the stored ad replaces any earlier one.
        RewardVideoManager.setVideoCached(false);
        RewardVideoManager.setRewardVideoAd(ad);
        // Passing this gives the callback the handler, type and codeId of this request.
        RewardVideoManager.getRewardVideoAd().setRewardAdInteractionListener(new RewardAdCallback(this));
        // The downloading flag is set on the first progress event and cleared when the download
        // goes idle; paused, failed, finished and installed events are only logged.
        RewardVideoManager.getRewardVideoAd().setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
                RewardVideoManager.setDownloading(false);
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                Log.d("DML", "onDownloadActive==totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);
                if (!RewardVideoManager.isDownloading()) {
                    RewardVideoManager.setDownloading(true);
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
        });
    }

    @Override
    public void onRewardVideoCached() {
        Log.e("whetherclicked", "Callback --> onRewardVideoCached");
        RewardVideoManager.setVideoCached(true);
        Log.i("whetherclicked","onRewardVideoCached=");
        // Clearing the slot after showing makes the null check fail on any later cached callback,
        // so whichever cached overload fires first shows the ad and the other does nothing.
        if (RewardVideoManager.getRewardVideoAd() != null && RewardVideoManager.isVideoCached()) {
            //Display a video segment in the Activity,
            RewardVideoManager.getRewardVideoAd().showRewardVideoAd(MainActivity.activity, TTAdConstant.RitScenes.CUSTOMIZE_SCENES, "scenes_test");
            RewardVideoManager.setRewardVideoAd(null);
        }
    }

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
