/*
 * Stand-in for AgentWeb (com.just.agentweb), not served by a registry: an android.webkit.WebView
 * placed in the given parent, loading the url, with the downloads it reports handed on.
 */
package com.just.agentweb;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class AgentWeb {
    public final WebCreator webCreator;
    public final WebLifeCycle webLifeCycle;
    public final PermissionInterceptor permissionInterceptor = new PermissionInterceptor() { };

    public AgentWeb(WebView webView) {
        this.webCreator = () -> webView;
        this.webLifeCycle = new WebLifeCycle(webView);
    }

    public static AgentBuilder with(Activity activity) {
        return new AgentBuilder(activity);
    }

    public WebCreator getWebCreator() {
        return webCreator;
    }

    public WebLifeCycle getWebLifeCycle() {
        return webLifeCycle;
    }

    public PermissionInterceptor getPermissionInterceptor() {
        return permissionInterceptor;
    }

    /** Steps back in the page history; false when there is none. */
    public boolean back() {
        WebView webView = webCreator.getWebView();
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    public enum SecurityType {
        STRICT_CHECK
    }

    public static class AgentBuilder {
        public final Activity activity;
        public ViewGroup parent;
        public ViewGroup.LayoutParams layoutParams;
        public IAgentWebSettings settings;

        public AgentBuilder(Activity activity) {
            this.activity = activity;
        }

        public AgentBuilder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
            this.parent = parent;
            this.layoutParams = layoutParams;
            return this;
        }

        /**
         * Adds no progress indicator in this stub, unlike AgentWeb, which shows a default progress
         * bar while pages load.
         */
        public AgentBuilder useDefaultIndicator() {
            return this;
        }

        public AgentBuilder setAgentWebWebSettings(IAgentWebSettings settings) {
            this.settings = settings;
            return this;
        }

        public AgentBuilder setSecurityType(SecurityType type) {
            return this;
        }

        /**
         * Does nothing in this stub, unlike AgentWeb, which then intercepts urls whose schemes it
         * does not know.
         */
        public AgentBuilder interceptUnkownUrl() {
            return this;
        }

        public AgentBuilder setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays ways) {
            return this;
        }

        public AgentBuilder createAgentWeb() {
            return this;
        }

        public AgentBuilder ready() {
            return this;
        }

        public AgentWeb go(String url) {
            WebView webView = new WebView(activity);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setWebViewClient(new WebViewClient());
            parent.addView(webView, layoutParams);
            AgentWeb agentWeb = new AgentWeb(webView);
            if (settings != null) {
                settings.bindAgentWebSupport(agentWeb);
                settings.setDownloader(webView, null);
            }
            webView.loadUrl(url);
            return agentWeb;
        }
    }
}
