/*
 * Stand-in for OkGo (com.lzy.okgo), not served by a registry: a GET over OkHttp whose success reaches
 * the callback on the main thread.
 */
package com.lzy.okgo.model;

public class Response<T> {
}
