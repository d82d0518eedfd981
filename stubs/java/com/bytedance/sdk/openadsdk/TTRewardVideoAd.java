/*
 * Stand-in for the ad SDK (com.bytedance.sdk.openadsdk), which no registry serves and which is an
 * ad service: ads load and play through on the main looper with plain views, members called only.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

/**
 * Once shown it plays through: shown, then after the play time completed, reward verified and
 * closed.
 */
public class TTRewardVideoAd {
    public RewardAdInteractionListener listener;

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    public void showRewardVideoAd(Activity activity, TTAdConstant.RitScenes scenes, String scene) {
        RewardAdInteractionListener l = listener;
        TTAdNative.MAIN.post(l::onAdShow);
        TTAdNative.MAIN.postDelayed(() -> {
            l.onVideoComplete();
            l.onRewardVerify(true, 1, "reward", 0, "");
            l.onAdClose();
        }, TTAdNative.PLAY_MILLIS);
    }

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg);

        void onSkippedVideo();
    }
}
