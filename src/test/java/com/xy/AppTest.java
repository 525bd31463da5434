/*
 * Sets up a shared base for the Robolectric tests. Before each test a MockWebServer starts, and
 * its dispatcher answers each request from the answers map by exact path. Its root URL goes into
 * the xy.server system property, and XYSdk's static holder is cleared by reflection. Helpers
 * launch MainActivity, advance the main looper until a condition holds, and read the loaded URL
 * from the X5 WebView's system view. stopExit turns System.exit into an exception, and stopServer
 * undoes the property and the security manager.
 */
package com.xy;

import android.os.Looper;
import android.view.ViewGroup;

import com.tencent.smtt.sdk.WebView;
import com.xy.h5game.R;
import com.xy.sdk.common.XYSdk;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.security.Permission;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.robolectric.Shadows.shadowOf;

/** Runs the app against a local server that the Soul setting points it at; answers are set per path. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected final MockWebServer server = new MockWebServer();
    /**
     * Maps a path to a JSON body. The dispatcher reads it on every request, so a test may add or
     * remove entries before launching; a path with no entry gets a 404.
     */
    protected final Map<String, String> answers = new HashMap<>();

    @Before
    public void startServer() throws Exception {
        answers.put("/h5/h5config", "{\"errNo\":\"0\",\"result\":{\"playUrl\":\"http://www.gamesite.example/h5/game/play?gameid=120\","
                + "\"channelVersion\":\"7\",\"payType\":\"1\",\"payUrl\":\"http://www.gamesite.example/pay\",\"vipLeft\":\"1\"}}");
        answers.put("/h5/xyydataapi/getAndroidVersion", "{\"errNo\":\"0\",\"result\":{\"res\":{\"version\":\"3\",\"status\":\"1\",\"down_url\":\"http://d.example/a.apk\"}}}");
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Matching uses only the encoded path, so query parameters such as is_send or
                // equip never change which answer is served.
                String body = answers.get(request.getRequestUrl().encodedPath());
                return body == null ? new MockResponse().setResponseCode(404) : new MockResponse().setBody(body);
            }
        });
        server.start();
        // Published after start() so url() carries the bound port; url("/") gives the trailing
        // slash.
        System.setProperty("xy.server", server.url("/").toString());
        // Sets the static xysdkInterface field to null so a test does not start with an instance
        // left over from an earlier test.
        java.lang.reflect.Field instance = XYSdk.class.getDeclaredField("xysdkInterface");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @After
    public void stopServer() throws Exception {
        // Removes any manager installed by stopExit first, so the shutdown and later tests run
        // without exit checks.
        System.setSecurityManager(null);
        System.clearProperty("xy.server");
        server.shutdown();
    }

    protected MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Runs the main looper, one second of its clock at a time, until the condition holds. */
    protected static void loopUntil(Callable<Boolean> done) throws Exception {
        // Gives up silently after 100 rounds (100 simulated seconds plus about 5 real seconds), so
        // callers assert afterwards. A never-true condition makes this a fixed wait. The real
        // sleep lets network threads deliver and post their results.
        for (int i = 0; i < 100 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(50);
        }
        // A final idle runs anything posted in the last round or when the condition turned true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The app's WebView in ll_web, or null before it is built. */
    protected static WebView webView(MainActivity activity) {
        ViewGroup web = activity.findViewById(R.id.ll_web);
        // Assumes the only child of ll_web, when present, is the X5 WebView.
        return web.getChildCount() == 0 ? null : (WebView) web.getChildAt(0);
    }

    protected static android.webkit.WebView systemView(MainActivity activity) {
        return (android.webkit.WebView) webView(activity).getView();
    }

    protected static String loadedUrl(MainActivity activity) {
        // Null before the WebView exists; afterwards, the last URL its shadow recorded, which may
        // still be null.
        return webView(activity) == null ? null : shadowOf(systemView(activity)).getLastLoadedUrl();
    }

    /** Launches MainActivity and runs it until the game page is loaded. */
    protected MainActivity launchLoaded() throws Exception {
        final MainActivity activity = launch();
        loopUntil(() -> loadedUrl(activity) != null);
        return activity;
    }

    /** Turns System.exit into an exception, so a test can reach the app's exits. */
    protected static void stopExit() {
        // checkPermission is left empty so every other check passes and only exit is refused.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
    }
}
