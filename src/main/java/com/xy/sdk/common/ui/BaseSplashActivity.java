/*
 * Forwards onCreate, onResume, onNewIntent and onPause to XYSdk's launcher hooks. When
 * onLauncherCreate returns false, the subclass's goToMainActivity runs at once; when it returns
 * true, goToMainActivity is not called from here.
 */
package com.xy.sdk.common.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.xy.sdk.common.XYSdk;

/**
 * 启动页：先交给SDK处理，SDK不接管时直接进入游戏
 */
public abstract class BaseSplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!XYSdk.getInstance().onLauncherCreate(this)) {
            goToMainActivity();
        }
    }

    /**
     * 执行进入游戏操作
     */
    public abstract void goToMainActivity();

    /**
     * 打开下一个页面并关闭启动页
     */
    public void goToActivity(Class<?> cls) {
        // Finishing the splash after starting the target keeps Back from returning to it.
        startActivity(new Intent(this, cls));
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        XYSdk.getInstance().onLauncherResume(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        XYSdk.getInstance().onLauncherNewIntent(this, intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        XYSdk.getInstance().onLauncherPause(this);
    }
}
