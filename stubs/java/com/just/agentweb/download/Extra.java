/*
 * Stand-in for AgentWeb (com.just.agentweb), not served by a registry: an android.webkit.WebView
 * placed in the given parent, loading the url, with the downloads it reports handed on.
 */
package com.just.agentweb.download;

/**
 * What AgentWeb knows of a download besides its url.
 */
public class Extra {
}
