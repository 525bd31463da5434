/*
 * Robolectric tests of app start-up and of the request callback's failure path. The first test
 * expects MyApp.onCreate to reset isPush, set appId and aid, and take the OAID from ANDROID_ID
 * when none is stored, saving it; a later start must keep that value. The second expects a failed
 * request to show the network-error toast and never reach onSuccess.
 */
package com.xy;

import android.provider.Settings;

import com.google.gson.reflect.TypeToken;
import com.xy.sdk.common.bean.XYConfig;
import com.xy.sdk.common.util.PreferenceUtil;
import com.xy.sdk.network.XYJsonCallback;
import com.xy.sdk.network.bean.XYCommonResp;
import com.ys.soul.Soul;
import com.ys.soul.model.Response;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

public class AppStartTest extends AppTest {

    @Test
    public void processStartSetsConfigAndKeepsTheOaid() {
        MyApp app = (MyApp) RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-oaid");
        // Clearing the stored OAID makes the first start take it from ANDROID_ID.
        PreferenceUtil.setOAID(app, "");
        // isPush is set to true first, so the assertion below shows that onCreate sets it back to
        // false.
        XYConfig.isPush = true;
        app.onCreate();
        assertFalse(XYConfig.isPush);
        assertEquals("YOUR_APP_KEY", XYConfig.appId);
        assertEquals("YOUR_AID", XYConfig.aid);
        assertEquals("device-oaid", XYConfig.oaid);
        assertEquals("device-oaid", PreferenceUtil.getOAID(app));

        // Changing ANDROID_ID shows that the second start keeps the stored OAID instead of reading
        // the device again.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "other");
        app.onCreate();
        assertEquals("device-oaid", XYConfig.oaid);
    }

    @Test
    public void failedRequestToastsTheNetworkError() throws Exception {
        Soul.loopGet("https://www.gamesdk.example/missing").execute(
                new XYJsonCallback<XYCommonResp<Object>>(new TypeToken<XYCommonResp<Object>>() {
                }, RuntimeEnvironment.getApplication()) {
                    @Override
                    public void onSuccess(Response<XYCommonResp<Object>> response) {
                        fail();
                    }
                });
        // The request finishes asynchronously, so the test polls with the helper inherited from
        // AppTest until a toast is shown, then checks its text.
        loopUntil(() -> ShadowToast.shownToastCount() > 0);
        assertEquals("网络连接失败，请检查网络", ShadowToast.getTextOfLatestToast());
    }
}
