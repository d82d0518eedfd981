/*
 * Stand-in for AgentWeb (com.just.agentweb), not served by a registry: an android.webkit.WebView
 * placed in the given parent, loading the url, with the downloads it reports handed on.
 */
package com.just.agentweb.download;

import android.net.Uri;

public abstract class DownloadListener {

    /** True when the app handles the download itself. */
    public abstract boolean onStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength, Extra extra);

    public void onProgress(String url, long loaded, long length, long usedTime) {
    }

    public boolean onResult(Throwable throwable, Uri path, String url, Extra extra) {
        return false;
    }
}
