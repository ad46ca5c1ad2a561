// Stand-in for com.lzy.okgo.request.base.Request (library not served here): sends the request through okhttp3
// and calls the callback on the Android main thread (onSuccess for a 2xx reply, onError otherwise).
package com.lzy.okgo.request.base;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.Response;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.FormBody;

public abstract class Request<T> {
    private final String url;
    private final String method;

    protected Request(String url, String method) {
        this.url = url;
        this.method = method;
    }

    // R rather than T so that a raw OkGo.get(url) (T inferred as Object) still takes a StringCallback.
    public <R extends T> void execute(final Callback<R> callback) {
        okhttp3.Request request = new okhttp3.Request.Builder().url(url)
                .method(method, "POST".equals(method) ? new FormBody.Builder().build() : null).build();
        OkGo.getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(callback, new Response<R>(null, -1), false);
            }

            @Override
            public void onResponse(Call call, okhttp3.Response reply) {
                try (okhttp3.Response r = reply) {
                    boolean ok = r.isSuccessful();
                    deliver(callback, new Response<>(ok ? callback.convertResponse(r) : null, r.code()), ok);
                } catch (Throwable t) {
                    deliver(callback, new Response<R>(null, reply.code()), false);
                }
            }
        });
    }

    private static <R> void deliver(Callback<R> callback, Response<R> response, boolean success) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (success) callback.onSuccess(response);
            else callback.onError(response);
        });
    }
}
