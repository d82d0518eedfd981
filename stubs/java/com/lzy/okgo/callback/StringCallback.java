/*
 * Stand-in for OkGo (com.lzy.okgo), not served by a registry: a GET over OkHttp whose success reaches
 * the callback on the main thread.
 */
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;

public abstract class StringCallback {

    public abstract void onSuccess(Response<String> response);
}
