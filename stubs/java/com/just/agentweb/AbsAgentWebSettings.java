/*
 * Stand-in for AgentWeb (com.just.agentweb), not served by a registry: an android.webkit.WebView
 * placed in the given parent, loading the url, with the downloads it reports handed on.
 */
package com.just.agentweb;

import android.webkit.DownloadListener;
import android.webkit.WebView;

public abstract class AbsAgentWebSettings implements IAgentWebSettings, WebListenerManager {

    @Override
    public WebListenerManager setDownloader(WebView webView, DownloadListener downloadListener) {
        webView.setDownloadListener(downloadListener);
        return this;
    }
}
