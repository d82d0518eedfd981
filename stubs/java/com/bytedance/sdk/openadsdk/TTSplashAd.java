/*
 * Stand-in for the ad SDK (com.bytedance.sdk.openadsdk), which no registry serves and which is an
 * ad service: ads load and play through on the main looper with plain views, members called only.
 */
package com.bytedance.sdk.openadsdk;

import android.view.View;

/**
 * Shows once its listener is set, then reports its time over after a few seconds.
 */
public class TTSplashAd {
    public final View view;

    public TTSplashAd(View view) {
        this.view = view;
    }

    public View getSplashView() {
        return view;
    }

    public int getInteractionType() {
        return TTAdConstant.INTERACTION_TYPE_BROWSER;
    }

    public int[] getSplashClickEyeSizeToDp() {
        return null;
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        TTAdNative.MAIN.post(() -> listener.onAdShow(view, getInteractionType()));
        TTAdNative.MAIN.postDelayed(listener::onAdTimeOver, TTAdNative.PLAY_MILLIS);
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }
}
