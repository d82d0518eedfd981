/*
 * Stand-in for OkGo (com.lzy.okgo), not served by a registry: a GET over OkHttp whose success reaches
 * the callback on the main thread.
 */
package com.lzy.okgo;

import com.lzy.okgo.request.GetRequest;

import okhttp3.OkHttpClient;

public class OkGo {
    public static final OkHttpClient client = new OkHttpClient();

    public static <T> GetRequest<T> get(String url) {
        return new GetRequest<>(url);
    }
}
