// Stand-in for the web resource cache: a small working replacement over OkHttp's disk cache, written from its callers.
package ren.yale.android.cachewebviewlib;

import android.util.Log;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

import com.ys.soul.Soul;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cache;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Okio;
import ren.yale.android.cachewebviewlib.config.CacheExtensionConfig;
import ren.yale.android.cachewebviewlib.utils.MimeTypeMapUtils;

public class WebViewCacheInterceptorInst {
    private static final String TAG = "WebViewCache";
    private static final WebViewCacheInterceptorInst INSTANCE = new WebViewCacheInterceptorInst();

    private volatile OkHttpClient client;
    private volatile CacheExtensionConfig config;
    private volatile boolean debug;

    public static WebViewCacheInterceptorInst getInstance() {
        return INSTANCE;
    }

    public void init(WebViewCacheInterceptor.Builder builder) {
        File dir = new File(builder.context.getCacheDir(), "web_cache");
        config = builder.config;
        debug = builder.debug;
        client = new OkHttpClient.Builder().cache(new Cache(dir, builder.cacheSize)).build();
    }

    /** Fetches the url in the background so the cache stores it. */
    public void loadUrl(String url, String userAgent) {
        OkHttpClient c = client;
        if (c == null || HttpUrl.parse(url) == null) {
            return;
        }
        Request.Builder request = new Request.Builder().url(Soul.redirect(url));
        if (userAgent != null) {
            request.header("User-Agent", userAgent);
        }
        c.newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                log("preload failed", e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try (ResponseBody body = response.body()) {
                    body.source().readAll(Okio.blackhole());
                }
            }
        });
    }

    public WebResourceResponse interceptRequest(WebResourceRequest request) {
        if (!"GET".equalsIgnoreCase(request.getMethod())) {
            return null;
        }
        return interceptRequest(request.getUrl().toString());
    }

    /** Answers static resources of the configured extensions from the cache or the network; else null. */
    public WebResourceResponse interceptRequest(String url) {
        OkHttpClient c = client;
        HttpUrl parsed = url == null ? null : HttpUrl.parse(url);
        if (c == null || parsed == null) {
            return null;
        }
        List<String> segments = parsed.pathSegments();
        String name = segments.get(segments.size() - 1);
        int dot = name.lastIndexOf('.');
        if (dot < 0 || !config.isCached(name.substring(dot + 1))) {
            return null;
        }
        try {
            Response response = c.newCall(new Request.Builder().url(Soul.redirect(url)).build()).execute();
            ResponseBody body = response.body();
            MediaType type = body.contentType();
            String mime = type != null ? type.type() + "/" + type.subtype() : MimeTypeMapUtils.getMimeTypeFromUrl(url);
            Charset charset = type != null ? type.charset() : null;
            Map<String, String> headers = new HashMap<>();
            for (String header : response.headers().names()) {
                headers.put(header, response.header(header));
            }
            String reason = response.message().isEmpty() ? "OK" : response.message();
            try {
                return new WebResourceResponse(mime, charset != null ? charset.name() : null,
                        response.code(), reason, headers, body.byteStream());
            } catch (IllegalArgumentException e) {
                body.close();
                throw e;
            }
        } catch (Exception e) {
            log("intercept failed: " + url, e);
            return null;
        }
    }

    public void clearCache() {
        OkHttpClient c = client;
        if (c == null) {
            return;
        }
        try {
            c.cache().evictAll();
        } catch (IOException e) {
            log("clear failed", e);
        }
    }

    private void log(String message, Exception e) {
        if (debug) {
            Log.w(TAG, message, e);
        }
    }
}
