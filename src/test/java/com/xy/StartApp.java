/*
 * Runs the full app start without a device and prints the end state instead of asserting. A
 * platform HTTP server serving stubs/platform/data starts on a free port and is published as
 * xy.server. SplashActivity is built to get the Intent it starts, and MainActivity is driven
 * through its lifecycle with that Intent. A wrapper listener records each SDK callback and
 * forwards it to the app's own listener. The looper advances until the WebView has a loaded URL or
 * 30 real seconds pass, printing dialog text as it changes, and then the toasts, dialogs, URL,
 * user agent and callbacks are printed.
 */
package com.xy;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.tencent.smtt.sdk.WebView;
import com.xy.h5game.R;
import com.xy.sdk.common.XYSdk;
import com.xy.sdk.common.callback.XYCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import platform.PlatformServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: Robolectric hosts the app as Android would. The platform stand-in answers on loopback,
 * MyApp is created from the manifest, the launcher opens MainActivity, and the main looper runs
 * until the game page is loaded; then what the screen holds is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Port 0 lets the OS choose a free port; the actual port is read back from getAddress().
        HttpServer server = PlatformServer.start(0, new File("stubs/platform/data"));
        System.setProperty("xy.server", "http://127.0.0.1:" + server.getAddress().getPort());
        try {
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            Intent next = shadowOf(splash).getNextStartedActivity();
            System.out.println("[start] splash finishing=" + splash.isFinishing() + ", opens " + next.getComponent().getClassName());

            // Only create() runs here, so the listener can be wrapped before start and resume fire
            // their callbacks.
            ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, next).create();
            final List<String> heard = new ArrayList<>();
            // The listener the app installed during onCreate. Each wrapper method records the
            // call, then forwards it, so the app reacts as it would without the wrapper.
            final XYCallback appListener = XYSdk.getInstance().XYListener;
            XYSdk.getInstance().XYListener = new XYCallback() {
                @Override
                public void onSuccess(int code, Bundle bundle) {
                    heard.add("onSuccess(" + code + ")");
                    appListener.onSuccess(code, bundle);
                }

                @Override
                public void onFail(int code, String msg) {
                    heard.add("onFail(" + code + ", " + msg + ")");
                    appListener.onFail(code, msg);
                }
            };
            MainActivity main = controller.start().postCreate(null).resume().visible().get();

            ViewGroup web = main.findViewById(R.id.ll_web);
            String label = "";
            // The deadline is in wall-clock time. Each round moves the looper one simulated second
            // and sleeps 200 ms so network threads can deliver.
            for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end; ) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                Thread.sleep(200);
                // Printed only on change, so each step of a countdown shows once.
                String now = texts(ShadowDialog.getLatestDialog());
                if (!now.equals(label)) {
                    System.out.println("[start] HUD: " + (label = now));
                }
                // Stops once ll_web holds a WebView whose system view has recorded a load.
                if (web.getChildCount() > 0 && shadowOf((android.webkit.WebView) ((WebView) web.getChildAt(0)).getView()).getLastLoadedUrl() != null) {
                    break;
                }
            }
            shadowOf(Looper.getMainLooper()).idle();

            System.out.println("[start] activity: " + main.getClass().getName() + (main.isFinishing() ? " (finishing)" : ""));
            System.out.println("[start] toasts: " + ShadowToast.shownToastCount() + ", latest: " + ShadowToast.getTextOfLatestToast());
            // The LinkedHashSet drops repeats of a dialog listed more than once and keeps
            // first-shown order.
            for (Dialog dialog : new LinkedHashSet<>(ShadowDialog.getShownDialogs())) {
                System.out.println("[start] dialog " + dialog.getClass().getSimpleName() + (dialog.isShowing() ? " showing: " : " closed: ") + texts(dialog));
            }
            if (web.getChildCount() > 0) {
                WebView x5 = (WebView) web.getChildAt(0);
                System.out.println("[start] WebView url: " + shadowOf((android.webkit.WebView) x5.getView()).getLastLoadedUrl());
                System.out.println("[start] WebView user agent: " + x5.getSettings().getUserAgentString());
            } else {
                System.out.println("[start] no WebView");
            }
            System.out.println("[start] listener heard after onCreate: " + heard);
        } finally {
            // Runs even when a step above throws, so the port is released.
            server.stop(0);
        }
    }

    /**
     * Returns an empty string when there is no dialog or no window.
     */
    private static String texts(Dialog dialog) {
        StringBuilder out = new StringBuilder();
        if (dialog != null && dialog.getWindow() != null) {
            collect(dialog.getWindow().getDecorView(), out);
        }
        return out.toString().trim();
    }

    private static void collect(View view, StringBuilder out) {
        // Walks depth first in child order, adding each non-empty TextView as [text]. Empty
        // TextViews add nothing, since they are not ViewGroups. For example, two labels give "[a]
        // [b]" after trim.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append('[').append(((TextView) view).getText()).append("] ");
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
