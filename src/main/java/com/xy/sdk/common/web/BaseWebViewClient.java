/*
 * Handles loading for the game WebView. It logs load and HTTP errors, and it cancels any page that
 * hits an SSL error. It adds device info to game-play URLs and hands payment and login scheme URLs
 * to outside apps. Both shouldInterceptRequest overloads run in the same order: bundled assets
 * first when XYConfig.isLoadAssets is set, then the default or the caching interceptor depending
 * on the game id. Only the onReceivedError overload that takes an error code shows the reconnect
 * dialog from breakNet, and that dialog is built once for each client instance.
 */
package com.xy.sdk.common.web;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.xy.sdk.common.bean.XYConfig;
import com.xy.sdk.util.AppUtil;
import com.xy.sdk.util.LogUtil;
import com.xy.sdk.util.ToastUtil;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import ren.yale.android.cachewebviewlib.WebViewCacheInterceptorInst;
import ren.yale.android.cachewebviewlib.utils.MimeTypeMapUtils;

public class BaseWebViewClient extends WebViewClient {
    private AlertDialog finishDialog;
    private Context context;

    public BaseWebViewClient(Context context) {
        this.context = context;
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        super.onReceivedHttpError(view, request, errorResponse);
        int statusCode = errorResponse.getStatusCode();
        LogUtil.e("错误码：" + statusCode);
        LogUtil.e("报错网页：" + request.getUrl());
        LogUtil.e("onReceivedHttpError code = " + statusCode);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        LogUtil.e("错误码：" + errorCode + "  错误日志：" + description);
        LogUtil.e("报错网页：" + failingUrl);
        // Only this overload raises the reconnect dialog. The WebResourceRequest overload below
        // only logs.
        breakNet(context, view, failingUrl);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        LogUtil.e("错误码：" + error.getErrorCode() + "  错误日志：" + error.getDescription());
        LogUtil.e("报错网页：" + request.getUrl());
    }

    @Override
    public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        // cancel() stops the load rather than going on with an invalid certificate, so the page
        // shows as failed.
        sslErrorHandler.cancel();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        LogUtil.e("url = " + url);

