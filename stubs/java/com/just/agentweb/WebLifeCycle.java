/*
 * Stand-in for AgentWeb (com.just.agentweb), not served by a registry: an android.webkit.WebView
 * placed in the given parent, loading the url, with the downloads it reports handed on.
 */
package com.just.agentweb;

import android.webkit.WebView;

/**
 * Pauses, resumes and destroys the WebView with its activity.
 */
public class WebLifeCycle {
    public final WebView webView;

    public WebLifeCycle(WebView webView) {
        this.webView = webView;
    }

    public void onResume() {
        webView.onResume();
    }

    public void onPause() {
        webView.onPause();
    }

    public void onDestroy() {
        webView.destroy();
    }
}
