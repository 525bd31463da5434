/*
 * Copies each field of a platform response into a new X5 response and passes null through. The
 * data stream is handed over without being read, so whoever consumes the result reads and closes
 * it.
 */
package com.xy.sdk.common.web;

import com.tencent.smtt.export.external.interfaces.WebResourceResponse;

/**
 * 系统WebResourceResponse转为X5的WebResourceResponse
 */
public class WebResourceResponseAdapter {

    public static WebResourceResponse adapter(android.webkit.WebResourceResponse response) {
        if (response == null) {
            return null;
        }
        return new WebResourceResponse(response.getMimeType(), response.getEncoding(),
                response.getStatusCode(), response.getReasonPhrase(),
                response.getResponseHeaders(), response.getData());
    }
}
