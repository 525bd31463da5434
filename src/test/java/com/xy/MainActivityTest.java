/*
 * Checks MainActivity and the XYSdk singleton against AppTest's mock server. It covers the splash
 * handoff, the device values init reads, the config call and what it stores, and the handling of
 * config errors. It also covers the X5 startup wait, account switching, the recharge URL, role
 * upload, the login background image, the back key and lifecycle forwarding. listen() logs each
 * SDK callback as ok or fail plus its code, so tests compare the exact sequence. request(path)
 * drains recorded requests until one has the wanted path.
 */
package com.xy;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.QbSdk;
import com.xy.sdk.common.XYSDKInterface;
import com.xy.sdk.common.XYSdk;
import com.xy.sdk.common.bean.XYConfig;
import com.xy.sdk.common.callback.XYCallback;
import com.xy.sdk.common.callback.XYFlag;
import com.xy.sdk.common.util.PreferenceUtil;
import com.xy.sdk.common.util.SharedPreferencesUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTest {
    /**
     * Ordered callback log such as "ok" + XYFlag.loginSucc; tests compare its toString() with a
     * literal list.
     */
    private final List<String> heard = new ArrayList<>();

    private void listen() {
        XYSdk.getInstance().setXYListener(new XYCallback() {
            @Override
            public void onSuccess(int code, Bundle bundle) {
                heard.add("ok" + code);
            }

            @Override
            public void onFail(int code, String msg) {
                heard.add("fail" + code);
            }
        });
    }

    private RecordedRequest request(String path) throws Exception {
        // takeRequest consumes requests in arrival order, so skipped ones are gone for later
        // calls. Five seconds with no new request ends the search with an AssertionError.
        for (RecordedRequest r; (r = server.takeRequest(5, TimeUnit.SECONDS)) != null; ) {
            if (r.getRequestUrl().encodedPath().equals(path)) {
                return r;
            }
        }
        throw new AssertionError("no request to " + path);
    }

    @Test
    public void splashOpensMainActivity() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void initTakesConfigAndDeviceFactsAndStoresTheDeviceIdOnce() {
        Activity activity = launch();
        assertEquals("120", XYConfig.gameId);
        assertEquals(";android_xiaomi", XYConfig.extraUa);
        assertEquals(3, XYConfig.appVersion);
        assertEquals("1.3.1", XYConfig.appVersionName);
        // The format is width*height, digits only on each side, e.g. 480*800.
        assertTrue(XYConfig.res.matches("\\d+\\*\\d+"));
        // The first launch generated a non-empty device id and stored it through PreferenceUtil.
        assertEquals(XYConfig.imei, PreferenceUtil.getIMEI(activity));
        assertNotEquals("", XYConfig.imei);

        // With an id already stored, a second init must read it back instead of making a new one,
        // as the next asserts show.
        PreferenceUtil.setIMEI(activity, "stored-id");
        listen();
        XYSdk.getInstance().init(activity, new Bundle());
        assertEquals("stored-id", XYConfig.imei);
        // Init reports exactly one callback, the init success.
        assertEquals("[ok" + XYFlag.initSucc + "]", heard.toString());
    }

    @Test
    public void loginLoadsThePlayUrlAndStoresAChangedChannelVersion() throws Exception {
        MainActivity activity = launchLoaded();
        assertEquals("http://www.gamesite.example/h5/game/play?gameid=120", loadedUrl(activity));
        assertEquals("http://www.gamesite.example/pay", XYConfig.payUrl);
        assertEquals("1", XYConfig.vipLeft);
        // The launch's config request sends is_send=0 and the device id as equip.
        HttpUrl login = request("/h5/h5config").getRequestUrl();
        assertEquals("0", login.queryParameter("is_send"));
        assertEquals(XYConfig.imei, login.queryParameter("equip"));
        // The answer carried channelVersion "7", yet the launch stores none; only the explicit
        // login() below stores it.
        assertEquals("", PreferenceUtil.getWebChannelVersion(activity));

        listen();
        XYSdk.getInstance().login(activity);
        // login() answers asynchronously, so the looper runs until the loginSucc callback arrives.
        loopUntil(() -> heard.contains("ok" + XYFlag.loginSucc));
        assertEquals("7", PreferenceUtil.getWebChannelVersion(activity));
    }

    @Test
    public void loginWithAnErrorLoadsNothing() throws Exception {
        // errNo "1" marks the answer as failed even though a playUrl is present, so nothing may
        // load.
        answers.put("/h5/h5config", "{\"errNo\":\"1\",\"result\":{\"playUrl\":\"http://x.example/\"}}");
        MainActivity activity = launch();
        request("/h5/h5config");
        // A fixed full wait, so any late load would have built the WebView before the assert.
        loopUntil(() -> false);
        assertNull(webView(activity));
        listen();
        XYSdk.getInstance().login(activity);
        loopUntil(() -> heard.size() > 0);
        // Without an entry the server answers 404, covering the HTTP failure path; both the errNo
        // failure and the 404 report loginError.
        answers.remove("/h5/h5config");
        XYSdk.getInstance().login(activity);
        loopUntil(() -> heard.size() > 1);
        assertEquals("[fail" + XYFlag.loginError + ", fail" + XYFlag.loginError + "]", heard.toString());
    }

    @Test
    public void x5WaitToastsCountsDownThenLoads() throws Exception {
        // X5 set up once before in this process, so the app's own init waits out its countdown.
        boolean[] ready = {false};
        // Waits for onViewInitFinished before any activity exists, so the launches below meet an
        // already initialised X5.
        QbSdk.initX5Environment(RuntimeEnvironment.getApplication(), new QbSdk.PreInitCallback() {
            @Override
            public void onCoreInitFinished() {
            }

            @Override
            public void onViewInitFinished(boolean x5) {
                ready[0] = true;
            }
        });
        loopUntil(() -> ready[0]);
        // This first activity is torn down as soon as its toast appears, before its page loads;
        // the asserts below check that destroy cleared the SDK's mWebView.
        ActivityController<MainActivity> gone = Robolectric.buildActivity(MainActivity.class).setup();
        loopUntil(() -> ShadowToast.shownToastCount() > 0);
        gone.pause().stop().destroy();
        loopUntil(() -> false);
        Field web = XYSDKInterface.class.getDeclaredField("mWebView");
        web.setAccessible(true);
        assertNull(web.get(XYSdk.getInstance()));
        // Reset so the count below only sees the second launch's toast.
        ShadowToast.reset();
        MainActivity activity = launch();
        // Idles without moving the clock, so the toast is seen before the countdown advances.
        for (int i = 0; i < 200 && ShadowToast.shownToastCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals("正在加载游戏内核，请稍候...", ShadowToast.getTextOfLatestToast());
        // Two simulated seconds later a dialog shows a countdown label, and no WebView is built
        // yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ArrayList<View> label = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(label, "倒计时", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, label.size());
        assertNull(webView(activity));
        loopUntil(() -> loadedUrl(activity) != null);
        assertEquals(XYConfig.playGameUrl, loadedUrl(activity));
    }

    @Test
    public void switchAccountClearsCookiesAndLogsInAgain() throws Exception {
        MainActivity activity = launchLoaded();
        CookieManager.getInstance().setCookie("http://www.gamesite.example", "token=1");
        listen();
        XYSdk.getInstance().switchAccount(activity);
        // Both the flag and the cookie removal happen synchronously inside switchAccount, before
        // any callback arrives.
        assertTrue(XYSdk.getInstance().isChangeAccount);
        assertNull(CookieManager.getInstance().getCookie("http://www.gamesite.example"));
        loopUntil(() -> heard.size() > 1);
        // Logout success comes first, then the fresh login's success.
        assertEquals("[ok" + XYFlag.logoutSucc + ", ok" + XYFlag.loginSucc + "]", heard.toString());
    }

    @Test
    public void rechargeLoadsThePayPageWithTheOrder() throws Exception {
        MainActivity activity = launchLoaded();
        Bundle order = new Bundle();
        order.putString(XYFlag.productName, "元宝 x10");
        order.putString(XYFlag.payMoney, "6");
        // The & must be encoded by the app, since it reads back as one intact parameter value.
        order.putString(XYFlag.kingNetOrderId, "o&1");
        XYSdk.getInstance().recharge(activity, order);
        Uri pay = Uri.parse(loadedUrl(activity));
        // Host plus path is compared so the query string does not affect this check.
        assertEquals("www.gamesite.example/pay", pay.getHost() + pay.getPath());
        assertEquals("元宝 x10", pay.getQueryParameter("productName"));
        assertEquals("o&1", pay.getQueryParameter("xyOrderId"));
        // A roleId missing from the Bundle still appears in the URL, with an empty value.
        assertEquals("", pay.getQueryParameter("roleId"));

        // With an empty pay URL, recharge reports payError and the WebView keeps the earlier pay
        // page.
        XYConfig.payUrl = "";
        listen();
        XYSdk.getInstance().recharge(activity, order);
        assertEquals("[fail" + XYFlag.payError + "]", heard.toString());
        assertEquals(pay.toString(), loadedUrl(activity));
    }

    @Test
    public void uploadUserInfoSendsTheRoleAndToastsAFailure() throws Exception {
        MainActivity activity = launch();
        Bundle role = new Bundle();
        role.putString(XYFlag.roleId, "r9");
        role.putString(XYFlag.roleLevl, "12");
        XYSdk.getInstance().uploadUserInfo(activity, 2, role);
        // No answer is set for this path, so the server returns 404 and the app shows its network
        // failure toast.
        HttpUrl sent = request("/h5/api/reglog").getRequestUrl();
        assertEquals("120", sent.queryParameter("gameid"));
        assertEquals("2", sent.queryParameter("type"));
        assertEquals("r9", sent.queryParameter("roleId"));
        assertEquals("12", sent.queryParameter("roleLevl"));
        loopUntil(() -> "网络连接失败，请检查网络".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("网络连接失败，请检查网络", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loginBackgroundSavesTheImageUrl() throws Exception {
        // The stray x around the JSON checks that the app finds the object inside other text; the
        // assertion shows msg joined onto a fixed image base URL.
        answers.put("/h5/xyydataapi/getRegisterImg", "x{\"status\":1,\"msg\":\"/bg/1.png\"}x");
        MainActivity activity = launchLoaded();
        assertEquals("http://static.sdk-images.example/cnbg/1.png", SharedPreferencesUtil.getParam(activity, XYFlag.loginBgUrl, ""));

        SharedPreferencesUtil.setParam(activity, XYFlag.loginBgUrl, "kept");
        // An answer without msg must leave the saved value untouched.
        answers.put("/h5/xyydataapi/getRegisterImg", "{status:1}");
        // onCreate is called again by hand only to trigger a fresh image request.
        XYSdk.getInstance().onCreate(activity, null);
        request("/h5/xyydataapi/getRegisterImg");
        loopUntil(() -> false);
        assertEquals("kept", SharedPreferencesUtil.getParam(activity, XYFlag.loginBgUrl, ""));
    }

    @Test
    public void backKeyLeaves() {
        MainActivity activity = launch();
        stopExit();
        try {
            // The back key ends in System.exit, which stopExit turns into a SecurityException; the
            // activity is already finishing by then.
            activity.onBackPressed();
            fail();
        } catch (SecurityException exit) {
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void lifecycleReachesTheWebViewAndDestroyFreesIt() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        loopUntil(() -> loadedUrl(controller.get()) != null);
        android.webkit.WebView web = systemView(controller.get());
        // Activity pause and resume must be forwarded to the system WebView's onPause and
        // onResume.
        controller.pause().resume();
        assertTrue(shadowOf(web).wasOnPauseCalled() && shadowOf(web).wasOnResumeCalled());
        controller.pause().stop().destroy();
        assertTrue(shadowOf(web).wasDestroyCalled());
        Field field = XYSDKInterface.class.getDeclaredField("mWebView");
        field.setAccessible(true);
        assertNull(field.get(XYSdk.getInstance()));
    }
}
