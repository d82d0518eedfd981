/*
 * Stand-in for OkGo (com.lzy.okgo), not served by a registry: a GET over OkHttp whose success reaches
 * the callback on the main thread.
 */
package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Request;

public class GetRequest<T> {
    public final HttpUrl.Builder url;

    public GetRequest(String url) {
        this.url = HttpUrl.get(url).newBuilder();
    }

    public GetRequest<T> params(Map<String, String> params) {
        for (Map.Entry<String, String> e : params.entrySet()) {
            url.addQueryParameter(e.getKey(), e.getValue());
        }
        return this;
    }

    public void execute(StringCallback callback) {
        Handler main = new Handler(Looper.getMainLooper());
        OkGo.client.newCall(new Request.Builder().url(url.build()).build()).enqueue(new Callback() {
            // A failed or unsuccessful request reaches the callback nowhere in this stub, unlike
            // OkGo, which calls onError and then onFinish.
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                response.close();
                if (response.isSuccessful()) {
                    main.post(() -> callback.onSuccess(new Response<>()));
                }
            }
        });
    }
}
