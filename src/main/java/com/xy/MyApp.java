/*
 * Prepares process-wide SDK settings: onCreate fills a Bundle with the game id, per-platform ids
 * and keys, and feature switches, and hands it to XYSdk.initApplication before any activity is
 * created. attachBaseContext installs MultiDex first, and onTerminate asks the SDK to terminate.
 */
package com.xy;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.support.multidex.MultiDex;

import com.xy.h5game.BuildConfig;
import com.xy.sdk.common.XYSdk;

public class MyApp extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        Bundle bundle = new Bundle();
        // The same game id is set in MainActivity's settings; keep the two values in step.
        bundle.putString("gameId", "120");//游戏ID
        //-------各平台对应ID，没有给空字符串
        bundle.putInt("touTiaoAId",0);
        bundle.putString("touTiaoAppName","");
        bundle.putString("UCAppId","");
        bundle.putString("UCAppName","");
        bundle.putString("KuaiShouAppId","");
        bundle.putString("KuaiShouAppName","");
        // This id alone is a long taken from BuildConfig, so it is set by the build script rather
        // than in this file.
        bundle.putLong("BaiduAppId",BuildConfig.BaiduAppId);
        bundle.putString("BaiduAppKey","");
        bundle.putString("channelGameId","");
        bundle.putString("channelAppId","YOUR_CHANNEL_APP_ID");
        bundle.putString("channelAppKey","YOUR_CHANNEL_APP_KEY");       //渠道密钥
        bundle.putString("MIAPPID","");         //小米运行时appid
        bundle.putString("MIAPPKEY","");         //小米运行时appkey
        //---------
        bundle.putString("MEIZUAPPID","");             //魅族Appid
        bundle.putString("MEIZUAPPKEY","");         //魅族AppKEY
        bundle.putBoolean("isLoadAssets",false);//是否加载主项目assets目录下的文件
        bundle.putBoolean("isSimulator",false);//是否调用L模拟器
        bundle.putBoolean("isPush",false);//是否上传相关交互数据
        bundle.putBoolean("isGDT",false);//是否同步广点通支付
        bundle.putString("qqappid","");
        bundle.putString("wxappid","");
        bundle.putString("gameEntrance","");//游戏入口进入
        bundle.putInt("scale",100);//缩放尺寸
        XYSdk.getInstance().initApplication(this, bundle);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installing here, before onCreate, lets classes in secondary dex files load on older
        // devices before initApplication uses them.
        MultiDex.install(this);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // Android does not call onTerminate on real devices, so this cleanup cannot be relied on
        // when the process is killed.
        XYSdk.getInstance().terminate(this);
    }
}
