/*
 * Wraps an X5 request so it can go where the platform interface is expected. Every method reads
 * through to the wrapped object, so results always reflect that request.
 */
package com.xy.sdk.common.web;

import android.net.Uri;

import com.tencent.smtt.export.external.interfaces.WebResourceRequest;

import java.util.Map;

/**
 * X5的WebResourceRequest转为系统WebResourceRequest
 */
public class WebResourceRequestAdapter implements android.webkit.WebResourceRequest {
    private final WebResourceRequest mRequest;

    private WebResourceRequestAdapter(WebResourceRequest request) {
        mRequest = request;
    }

    /**
     * The constructor is private, so instances come only from here, and a null request gives null
     * instead of a wrapper around null.
     */
    public static android.webkit.WebResourceRequest adapter(WebResourceRequest request) {
        return request == null ? null : new WebResourceRequestAdapter(request);
    }

    @Override
    public Uri getUrl() {
        return mRequest.getUrl();
    }

    @Override
    public boolean isForMainFrame() {
        return mRequest.isForMainFrame();
    }

    @Override
    public boolean isRedirect() {
        return mRequest.isRedirect();
    }

    @Override
    public boolean hasGesture() {
        return mRequest.hasGesture();
    }

    @Override
    public String getMethod() {
        return mRequest.getMethod();
    }

    @Override
    public Map<String, String> getRequestHeaders() {
        return mRequest.getRequestHeaders();
    }
}
