// Stand-in for com.lzy.okgo.request.base.Request (library not served here): sends the request through okhttp3
// and, for a 2xx reply, calls onSuccess on the Android main thread; a failed request or another reply just ends.
package com.lzy.okgo.request.base;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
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

    public void execute(final StringCallback callback) {
        okhttp3.Request request = new okhttp3.Request.Builder().url(url)
                .method(method, "POST".equals(method) ? new FormBody.Builder().build() : null).build();
        OkGo.getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            // A failed request is dropped here, while OkGo reports it to the callback's onError.
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, okhttp3.Response reply) {
                try (okhttp3.Response r = reply) {
                    if (!r.isSuccessful()) return;
                    String body = r.body() == null ? null : r.body().string();
                    new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(new Response<>(body)));
                } catch (IOException e) {
                    // the request just ends
                }
            }
        });
    }
}
