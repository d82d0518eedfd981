/*
 * Stand-in for OkGo (com.lzy.okgo), not served by a registry: a GET over OkHttp whose body reaches
 * the callback on the main thread.
 */
package com.lzy.okgo.model;

public class Response<T> {
    public final T body;
    public final Throwable exception;

    public Response(T body, Throwable exception) {
        this.body = body;
        this.exception = exception;
    }

    public T body() {
        return body;
    }
}
