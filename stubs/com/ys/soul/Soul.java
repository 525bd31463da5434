// Stand-in for the Soul HTTP client: a small working replacement over OkHttp, written from its callers.
package com.ys.soul;

import android.app.Application;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

public final class Soul {
    private static OkHttpClient client;

    private Soul() {
    }

    public static synchronized void litBonfire(Application app, boolean debug) {
        client = new OkHttpClient();
    }

    static synchronized OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }

    public static <T> GetRequest<T> loopGet(String url) {
        return new GetRequest<>(url);
    }

    /** With system property xy.server (e.g. http://127.0.0.1:8123) set, sends the url to that scheme/host/port. */
    public static String redirect(String url) {
        String server = System.getProperty("xy.server");
        HttpUrl target = HttpUrl.parse(url);
        HttpUrl base = server == null || server.isEmpty() ? null : HttpUrl.parse(server);
        if (target == null || base == null) {
            return url;
        }
        return target.newBuilder().scheme(base.scheme()).host(base.host()).port(base.port()).build().toString();
    }
}
