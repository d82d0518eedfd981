package ads.bridge;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.briravo.ui.activity.MainActivity;

import app.core.AdManagerHolder;

/**
 * Responsible for loading and playing video
 */

public class RewardVideoManager {
    /**
     * Loader from the latest load call. Every load replaces it, and all state in this class is
     * static, so both load paths and any overlapping loads share the same fields.
     */
    public static TTAdNative adNative;

    /**
     * Whether the loaded video has been cached
     */
    public static boolean videoCached = false;

    /**
     * The loaded reward video ad waiting to be shown
     */
    public static TTRewardVideoAd rewardVideoAd;

    public static boolean isVideoCached() {
        return videoCached;
    }

    /**
     * Each setter returns the value it just stored.
     */
    public static boolean setVideoCached(boolean videoCached) {
        RewardVideoManager.videoCached = videoCached;
        return videoCached;
    }

    public static TTRewardVideoAd getRewardVideoAd() {
        return rewardVideoAd;
    }

    public static TTRewardVideoAd setRewardVideoAd(TTRewardVideoAd rewardVideoAd) {
        RewardVideoManager.rewardVideoAd = rewardVideoAd;
        return rewardVideoAd;
    }

    public static boolean isBarClicked() {
        return barClicked;
    }

    public static boolean setBarClicked(boolean barClicked) {
        RewardVideoManager.barClicked = barClicked;
        return barClicked;
    }

    /**
     * Whether the video bar was clicked
     */
    public static boolean barClicked = false;

    public static boolean isRewarded() {
        return rewarded;
    }

    public static boolean setRewarded(boolean rewarded) {
        RewardVideoManager.rewarded = rewarded;
        return rewarded;
    }

    /**
     * Whether the reward has been verified
     */
    public static boolean rewarded = false;

    public static boolean isVideoCompleted() {
        return videoCompleted;
    }

    public static boolean setVideoCompleted(boolean videoCompleted) {
        RewardVideoManager.videoCompleted = videoCompleted;
        return videoCompleted;
    }

    /**
     * Whether the video playback completed
     */
    public static boolean videoCompleted = false;

    /**
     * Whether an app download started from the ad is in progress
     */
    public static boolean isDownloading() {
        return downloading;
    }

    public static boolean setDownloading(boolean downloading) {
        RewardVideoManager.downloading = downloading;
        return downloading;
    }

    /**
     * Whether an app download started from the ad is in progress
     */
    public static boolean downloading = false;
    /**
     * Whether to request the ad slot with an express view size
     */
    public static boolean expressEnabled = true;

    public static boolean isBarClickedFlag() {
        return barClickedFlag;
    }

    public static boolean setBarClickedFlag(boolean barClicked) {
        RewardVideoManager.barClickedFlag = barClicked;
        return barClickedFlag;
    }

    /**
     * Whether the video bar was clicked, for videos loaded with {@link RewardVideoListener}
     */
    public static boolean barClickedFlag = false;

    public static boolean isVideoCompletedFlag() {
        return videoCompletedFlag;
    }

    public static boolean setVideoCompletedFlag(boolean videoCompletedFlag) {
        RewardVideoManager.videoCompletedFlag = videoCompletedFlag;
        return videoCompletedFlag;
    }

    /**
     * Whether the video playback completed, for videos loaded with {@link RewardVideoListener}
     */
    public static boolean videoCompletedFlag = false;

