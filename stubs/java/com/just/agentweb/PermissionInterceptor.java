/*
 * Stand-in for AgentWeb (com.just.agentweb), not served by a registry: an android.webkit.WebView
 * placed in the given parent, loading the url, with the downloads it reports handed on.
 */
package com.just.agentweb;

/** Asks before a page gets a permission; the stand-in's page asks for none. */
public interface PermissionInterceptor {
}
