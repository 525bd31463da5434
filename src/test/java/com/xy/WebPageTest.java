/*
 * Tests the page side of MainActivity. It covers the JSInterface registered on the system WebView
 * under XYFunction.JS_NAME and the WebViewClient, which rewrites the play URL, handles payment
 * schemes, hides the HUD, offers reconnects and caches requests. It also covers the
 * WebChromeClient file chooser. bridge() launches the loaded activity and keeps it and its WebView
 * in fields, so client() and install() depend on it having run first.
 */
package com.xy;

import android.app.*;
import android.content.*;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.net.http.*;
import android.webkit.*;
import com.xy.sdk.common.bean.XYConfig;
import com.xy.sdk.common.download.*;
import com.xy.sdk.common.web.*;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.*;
import java.net.URLDecoder;
import java.util.*;
import java.util.concurrent.TimeUnit;
import okhttp3.mockwebserver.RecordedRequest;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class WebPageTest extends AppTest {
    private MainActivity a;
    private WebView w;

    private JSInterface bridge() throws Exception {
        a = launchLoaded();
        w = systemView(a);
        // Reads back the object the app passed to addJavascriptInterface under JS_NAME.
        return (JSInterface) shadowOf(w).getJavascriptInterface(XYFunction.JS_NAME);
    }

    private WebViewClient client() throws Exception {
        bridge();
        return shadowOf(w).getWebViewClient();
    }

    /**
     * Adds a package with a launcher activity to the shadow package manager so checkGame and
     * downloadGame can find and start it.
     */
    private ComponentName install(String pkg) throws Exception {
        ShadowPackageManager pm = shadowOf(a.getPackageManager());
        PackageInfo p = new PackageInfo();
        p.packageName = pkg;
        pm.installPackage(p);
        ComponentName c = new ComponentName(pkg, pkg + ".Main");
        pm.addActivityIfNotPresent(c);
        IntentFilter f = new IntentFilter(Intent.ACTION_MAIN);
        f.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(c, f);
        return c;
    }

    @Test
    public void keepsPageDataAndClearsCookies() throws Exception {
        JSInterface js = bridge();
        // After removeData or clearData, getData returns an empty string, not null.
        js.setData("k", "v");
        js.setData("j", "w");
        js.removeData("k");
        assertEquals("", js.getData("k"));
        assertEquals("w", js.getData("j"));
        js.clearData();
        assertEquals("", js.getData("j"));
        com.tencent.smtt.sdk.CookieManager.getInstance().setCookie("http://www.gamesite.example", "t=1");
        js.clearCookie();
        assertNull(com.tencent.smtt.sdk.CookieManager.getInstance().getCookie("http://www.gamesite.example"));
    }

    @Test
    public void checkGame() throws Exception {
        JSInterface js = bridge();
        install("com.game.a");
        assertEquals("true", js.checkGame("com.game.a"));
        assertEquals("false", js.checkGame("com.game.b"));
    }

    @Test
    public void downloadLaunchesInstalled() throws Exception {
        JSInterface js = bridge();
        ComponentName c = install("com.game.a");
        // A bare package name, with no URL after a comma, does nothing: no launch and no
        // permission request.
        js.downloadGame("com.game.a");
        assertNull(shadowOf(a).getNextStartedActivity());
        assertNull(shadowOf(a).getLastRequestedPermission());
        // In the package,url form, an installed package is launched instead of downloaded.
        js.downloadGame("com.game.a," + server.url("/g.apk"));
        assertEquals(c, shadowOf(a).getNextStartedActivity().getComponent());
        // Once the WebView has loaded another host, the same call starts nothing.
        w.loadUrl("http://other.example/");
        js.downloadGame("com.game.a," + server.url("/g.apk"));
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void downloadAsksThenEnqueues() throws Exception {
        JSInterface js = bridge();
        String apk = server.url("/g.apk").toString();
        // Without permission, the URL is stored in the static downName and permission is requested
        // with code 255566. UpdateTest's permission result later queues a download from that
        // field.
        js.downloadGame("com.game.b," + apk);
        assertEquals(apk, JSInterface.downName);
        ShadowActivity.PermissionsRequest p = shadowOf(a).getLastRequestedPermission();
        assertEquals(255566, p.requestCode);
        assertEquals(WRITE_EXTERNAL_STORAGE, p.requestedPermissions[0]);
        shadowOf(a.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        // With permission, the same call queues exactly one download of the URL and stores its id.
        js.downloadGame("com.game.b," + apk);
        ShadowDownloadManager dm = shadowOf(a.getSystemService(DownloadManager.class));
        assertEquals(1, dm.getRequestCount());
        long id = PreferencesUtils.getLong(a, ApkDownLoad.APK_DOWNLOAD_ID);
        assertEquals(Uri.parse(apk), shadowOf(dm.getRequest(id)).getUri());
    }

    @Test
    public void closeEndsPage() throws Exception {
        JSInterface js = bridge();
        stopExit();
        // close ends in System.exit; before that, it finishes the activity and empties ll_web.
        assertThrows(SecurityException.class, js::close);
        assertTrue(a.isFinishing());
        assertNull(webView(a));
    }

    @Test
    public void playUrlGetsSysinfo() throws Exception {
        WebViewClient c = client();
        String play = "http://www.gamesite.example/h5/game/play?gameid=120";
        // Overridden: the play URL is reloaded with &sysinfo= and URL-encoded JSON appended.
        assertTrue(c.shouldOverrideUrlLoading(w, play));
        String url = loadedUrl(a);
        assertTrue(url, url.startsWith(play + "&sysinfo="));
        // The offset play.length() + 9 skips the 9 characters of "&sysinfo=".
        JSONObject o = new JSONObject(URLDecoder.decode(url.substring(play.length() + 9), "UTF-8"));
        for (String k : "ram cpuModel cpuFrequency mobileModel resolution androidSDK appVersion".split(" ")) {
            assertTrue(k, o.has(k));
        }
        assertEquals("1.3.1", o.get("appVersion"));
        // A URL that already carries sysinfo is not overridden, so the rewrite does not repeat.
        assertFalse(c.shouldOverrideUrlLoading(w, url));
        assertEquals(url, loadedUrl(a));
    }

    @Test
    public void payLink() throws Exception {
        WebViewClient c = client();
        String pay = "alipays://platformapi/startapp?appId=1";
        // A non-http scheme is opened with ACTION_VIEW. Once checkActivities makes an unhandled
        // Intent fail, the app shows a toast instead.
        assertTrue(c.shouldOverrideUrlLoading(w, pay));
        assertTrue(new Intent(Intent.ACTION_VIEW, Uri.parse(pay)).filterEquals(shadowOf(a).getNextStartedActivity()));
        shadowOf(a.getApplication()).checkActivities(true);
        assertTrue(c.shouldOverrideUrlLoading(w, pay));
        assertEquals("请检查是否安装客户端！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void finishedPageDismissesHud() throws Exception {
        WebViewClient c = client();
        Dialog hud = ShadowDialog.getLatestDialog();
        assertTrue(hud.isShowing());
        c.onPageFinished(w, loadedUrl(a));
        assertFalse(hud.isShowing());
    }

    @Test
    public void loadErrorOffersReconnect() throws Exception {
        WebViewClient c = client();
        String url = "http://www.gamesite.example/down";
        // A connection error shows an alert; its negative button closes it and reloads the failed
        // URL.
        c.onReceivedError(w, WebViewClient.ERROR_CONNECT, "down", url);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(d.isShowing());
        assertEquals("网络断开，请重新连接！", shadowOf(d).getMessage().toString());
        d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(d.isShowing());
        assertEquals(url, loadedUrl(a));
    }

    @Test
    public void sslCancelled() throws Exception {
        boolean[] done = {false};
        // Only cancel is overridden, so the test passes only if the client cancels on an SSL
        // error.
        client().onReceivedSslError(w, new SslErrorHandler() {
            @Override
            public void cancel() {
                done[0] = true;
            }
        }, new SslError(SslError.SSL_UNTRUSTED, new SslCertificate("a", "b", "", ""), "u"));
        assertTrue(done[0]);
    }

    @Test
    public void cacheSkipsGame65AndJs() throws Exception {
        WebViewClient c = client();
        answers.put("/a.png", "png");
        String png = "http://www.gamesite.example/a.png";
        // Drains earlier requests so the counts below start at zero.
        hits();
        // With gameId 65 the client returns null and fetches nothing. With 120 it fetches the PNG
        // once and returns a response, and a .js URL returns null.
        XYConfig.gameId = "65";
        assertNull(c.shouldInterceptRequest(w, png));
        assertEquals(0, hits());
        XYConfig.gameId = "120";
        assertNotNull(c.shouldInterceptRequest(w, png));
        assertEquals(1, hits());
        answers.put("/a.js", "js");
        assertNull(c.shouldInterceptRequest(w, "http://www.gamesite.example/a.js"));
    }

    private int hits() throws Exception {
        int n = 0;
        // Waits up to 300 ms for each request, so a fetch made on another thread is still counted.
        for (RecordedRequest r; (r = server.takeRequest(300, TimeUnit.MILLISECONDS)) != null; ) {
            n += r.getPath().equals("/a.png") ? 1 : 0;
        }
        return n;
    }

    @Test
    public void fileChooser() throws Exception {
        bridge();
        List<Uri[]> got = new ArrayList<>();
        WebChromeClient chrome = shadowOf(w).getWebChromeClient();
        // Starts an image chooser with code 122. An OK result with data hands the callback a
        // one-element array and clears the static callback field.
        assertTrue(chrome.onShowFileChooser(w, got::add, null));
        ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(122, r.requestCode);
        assertEquals("image/*", r.intent.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getType());
        Uri img = Uri.parse("content://media/1");
        shadowOf(a).receiveResult(r.intent, Activity.RESULT_OK, new Intent().setData(img));
        assertArrayEquals(new Uri[]{img}, got.get(0));
        assertNull(BaseWebChromeClient.mUploadCallbackAboveL);
        chrome.onShowFileChooser(w, got::add, null);
        // A cancelled result hands the callback null.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertNull(got.get(1));
    }
}
