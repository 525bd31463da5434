// Stand-in for the Soul HTTP client's GET request: a small working replacement over OkHttp, written from its callers.
package com.ys.soul;

import android.os.Handler;
import android.os.Looper;

import com.ys.soul.callback.AbsCallback;
import com.ys.soul.model.Response;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.ResponseBody;

public class GetRequest<T> {
    private final String url;
    private final Map<String, String> params = new LinkedHashMap<>();

    GetRequest(String url) {
        this.url = url;
    }

    public GetRequest<T> params(String key, String value) {
        params.put(key, value == null ? "" : value);
        return this;
    }

    /** Sends asynchronously; the callback runs on the main thread. */
    public void execute(AbsCallback<?> callback) {
        send(callback);
    }

    private <R> void send(final AbsCallback<R> callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        Request request;
        try {
            HttpUrl.Builder builder = HttpUrl.get(Soul.redirect(url)).newBuilder();
            for (Map.Entry<String, String> e : params.entrySet()) {
                builder.addQueryParameter(e.getKey(), e.getValue());
            }
            request = new Request.Builder().url(builder.build()).get().build();
        } catch (IllegalArgumentException e) {
            deliver(main, callback, null, e);
            return;
        }
        Soul.client().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(main, callback, null, e);
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code() + " " + response.message());
                    }
                    deliver(main, callback, callback.convertResponse(body.string()), null);
                } catch (Exception e) {
                    deliver(main, callback, null, e);
                }
            }
        });
    }

    private static <R> void deliver(Handler main, final AbsCallback<R> callback, final R body, final Exception error) {
        main.post(new Runnable() {
            @Override
            public void run() {
                Response<R> response = new Response<>(body, error);
                if (error == null) {
                    callback.onSuccess(response);
                } else {
                    callback.onError(response);
                }
            }
        });
    }
}