    /**
     * Video Advertising Playback Control
     *
     * @param mContext          context used to create the ad loader
     * @param rewardvideocodeid ad code id
     * @param type              value sent back with the reward message
     * @param handler           receives the playback messages
     */
    public static void loadRewardVideo(Context mContext, String rewardvideocodeid, int placeid_new, String type, final Handler handler) {
        // Clears the flags left by an earlier ad, so that this ad's close sends 3003 and reports
        // watched or clicked only for this ad.
        setRewarded(false);
        setBarClicked(false);
        setVideoCompleted(false);
        //Request the required permissions if necessary
        AdManagerHolder.getAdManager().requestPermissionIfNecessary(mContext);
        //Create a TTAdNative object from the global TTAdManager
        adNative = AdManagerHolder.getAdManager().createAdNative(mContext);
        // This 500 by 500 size is passed only when expressEnabled is true.
        int width = 500;
        int height = 500;
        AdSlot adSlot;
        if (expressEnabled) {
            adSlot = new AdSlot.Builder()
                    .setCodeId(rewardvideocodeid)
                    .setExpressViewAcceptedSize(width, height).build();
        } else {
            adSlot = new AdSlot.Builder()
                    .setCodeId(rewardvideocodeid)
                    .build();
        }
        //Loading advertisements
        adNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.e("whetherclicked", "Callback --> onError: " + code + ", " + message);
            }
            //Advertising agreement success
            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                Log.e("whetherclicked", "Callback --> onRewardVideoAdLoad");
                Log.i("whetherclicked", "onRewardVideoAdLoad");
                // A newly loaded ad is not cached yet. Clearing the flag here keeps an earlier
                // ad's cached state from counting for this one.
                setVideoCached(false);//Mark the video as not cached yet
                setRewardVideoAd(ad);
                // Both listeners are attached on load, before onRewardVideoCached shows the ad, so
                // they are in place for every playback event.
                getRewardVideoAd().setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        Log.d("whetherclicked", "Callback --> rewardVideoAd show");
                    }

                    //Advertising Click
                    @Override
                    public void onAdVideoBarClick() {
                        Log.d("whetherclicked", "Callback --> rewardVideoAd bar click");
                        setBarClicked(true);
                    }

                    //Advertising closure
                    @Override
                    public void onAdClose() {
                        Log.d("whetherclicked", "Callback --> rewardVideoAd close, whetherSuc = " + isRewarded());
                        // Sent on every close, and sent first. The handler gets 30031, then the
                        // optional 3003, then the 10010 report, all on the same handler in that
                        // order.
                        Message message = new Message();
                        message.what = 30031;
                        handler.sendMessage(message);

                        //Sending stimulus messages
                        if (isRewarded()) {
                            Message msg = new Message();
                            msg.what = 3003;
                            // The string concatenation turns a null type into the text "null".
                            msg.obj = "" + type;
                            handler.sendMessage(msg);
                        }
                        // is_watch comes from the completion flag and is_download from the
                        // bar-click flag. For example, a completed ad with no click reports "1"
                        // and "2".
                        reportAdClose(handler, "3", isVideoCompleted(), isBarClicked(), rewardvideocodeid);
                    }

                    @Override
                    public void onVideoComplete() {
                        Log.d("whetherclicked", "Callback --> rewardVideoAd complete");
                        setVideoCompleted(true);
                    }

                    @Override
                    public void onVideoError() {
                        Log.e("whetherclicked", "Callback --> rewardVideoAd error");
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                        String logString = "verify:" + rewardVerify + " " + "amount:" + rewardAmount +
                                " " + "name:" + rewardName + " " + "errorCode:" + errorCode + " " +
                                "errorMsg:" + errorMsg;
                        Log.e("whetherclicked", "Callback --> " + logString);
                        Log.i("testjsss","send message");
                        //Successful broadcasting rewards
                        if (rewardVerify) {
                            setRewarded(true);
                        }
                    }

                    @Override
                    public void onSkippedVideo() {
                        Log.e("whetherclicked", "Callback --> rewardVideoAd has onSkippedVideo");
                    }
                });
                getRewardVideoAd().setDownloadListener(new TTAppDownloadListener() {//Tracks app downloads started from the ad
                    @Override
                    public void onIdle() {
                        setDownloading(false);
                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        Log.d("DML", "onDownloadActive==totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);
                        // Set on the first active callback only; later progress callbacks just
                        // log. onIdle clears it, and pause, failure and finish leave it unchanged.
                        if (!isDownloading()) {
                            setDownloading(true);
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

            //Video file has been cached
            @Override
            public void onRewardVideoCached() {
                Log.e("whetherclicked", "Callback --> onRewardVideoCached");
                setVideoCached(true);
                Log.i("whetherclicked","onRewardVideoCached=");
                // The ad is shown as soon as its file is cached, then the slot is cleared. If the
                // SDK calls both cached overloads, only the first one finds an ad and shows it.
                if (getRewardVideoAd() != null && isVideoCached()) {
                    //Display a video segment in the Activity,
                    getRewardVideoAd().showRewardVideoAd(MainActivity.activity, TTAdConstant.RitScenes.CUSTOMIZE_SCENES, "scenes_test");
                    setRewardVideoAd(null);
                }
            }

            // Same as the no-argument overload. The ad argument is ignored and the one stored at
            // load time is shown.
            @Override
            public void onRewardVideoCached(TTRewardVideoAd ad) {
                Log.e("whetherclicked", "Callback --> onRewardVideoCached");
                setVideoCached(true);
                Log.i("whetherclicked","onRewardVideoCached=");
                if (getRewardVideoAd() != null && isVideoCached()) {
                    //Display a video segment in the Activity,
                    getRewardVideoAd().showRewardVideoAd(MainActivity.activity, TTAdConstant.RitScenes.CUSTOMIZE_SCENES, "scenes_test");
                    setRewardVideoAd(null);
                }
            }
        });
    }

    /**
     * Loads a reward video whose callbacks are handled by {@link RewardVideoListener}
     */

    public static void loadRewardVideoWithListener(Context mContext, String rewardvideocodeid, int placeid_new, String type, final Handler handler) {
        // Clears the flags left by an earlier ad on this path.
        setBarClickedFlag(false);
        setVideoCompletedFlag(false);
        //Request the required permissions if necessary
        AdManagerHolder.getAdManager().requestPermissionIfNecessary(mContext);
        //Create a TTAdNative object from the global TTAdManager
        adNative = AdManagerHolder.getAdManager().createAdNative(mContext);

        AdSlot adSlot;
        if (expressEnabled) {
            adSlot = new AdSlot.Builder()
                    .setCodeId(rewardvideocodeid)
                    .setExpressViewAcceptedSize(500, 500).build();
        } else {
            adSlot = new AdSlot.Builder()
                    .setCodeId(rewardvideocodeid)
                    .build();
        }
        //Loading advertisements
        adNative.loadRewardVideoAd(adSlot, new RewardVideoListener(handler, type, rewardvideocodeid ));
    }

    public static void notifyVideoStatus(Handler handler, String index, boolean flag) {
        sendVideoStatus(handler, index, flag);
    }

    /**
     * Report advertising loading results and play events
     *
     * @param index
     * @param flag
     */
    public static void sendVideoStatus(Handler handler, String index, boolean flag) {
        // Sends 30032 with the index and with the flag as the text "true" or "false", not as a
        // boolean.
        Message message = new Message();
        message.what = 30032;
        Bundle bundle = new Bundle();
        bundle.putString("index", index);
        bundle.putString("flag", "" + flag);
        message.setData(bundle);
        handler.sendMessage(message);
    }

    public static void reportAdClose(Handler handler, String index, boolean flag, boolean bar, String rewardvideocodeid) {
        sendAdReport(handler, index, flag, bar, rewardvideocodeid);
    }

    /**
     * Both fields map true to "1" and false to "2", and "type" is always "1".
     */
    public static void sendAdReport(Handler handler, String index, boolean flag, boolean bar, String rewardvideocodeid) {
        Message message = new Message();
        message.what = 10010;
        Bundle bundle = new Bundle();
        bundle.putString("type", "1");
        bundle.putString("is_watch", flag ? "1" : "2");
        bundle.putString("is_download", bar ? "1" : "2");
        bundle.putString("codeId", rewardvideocodeid);
        message.setData(bundle);
        handler.sendMessage(message);
    }
}