        if (url.contains("gamesite.example/h5/game/play?gameid=")) {
            // The check for "sysinfo=" stops the loop: the rewritten URL comes back through this
            // method and is then left to load normally.
            if (!url.contains("sysinfo=")) {
                String ram = AppUtil.getTotalRam(context);
                String cupModel = AppUtil.getCpuModel();
                String cpuCurFrequency = "" + AppUtil.getCurCPU();
                JSONObject obj = new JSONObject();
                String sysinfo = "";
                try {
                    obj.put("ram", ram);
                    obj.put("cpuModel", cupModel);
                    obj.put("cpuFrequency", cpuCurFrequency);
                    obj.put("mobileModel", XYConfig.model);
                    obj.put("resolution", XYConfig.res);
                    obj.put("androidSDK", Build.VERSION.RELEASE);
                    obj.put("appVersion", XYConfig.appVersionName);
                    // If building the JSON or encoding it fails, sysinfo stays empty and the URL
                    // ends in a bare "&sysinfo=".
                    sysinfo = URLEncoder.encode(obj.toString(), "UTF-8");
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                // "&" is right because the matched pattern already holds "?gameid=". For example,
                // "...play?gameid=7" becomes "...play?gameid=7&sysinfo=%7B%22ram%22..." with the
                // JSON percent-encoded.
                String newUrl = url + "&sysinfo=" + sysinfo;

                webView.loadUrl(newUrl);

                if (!XYConfig.isSimulator) {
                    // Outside a simulator, the rewritten URL is also passed to the cache
                    // interceptor with the WebView's current user agent.
                    WebViewCacheInterceptorInst.getInstance().loadUrl(newUrl, webView.getSettings().getUserAgentString());
                }
                // Returning true stops the WebView from loading the original URL that has no
                // sysinfo.
                return true;
            }
        }

        // These schemes belong to outside payment and login apps, so an ACTION_VIEW intent opens
        // them instead of loading them in the page.
        if (url.contains("alipays://platformapi")
                || url.contains("weixin://wap/pay")
                || url.contains("wtloginmqq://ptlogin")) {
            try {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri uri = Uri.parse(url);
                intent.setData(uri);
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                ToastUtil.show(context, "请检查是否安装客户端！");
            }
            // Returns true even when no app handled the intent, so the WebView never tries to load
            // the non-HTTP scheme itself.
            return true;
        }
        // false lets the WebView load every other URL itself.
        return false;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, String url) {
        if (XYConfig.isLoadAssets) {
            // A non-null stream means a bundled asset matches this URL, so the network is skipped.
            InputStream inputStream = AssetsLoader.getInstance().getResByUrl(url);
            if (inputStream != null) {
                // 拦截，使用本地资源
                LogUtil.d("获取 url = " + url);
                return getAssetsResResponse(url, inputStream);
            }
        }
        LogUtil.d("没有 url = " + url);

        // When the game id is "65", the WebView's default handling is used. Every other game goes
        // through the cache interceptor, and its response is converted to this WebView's response
        // type.
        if (XYConfig.gameId.equals("65")) {
            return super.shouldInterceptRequest(webView, url);
        } else {
            return WebResourceResponseAdapter.adapter(WebViewCacheInterceptorInst.getInstance().interceptRequest(url));
        }
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest request) {
        // Mirrors the string overload so both API paths pick resources the same way.
        String url = request.getUrl().toString();
        if (XYConfig.isLoadAssets) {
            InputStream inputStream = AssetsLoader.getInstance().getResByUrl(url);
            if (inputStream != null) {
                // 拦截，使用本地资源
                LogUtil.d("获取 url = " + url);
                return getAssetsResResponse(url, inputStream);
            }
        }
        LogUtil.d("没有 url = " + url);

        if (XYConfig.gameId.equals("65")) {
            // Calls the string overload of super with the request URL instead of passing the
            // request object through.
            return super.shouldInterceptRequest(webView, url);
        } else {
            return WebResourceResponseAdapter.adapter(WebViewCacheInterceptorInst.getInstance().
                    interceptRequest(WebResourceRequestAdapter.adapter(request)));
        }
    }

    /**
     * The MIME type is guessed from the URL's extension, and the charset is always given as UTF-8.
     * The wildcard CORS headers let pages from any origin read the local asset just as they would
     * read the remote file.
     */
    private WebResourceResponse getAssetsResResponse(String url, InputStream inputStream) {
        String mimeType = MimeTypeMapUtils.getMimeTypeFromUrl(url);
        // fix 跨域问题
        WebResourceResponse webResourceResponse = new WebResourceResponse(mimeType, "UTF-8", inputStream);
        Map<String, String> reponseHeader = new HashMap<>();
        reponseHeader.put("Access-Control-Allow-Headers", "X-Requested-With");
        reponseHeader.put("Access-Control-Allow-Methods", "PUT,POST,GET,DELETE,OPTIONS");
        reponseHeader.put("Access-Control-Allow-Origin", "*");
        webResourceResponse.setResponseHeaders(reponseHeader);
        return webResourceResponse;
    }


    /**
     * The dialog is created only on the first call. Its listener keeps the webView and url from
     * that first call, so later errors show the same dialog, which reloads the first failing URL.
     */
    private void breakNet(Context context, WebView webView, String url) {
        if (finishDialog == null) {
            finishDialog = new AlertDialog.Builder(context)
                    .setCancelable(false)
                    .setMessage("网络断开，请重新连接！")
                    .setNegativeButton("重连", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            if (webView != null) {
                                // With no failing URL known, the current page is reloaded instead.
                                if (!TextUtils.isEmpty(url)) {
                                    webView.loadUrl(url);
                                } else {
                                    webView.reload();
                                }
                            }
                        }
                    })
                    .create();
        }
        // The isShowing check keeps a burst of load errors from stacking the dialog more than
        // once.
        if (finishDialog != null && !finishDialog.isShowing()) {
            finishDialog.show();
        }
    }
}
