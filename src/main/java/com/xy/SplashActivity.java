/*
 * Splash screen that, when goToMainActivity is invoked, logs the event and switches to
 * MainActivity through the inherited goToActivity helper.
 */
package com.xy;

import com.xy.sdk.common.ui.BaseSplashActivity;
import com.xy.sdk.util.LogUtil;

public class SplashActivity extends BaseSplashActivity {

    /**
     * 执行进入游戏操作
     */
    @Override
    public void goToMainActivity() {
        LogUtil.e("SplashActivity     goToMainActivity");
        this.goToActivity(MainActivity.class);
    }
}
