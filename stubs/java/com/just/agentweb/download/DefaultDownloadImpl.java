/*
 * Stand-in for AgentWeb (com.just.agentweb), not served by a registry: an android.webkit.WebView
 * placed in the given parent, loading the url, with the downloads it reports handed on.
 */
package com.just.agentweb.download;

import android.app.Activity;
import android.webkit.WebView;

import com.just.agentweb.PermissionInterceptor;

/**
 * Hands each download the WebView reports to the app's listener.
 */
public class DefaultDownloadImpl implements android.webkit.DownloadListener {
    public final DownloadListener listener;

    public DefaultDownloadImpl(DownloadListener listener) {
        this.listener = listener;
    }

    public static DefaultDownloadImpl create(Activity activity, WebView webView, DownloadListener listener, PermissionInterceptor interceptor) {
        return new DefaultDownloadImpl(listener);
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        listener.onStart(url, userAgent, contentDisposition, mimetype, contentLength, new Extra());
    }
}
