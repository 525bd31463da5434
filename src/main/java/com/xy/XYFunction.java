/*
 * Implements the channel side of the SDK on top of XYSDKInterface and reports each outcome to
 * XYListener with an XYFlag code. onCreate can fetch the login background, then starts the update
 * check and login. A successful getLogin loads XYConfig.playGameUrl into the WebView before
 * loginSucc is reported. Switching account clears the WebView cookies, reports logout and runs
 * login again. Recharge and role reporting turn the caller's Bundle into query parameters:
 * recharge adds them to the pay page URL, and uploadUserInfo sends them with the reglog request.
 * The WebView gets a client that hides the loading view when a page finishes, plus the JS bridge,
 * and onActivityResult passes a chosen file back to the upload callback held by
 * BaseWebChromeClient.
 */
package com.xy;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebView;
import com.xy.sdk.common.XYSDKInterface;
import com.xy.sdk.common.bean.XYConfig;
import com.xy.sdk.common.callback.XYCallback;
import com.xy.sdk.common.callback.XYFlag;
import com.xy.sdk.common.web.BaseWebChromeClient;
import com.xy.sdk.common.web.BaseWebViewClient;
import com.xy.sdk.common.web.JSInterface;
import com.xy.sdk.network.ApiService;
import com.xy.sdk.network.XYJsonCallback;
import com.xy.sdk.network.bean.XYCommonResp;
import com.xy.sdk.util.LogUtil;
import com.ys.soul.Soul;
import com.ys.soul.model.Response;

/**
 * The channel class that XYSdk loads by name: logs in through the h5config request, loads the game
 * page and forwards the channel's calls to the page and the platform.
 */
public class XYFunction extends XYSDKInterface {

    /** The name under which the page calls the JS bridge: window.XYSDK.setData(...). */
    public static final String JS_NAME = "XYSDK";

    /**
     * Reports initSucc right after the base init, without waiting on any request.
     */
    @Override
    public void init(Activity activity, Bundle bundle) {
        super.init(activity, bundle);
        XYListener.onSuccess(XYFlag.initSucc, null);
    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        super.onCreate(activity, savedInstanceState);
        // The background is fetched only when isGetWebBg is set; the update check and login are
        // started after it on every create.
        if (XYConfig.isGetWebBg) {
            downLoadLoginBg(activity);
        }
        checkUpdate(activity);
        login(activity);
    }

    @Override
    public void login(final Activity activity) {
        // isPush is sent as "1" or "0". On success the game page is loaded before loginSucc goes
        // out. On failure no page is loaded and the message is passed on with loginError.
        getLogin(activity, XYConfig.isPush ? "1" : "0", new XYCallback() {
            @Override
            public void onSuccess(int code, Bundle bundle) {
                loadUrl(activity, XYConfig.playGameUrl);
                XYListener.onSuccess(XYFlag.loginSucc, null);
            }

            @Override
            public void onFail(int code, String msg) {
                XYListener.onFail(XYFlag.loginError, msg);
            }
        });
    }

    @Override
    public void switchAccount(Activity activity) {
        // The inherited flag is set first, and the WebView cookies are cleared before logout is
        // reported, so the next login does not carry the previous account's cookies.
        isChangeAccount = true;
        CookieSyncManager.createInstance(activity);
        CookieManager.getInstance().removeAllCookie();
        XYListener.onSuccess(XYFlag.logoutSucc, null);
        login(activity);
    }

    @Override
    public void recharge(Activity activity, Bundle bundle) {
        // With no pay URL the call fails with payError and a message asking the player to log in
        // first, and nothing is loaded.
        if (TextUtils.isEmpty(XYConfig.payUrl)) {
            XYListener.onFail(XYFlag.payError, "请先登录");
            return;
        }
        Uri.Builder builder = Uri.parse(XYConfig.payUrl).buildUpon();
        // All eight keys are always appended, and a missing key becomes an empty value; for
        // example, a Bundle holding only payMoney gives eight parameters, seven of them empty.
        // Parameters already in payUrl are kept, because buildUpon appends to them.
        for (String key : new String[]{XYFlag.productName, XYFlag.payMoney, XYFlag.kingNetOrderId, XYFlag.kingNetCallBackUrl,
                XYFlag.serverId, XYFlag.serverName, XYFlag.roleId, XYFlag.roleName}) {
            builder.appendQueryParameter(key, bundle.getString(key, ""));
        }
        loadUrl(activity, builder.build().toString());
    }

    @Override
    public void uploadUserInfo(Activity activity, int type, Bundle bundle) {
        // Sends the game, app and device ids and the type as text, so type 2 becomes "2", plus
        // five role fields from the Bundle, with "" for each missing field. The reply is only
        // logged by errNo, and nothing is reported to XYListener.
        Soul.loopGet(ApiService.reglog)
                .params("gameid", XYConfig.gameId)
                .params("appid", XYConfig.appId)
                .params("equip", XYConfig.imei)
                .params("type", type + "")
                .params(XYFlag.serverId, bundle.getString(XYFlag.serverId, ""))
                .params(XYFlag.serverName, bundle.getString(XYFlag.serverName, ""))
                .params(XYFlag.roleId, bundle.getString(XYFlag.roleId, ""))
                .params(XYFlag.roleName, bundle.getString(XYFlag.roleName, ""))
                .params(XYFlag.roleLevl, bundle.getString(XYFlag.roleLevl, ""))
                .execute(new XYJsonCallback<XYCommonResp<Object>>(new TypeToken<XYCommonResp<Object>>() {
                }, activity) {
                    @Override
                    public void onSuccess(Response<XYCommonResp<Object>> response) {
                        LogUtil.e("reglog errNo = " + response.body().errNo);
                    }
                });
    }

    @Override
    protected void initWebView(Activity activity) {
        super.initWebView(activity);
        // These clients are set after super.initWebView, so they are the ones in effect.
        // onPageFinished keeps the base behaviour and then hides the loading view.
        mWebView.setWebViewClient(new BaseWebViewClient(activity) {
            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                dismissLoading();
            }
        });
        mWebView.setWebChromeClient(new BaseWebChromeClient(activity));
        // The bridge is an empty subclass of JSInterface, so the page gets JSInterface's behaviour
        // unchanged under JS_NAME.
        mWebView.addJavascriptInterface(new JSInterface(activity, mWebView) {
        }, JS_NAME);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        super.onActivityResult(activity, requestCode, resultCode, data);
        // Other request codes stop after the base handling.
        if (requestCode != XYConfig.FILE_CHOOSER_REQUEST_CODE) {
            return;
        }
        // A cancelled pick, a result other than OK or a missing Intent gives null, which the
        // WebView treats as no file chosen.
        Uri result = data == null || resultCode != Activity.RESULT_OK ? null : data.getData();
        // The newer callback takes an array and the older one a single Uri. Only one is answered,
        // the newer one if both are set, and it is cleared at once so a later result cannot reach
        // a stale callback.
        if (BaseWebChromeClient.mUploadCallbackAboveL != null) {
            BaseWebChromeClient.mUploadCallbackAboveL.onReceiveValue(result == null ? null : new Uri[]{result});
            BaseWebChromeClient.mUploadCallbackAboveL = null;
        } else if (BaseWebChromeClient.mUploadMessage != null) {
            BaseWebChromeClient.mUploadMessage.onReceiveValue(result);
            BaseWebChromeClient.mUploadMessage = null;
        }
    }
}
