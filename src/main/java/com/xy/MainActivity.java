/*
 * Hosts the game screen: onCreate applies a transition animation, shows its layout, gathers
 * startup settings into a Bundle, registers an XYSdk listener, then initializes the SDK with those
 * settings before passing onCreate along. Each later lifecycle, result, permission, configuration,
 * focus and save-state override calls the superclass first and then forwards the same arguments to
 * the XYSdk singleton. Back is the only event that skips the superclass and goes straight to the
 * SDK's exitApp.
 */
package com.xy;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.xy.h5game.R;
import com.xy.sdk.common.XYSdk;
import com.xy.sdk.common.callback.XYCallback;
import com.xy.sdk.common.util.ResourcesId;

public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //设置屏幕切换动画
        overridePendingTransition(ResourcesId.getResourcesId(this,"anim", "xyyou_fade_in"),ResourcesId.getResourcesId(this,"anim", "xyyou_fade_out"));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        //以下是项目初始化的信息
        Bundle bundle = new Bundle();
        bundle.putInt("scale",100);//缩放尺寸，无需改变
        bundle.putString("gameId","120");//游戏ID，以此ID判断拉取哪款游戏
        bundle.putString("etype","android");//独代上传的用户渠道
        bundle.putString("extraUa",";android_xiaomi");//追加在User-Agent后面的内容
        bundle.putString("ginger","one");//SDK配置服务器地址的前缀
        bundle.putString("pushPid","");//推送信息所使用的包名
        bundle.putString("productName","元宝");//产品名称，元宝、金币等内容
        bundle.putBoolean("isLandscape",false);//是否横屏运行
        bundle.putBoolean("isSimulator",false);//是否调用L模拟器
        bundle.putBoolean("isLoadAssets",false);//是否加载assets文件夹下index.html文件
        bundle.putBoolean("mustWebGL",false);//是否必须要求GL支持，不支持则会弹窗提示
        bundle.putBoolean("isPCLogin",false);//是否必须使用手机号验证码登录
        bundle.putBoolean("isPirate",false);//是否盗版游戏
        bundle.putBoolean("isShowXYPlatform",true);//启动时候是否显示开启影游平台，制定固定启动其它游戏时候使用
        bundle.putBoolean("isGetWebBg",true);//是否使用网络拉取的背景，如果不拉去则使用内置的
        bundle.putBoolean("isLinkTest",false);//是否为测试服

        // The listener is set before init runs; both handlers are empty, so any success code or
        // failure message reported through it is dropped.
        XYSdk.getInstance().setXYListener(new XYCallback(){
            @Override
            public void onSuccess(int code, Bundle bundle) {
            }
            @Override
            public void onFail(int code, String msg) {
            }
        });
        // Must stay before the onCreate forwarding below so the SDK has its settings when it sees
        // the creation event.
        XYSdk.getInstance().init(MainActivity.this, bundle);
        // savedInstanceState is null on a fresh launch and holds the saved Bundle after the
        // activity is recreated.
        XYSdk.getInstance().onCreate(this, savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        XYSdk.getInstance().onResume(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        XYSdk.getInstance().onStart(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        XYSdk.getInstance().onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        XYSdk.getInstance().onStop(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        XYSdk.getInstance().onRestart(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        XYSdk.getInstance().onNewIntent(this,intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int responseCode, Intent intent) {
        super.onActivityResult(requestCode, responseCode, intent);
        // Request and result codes are passed unchanged so the SDK can match results to the
        // requests it started.
        XYSdk.getInstance().onActivityResult(this,requestCode,responseCode,intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        XYSdk.getInstance().onDestroy(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        XYSdk.getInstance().onRequestPermissionsResult(this,requestCode,permissions,grantResults);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Android calls this only for changes the manifest marks as handled; other changes
        // recreate the activity, which runs init again in onCreate.
        XYSdk.getInstance().onConfigurationChanged(this,newConfig);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        XYSdk.getInstance().onWindowFocusChanged(this,hasFocus);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        XYSdk.getInstance().onSaveInstanceState(this,outState);
    }

    /**
     * super.onBackPressed is not called, so Back never finishes the activity by default and
     * closing is left to exitApp.
     */
    @Override
    public void onBackPressed() {
        XYSdk.getInstance().exitApp(this);
    }
}
