/*
 * Handles playback events for a reward video loaded through RewardVideoListener. It keeps the
 * results in the static flags of RewardVideoManager and reports them through the listener's
 * handler. Bar clicks and completion only set barClickedFlag and videoCompletedFlag. On close,
 * those flags become three messages, while a video error sends only the status message.
 */
package ads.bridge;

import android.os.Message;
import android.util.Log;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

public class RewardAdCallback implements TTRewardVideoAd.RewardAdInteractionListener {

    /**
     * Supplies the handler, type and codeId used by every message sent from here.
     */
    public final RewardVideoListener listener;

    public RewardAdCallback(RewardVideoListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAdShow() {
        Log.d("whetherclicked", "Callback --> rewardVideoAd show");
    }

    @Override
    public void onAdVideoBarClick() {
        Log.d("whetherclicked", "Callback --> rewardVideoAd bar click");
        // Read when the ad closes or errors; loadRewardVideoWithListener resets it to false before
        // each load.
        RewardVideoManager.setBarClickedFlag(true);
    }

    @Override
    public void onAdClose() {
        Log.d("whetherclicked", "Callback --> rewardVideoAd close");
        // Sends 30031 first. Next comes 30032, with index set to type and flag set to whether the
        // bar was clicked. Last comes 10010, with is_watch and is_download as 1 for true and 2 for
        // false, so a completed, unclicked video reports is_watch 1 and is_download 2.
        Message message = new Message();
        message.what = 30031;
        listener.handler.sendMessage(message);
        RewardVideoManager.notifyVideoStatus(listener.handler, listener.type, RewardVideoManager.isBarClickedFlag());
        RewardVideoManager.reportAdClose(listener.handler, "3", RewardVideoManager.isVideoCompletedFlag(), RewardVideoManager.isBarClickedFlag(), listener.codeId);
    }

    @Override
    public void onVideoComplete() {
        Log.d("whetherclicked", "Callback --> rewardVideoAd complete");
        RewardVideoManager.setVideoCompletedFlag(true);
    }

    @Override
    public void onVideoError() {
        Log.e("whetherclicked", "Callback --> rewardVideoAd error");
        // Sends only the status message; an error produces no close report.
        RewardVideoManager.notifyVideoStatus(listener.handler, listener.type, RewardVideoManager.isBarClickedFlag());
    }

    @Override
    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
        // Only logged; on this path the reward result changes no flag.
        String logString = "verify:" + rewardVerify + " " + "amount:" + rewardAmount + " " + "name:" + rewardName + " " + "errorCode:" + errorCode + " " + "errorMsg:" + errorMsg;
        Log.e("whetherclicked", "Callback --> " + logString);
        Log.i("testjsss", "send message,and whetherclicked = " + RewardVideoManager.isBarClickedFlag());
    }

    @Override
    public void onSkippedVideo() {
        Log.e("whetherclicked", "Callback --> rewardVideoAd has onSkippedVideo");
    }
}
