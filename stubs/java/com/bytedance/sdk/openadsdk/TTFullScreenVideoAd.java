/*
 * Stand-in for the ad SDK (com.bytedance.sdk.openadsdk), which no registry serves and which is an
 * ad service: ads load and play through on the main looper with plain views, members called only.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

/**
 * Once shown it plays through: shown, then after the play time completed and closed.
 */
public class TTFullScreenVideoAd {
    public FullScreenVideoAdInteractionListener listener;

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    public void showFullScreenVideoAd(Activity activity, TTAdConstant.RitScenes scenes, String scene) {
        FullScreenVideoAdInteractionListener l = listener;
        TTAdNative.MAIN.post(l::onAdShow);
        TTAdNative.MAIN.postDelayed(() -> {
            l.onVideoComplete();
            l.onAdClose();
        }, TTAdNative.PLAY_MILLIS);
    }

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }
}
