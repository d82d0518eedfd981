/*
 * Stand-in for AgentWeb (com.just.agentweb), not served by a registry: an android.webkit.WebView
 * placed in the given parent, loading the url, with the downloads it reports handed on.
 */
package com.just.agentweb;

public class DefaultWebClient {

    public enum OpenOtherPageWays {
        ASK
    }
}
