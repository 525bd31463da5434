/*
 * Base for the object exposed to page JavaScript through @JavascriptInterface methods. The page
 * can use it to close the app, keep key/value data in preferences, clear cookies, check for
 * installed packages, and start or download a game. Methods that touch the WebView or start
 * activities post their work with runOnUiThread. The preference and package-check calls run
 * directly on the thread that invoked them. downloadGame runs only when the current page is on the
 * host of XYConfig.playGameUrl. If storage permission is missing, it requests the permission and
 * parks the download target in the static downName.
 */
package com.xy.sdk.common.web;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;

import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebView;
import com.xy.sdk.common.bean.XYConfig;
import com.xy.sdk.common.download.ApkDownLoad;
import com.xy.sdk.common.util.PreferenceUtil;
import com.xy.sdk.util.AppUtil;
import com.xy.sdk.util.ToastUtil;

public abstract class JSInterface {
    protected Activity activity;
    private WebView mWebView;
    /**
     * Request code for the storage permission request made in downloadGame, so the result can be
     * matched to it.
     */
    public static final int XYYOU_PERMISSIONS_WRITE_EXTERNAL_STORAGE = 255566;
    /**
     * Holds the second field of the last downloadGame call that had to wait for storage
     * permission. It is "" until such a call happens.
     */
    public static String downName = "";


    public JSInterface(Activity activity, WebView webView) {
        this.activity = activity;
        this.mWebView = webView;
    }

    @JavascriptInterface
    public void close() {
        // The teardown runs in this order: detach from the parent, blank the page, stop loading,
        // drop the clients, then destroy. After that the activity is finished and the process is
        // ended.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // mWebView is set to null at the end, so a second close() does nothing.
                if (mWebView != null) {
                    mWebView.clearHistory();
                    ((ViewGroup) mWebView.getParent()).removeView(mWebView);
                    mWebView.loadUrl("about:blank");
                    mWebView.stopLoading();
                    mWebView.setWebChromeClient(null);
                    mWebView.setWebViewClient(null);
                    mWebView.destroy();
                    mWebView = null;
                    activity.finish();
                    System.exit(0);
                }
            }
        });

    }

    /**
     * JS存储 key,value
     */
    @JavascriptInterface
    public void setData(String key, String value) {
        PreferenceUtil.setData(this.activity, key, value);
    }

    /**
     * 根据key获取存留的value
     */
    @JavascriptInterface
    public String getData(String key) {
        // Any exception from PreferenceUtil is swallowed, and the page gets "" instead.
        String re = "";
        try {
            re = PreferenceUtil.getData(this.activity, key);
        } catch (Exception e) {

        }
        return re;
    }

    /**
     * 根据key删除数据
     */
    @JavascriptInterface
    public void removeData(String key) {
        PreferenceUtil.removeData(this.activity, key);
    }

    /**
     * 清除SharedPreferences
     */
    @JavascriptInterface
    public void clearData() {
        PreferenceUtil.clearData(this.activity);
    }

    @JavascriptInterface
    public void clearCookie() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The CookieSyncManager instance is created before CookieManager is used, as older
                // Android versions require.
                CookieSyncManager.createInstance(mWebView.getContext());
                CookieManager.getInstance().removeAllCookie();
            }
        });
    }

    /**
     * 游戏包名
     */
    @JavascriptInterface
    public String checkGame(String packName) {
        return AppUtil.checkPackName(activity, packName);
    }

    /**
     * 下载游戏
     */
    @JavascriptInterface
    public void downloadGame(final String param) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // param must be exactly "package,target", for example "com.some.game,game.apk".
                // Any other number of comma-separated parts, or a page on another host, ends the
                // call silently.
                String[] p = param.split(",");
                //只有游戏页面可以下载或启动游戏
                if (p.length != 2 || !TextUtils.equals(Uri.parse(mWebView.getUrl()).getHost(),
                        Uri.parse(XYConfig.playGameUrl).getHost())) {
                    return;
                }
                // An installed package is launched directly, and nothing is downloaded.
                if (AppUtil.hasPackage(activity, p[0])) {
                    // 已安装
                    AppUtil.doStartApplicationWithPackageName(activity, p[0]);
                } else {
                    // 未安装，下载并安装
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        /*判断是否已经赋予权限*/
                        if (activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                            /*这里就是权限打开之后自己要操作的逻辑*/
                            ToastUtil.show(activity, "正在下载，请稍等...");
                            new ApkDownLoad(activity, p[1], "下载游戏", "", "").execute();
                        } else {
                            // The target is stored before the asynchronous permission request,
                            // because this call ends without downloading.
                            downName = p[1];
                            /*请求权限*/
                            activity.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    XYYOU_PERMISSIONS_WRITE_EXTERNAL_STORAGE);
                        }
                    } else {
                        // Below Android 6.0, storage permission is granted at install time, so the
                        // download starts at once.
                        ToastUtil.show(activity, "正在下载，请稍等...");
                        new ApkDownLoad(activity, p[1], "下载游戏", "", "").execute();
                    }
                }
            }
        });
    }
}
