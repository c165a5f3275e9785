/*
 * Stand-in for the outside net library com.suny.libs.net, which cannot be had: a form POST through
 * OkHttp whose answer the callback parses on the worker thread and receives on the main thread.
 */
package com.suny.libs.net;

import android.os.Handler;
import android.os.Looper;

import com.suny.libs.net.callback.Callback;
import com.suny.libs.net.exception.ResultException;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpUtils {
    private static OkHttpClient client = new OkHttpClient();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void initClient(OkHttpClient okHttpClient) {
        client = okHttpClient;
    }

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    public static class PostFormBuilder {
        private String url;
        private Map<String, String> params;

        public PostFormBuilder url(String url) {
            this.url = url;
            return this;
        }

        public PostFormBuilder params(Map<String, String> params) {
            this.params = params;
            return this;
        }

        public PostFormBuilder build() {
            return this;
        }

        public <T> void execute(final Callback<T> callback) {
            FormBody.Builder form = new FormBody.Builder();
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    if (entry.getValue() != null) {
                        form.add(entry.getKey(), entry.getValue());
                    }
                }
            }
            Request request;
            try {
                request = new Request.Builder().url(url).post(form.build()).build();
            } catch (IllegalArgumentException e) {
                deliverError(callback, e);
                return;
            }
            client.newCall(request).enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    deliverError(callback, e);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    String body = response.body().string();
                    if (!response.isSuccessful()) {
                        deliverError(callback, new ResultException("HTTP " + response.code()));
                        return;
                    }
                    try {
                        final T result = callback.parseNetworkResponse(body);
                        mainHandler.post(() -> callback.onResponse(result));
                    } catch (Exception e) {
                        deliverError(callback, e);
                    }
                }
            });
        }

        private static void deliverError(final Callback<?> callback, final Exception e) {
            mainHandler.post(() -> callback.onError(e));
        }
    }
}
