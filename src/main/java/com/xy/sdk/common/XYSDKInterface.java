/*
 * Hosts a web game in an X5 WebView inside an activity and supplies the shared setup for
 * subclasses, which implement login, account switching, recharge and role upload. initApplication
 * sets app-wide ids and the web resource cache. init finds the views, builds a loading HUD and
 * fills the static XYConfig fields that getLogin, the user agent and loadUrl later read. loadUrl
 * either loads the page at once or, while the kernel is not ready, starts kernel init and a
 * countdown. Whichever of the kernel callback or the countdown end comes first calls initFinish,
 * which replays loadUrl with the saved activity and URL.
 */
package com.xy.sdk.common;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bun.miitmdid.core.JLibrary;
import com.google.gson.reflect.TypeToken;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.smarx.notchlib.INotchScreen;
import com.smarx.notchlib.NotchScreenManager;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.xy.sdk.common.bean.XYConfig;
import com.xy.sdk.common.callback.XYCallback;
import com.xy.sdk.common.callback.XYFlag;
import com.xy.sdk.common.download.ApkDownLoad;
import com.xy.sdk.common.download.UpdateManager;
import com.xy.sdk.common.util.AndroidBug54971Workaround;
import com.xy.sdk.common.util.MacUtil;
import com.xy.sdk.common.util.MetaUtil;
import com.xy.sdk.common.util.MiitHelper;
import com.xy.sdk.common.util.PreferenceUtil;
import com.xy.sdk.common.util.ResourcesId;
import com.xy.sdk.common.web.AssetsLoader;
import com.xy.sdk.common.web.JSInterface;
import com.xy.sdk.network.bean.H5Config;
import com.xy.sdk.network.bean.XYCommonResp;
import com.xy.sdk.util.AppUtil;
import com.xy.sdk.util.LogUtil;
import com.xy.sdk.util.ToastUtil;
import com.ys.soul.Soul;
import com.ys.soul.callback.JsonCallback;
import com.ys.soul.callback.StringCallback;
import com.ys.soul.model.Response;

import org.json.JSONObject;

import ren.yale.android.cachewebviewlib.WebViewCacheInterceptor;
import ren.yale.android.cachewebviewlib.WebViewCacheInterceptorInst;
import ren.yale.android.cachewebviewlib.config.CacheExtensionConfig;

public  abstract  class XYSDKInterface{

    /**
     * Non-null only while a kernel countdown is pending. The kernel callback treats it as the sign
     * that a load is waiting, and initFinish and onDestroy clear it.
     */
    private CountDownTimer timer;
    /**
     * Built in init and left null if building throws, which is why every use below sits in a
     * try/catch.
     */
    private KProgressHUD progressHUD;

    /**
     * Saved by loadUrl when it defers, so that initFinish can repeat the same call later.
     */
    private Activity LoadActivity;
    private  String loginUrl;

    /**
     * Set by the kernel callback or by initFinish; once true, loadUrl skips the waiting branch.
     */
    protected boolean isTbsInit = false;

    /**
     * When true, loadUrl loads at once without waiting for the kernel.
     */
    public  boolean isWebGL = false;

    public boolean isChangeAccount = false;

    /**
     * 11000 ms gives an 11 s countdown with one tick per 1000 ms.
     */
    protected int totalMillis = 11000;

    /**
     * Looked up by resource name in init; findViewById gives null when the layout lacks an id.
     */
    protected ImageView ivBg,ivStart;
    public XYCallback XYListener = null;

    /**
     * Created lazily by loadUrl through initWebView, then destroyed and nulled in onDestroy.
     */
    protected WebView mWebView;
    /**
     * The "ll_web" container. initWebView clears it before adding a new WebView, so init must run
     * before the first loadUrl.
     */
    private LinearLayout linearLayout;

    /**
     * Passed to initX5Environment by loadUrl when the kernel is not yet loadable.
     */
    protected QbSdk.PreInitCallback qbCallBack = new QbSdk.PreInitCallback() {

        @Override
        public void onCoreInitFinished() {
            LogUtil.e("onCoreInitFinished");
        }

        // x5内核初始化完成的回调
        @Override
        public void onViewInitFinished(boolean isX5Core) {
            LogUtil.e("onViewInitFinished = " + isX5Core);
            // Marks the kernel ready but resumes a deferred load only while the countdown is
            // pending; once the countdown has fired, timer is null and no second load starts.
            isTbsInit = true;
            if(timer != null) {
                initFinish();
            }
        }
    };



    /**
     * Call once from the Application. The bundle must be non-null, since its getters are called on
     * it directly.
     */
    public void initApplication(final Application application, Bundle bundle){
        XYConfig.isPush = bundle.getBoolean("isPush",false);
        XYConfig.isGDT = bundle.getBoolean("isGDT",false);

        XYConfig.appId = MetaUtil.getAPPKEY(application);
        XYConfig.aid = MetaUtil.getAID(application);
        Soul.litBonfire(application, false);
        try {
            XYConfig.oaid = PreferenceUtil.getOAID(application);
            LogUtil.e( "oaid = " + XYConfig.oaid);
            LogUtil.e( "Build.VERSION.SDK_INT = " + Build.VERSION.SDK_INT);
            //OAID读取逻辑，如果读取OAID为空，且设备为安卓9以上，直接获取OAID
            if (TextUtils.isEmpty(XYConfig.oaid) && Build.VERSION.SDK_INT>=Build.VERSION_CODES.P){
                // The JLibrary entry is initialised before MiitHelper asks for ids; the OAID
                // arrives in the callback and is cached, so later launches read it from
                // preferences.
                JLibrary.InitEntry(application);
                new MiitHelper(new MiitHelper.AppIdsUpdater() {
                    @Override
                    public void OnIdsAvalid(String oaid) {
                        LogUtil.e( "oaid = " + oaid);
                        XYConfig.oaid = oaid;
                        PreferenceUtil.setOAID(application,oaid);
                    }
                }).getDeviceIds(application);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        WebViewCacheInterceptor.Builder builder = new WebViewCacheInterceptor.Builder(application);
        CacheExtensionConfig config = new CacheExtensionConfig();
        // Drops js from the extensions the cache interceptor stores, so script files are not kept
        // in its cache.
        config.removeExtension("js");
        builder.setCacheExtensionConfig(config);
        // 1000 * 1024 * 1024 = 1,048,576,000 bytes, about 1000 MiB of cache.
        builder.setCacheSize(1000*1024*1024L)
                .setDebug(false);

        // With isLoadAssets the interceptor also looks in the "static" assets folder, and
        // AssetsLoader is set up on a separate thread rather than the caller's.
        if(bundle.getBoolean("isLoadAssets",false) ) {
            builder.setAssetsDir("static");
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    AssetsLoader.getInstance().init(application).setDir("static");
                }
            }.start();
        }
        // Registers the configured builder with the shared interceptor instance that loadUrl and
        // getLogin use.
        WebViewCacheInterceptorInst.getInstance().init(builder);
    }

    /**
     * Call from the game activity after its content view is set, because the views are found by
     * name in that layout. It ends in initData.
     */
    public void init(Activity activity,Bundle bundle){
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Hides the navigation bar; the sticky immersive flag lets a swipe show it briefly before
        // it hides again.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        AndroidBug54971Workaround.assistActivity(activity, activity.findViewById(android.R.id.content));
        AppUtil.closeAndroidPDialog();

        try {
            // Only built here, not shown: showLoading shows it. It has an indeterminate spinner,
            // cannot be cancelled and dims the screen by half.
            progressHUD = KProgressHUD.create(activity)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setLabel("请稍候...")
                    .setCancellable(false)
                    .setDimAmount(0.5f);
        } catch (Exception e) {
            e.printStackTrace();
        }

        linearLayout = activity.findViewById(ResourcesId.getResourcesId(activity, "id", "ll_web"));
        ivBg = activity.findViewById(ResourcesId.getResourcesId(activity, "id", "iv_bg"));
        ivStart = activity.findViewById(ResourcesId.getResourcesId(activity, "id", "iv_start"));
        initData(activity,bundle);

    }

    public void setXYListener(XYCallback listener){
        this.XYListener = listener;
    }

    /**
     * The empty hooks here and below do nothing by default, so subclasses override only the ones
     * they need.
     */
    public void onCreate(Activity activity,Bundle savedInstanceState){
    }
    /**
     * Keeps the launcher screen on and returns false unless a subclass overrides it.
     */
    public boolean onLauncherCreate(Activity activity){
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        AppUtil.closeAndroidPDialog();
        return false;
    }
    public void onStart(Activity activity){}
    /**
     * The null check covers the time before the first loadUrl and after onDestroy.
     */
    public  void onResume(Activity activity) {
        if (mWebView != null){
            mWebView.onResume();
        }
    }

    public void onLauncherResume(Activity activity) {
    }
    public void onLauncherNewIntent(Activity activity, Intent intent) {
    }
    public void onLauncherPause(Activity activity) {
    }
    public  void onPause(Activity activity) {
        if (mWebView != null){
            mWebView.onPause();
        }
    }
    public void onStop(Activity activity){}
    public void onRestart(Activity activity){}
    /**
     * Nulling after destroy makes onResume and onPause skip the WebView, and makes loadUrl
     * recreate it. A pending kernel countdown is cancelled, so it loads nothing into this activity.
     */
    public  void onDestroy(Activity activity) {
        if (timer != null){
            timer.cancel();
            timer = null;
        }
        if (mWebView != null){
            mWebView.destroy();
            mWebView = null;
        }
        ToastUtil.cancelAll();
    }

    /**
     * Shows the HUD, then either defers or loads. It defers only when the kernel is not marked
     * ready, WebGL is off and canLoadX5 is false. On a first run all three hold, so an 11 s
     * countdown starts; on the replay from initFinish isTbsInit is true and the page loads.
     */
    public void loadUrl(Activity activity,String loginUrl){
        showLoading();
        try {
            progressHUD.setLabel("请稍候...");
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtil.e( "canLoadX5 = " + QbSdk.canLoadX5(activity));
        LogUtil.e( "canLoadX5FirstTimeThirdApp = " + QbSdk.canLoadX5FirstTimeThirdApp(activity));
        if(!isTbsInit && !isWebGL && !QbSdk.canLoadX5(activity)) {
            LoadActivity = activity;
            this.loginUrl = loginUrl;
            LogUtil.e("正在加载游戏内核，请稍候...");
            ToastUtil.show(activity, "正在加载游戏内核，请稍候...");
            // Starts kernel setup; the result arrives at qbCallBack.onViewInitFinished.
            QbSdk.initX5Environment(activity, qbCallBack);

            // Ticks every 1000 ms. The cast happens before the division, so for 10500 ms left the
            // label shows 10.
            timer = new CountDownTimer(totalMillis, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    try {
                        progressHUD.setLabel("倒计时  " + (int)millisUntilFinished/1000 + "  秒");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFinish() {
                    LogUtil.e(" 强制加载");
                    initFinish();
                }
            };
            timer.start();

        }else{
            // The WebView is built once and later calls reuse it.
            if(mWebView == null){
                LogUtil.e("初始化webview，请稍后");
                LogUtil.e("isTbsInit = " + isTbsInit);
                initWebView(activity);
            }
            LogUtil.e("开始加载网页 url = " + loginUrl);
            LogUtil.e("getX5WebViewExtension = " + (mWebView.getX5WebViewExtension() == null));
            mWebView.loadUrl(loginUrl);
            // Except on a simulator, the URL is also handed to the cache interceptor with the
            // WebView's user agent, which initWebView has already extended.
            if(!XYConfig.isSimulator) {
                WebViewCacheInterceptorInst.getInstance().loadUrl(loginUrl, mWebView.getSettings().getUserAgentString());
            }
        }
    }

    /**
     * Reached from the kernel callback or from the countdown end. Cancelling and clearing timer
     * stops the other path from starting a second load. Setting isTbsInit makes the replayed
     * loadUrl with the saved activity and URL load directly.
     */
    private void initFinish(){
        if (timer != null){
            timer.cancel();
        }
        timer = null;
        isTbsInit = true;
        loadUrl(LoadActivity,loginUrl);
    }

    /**
     * Exceptions are swallowed, including the null HUD case when init never ran or the HUD could
     * not be built.
     */
    public void showLoading(){
        try {
            progressHUD.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public void dismissLoading(){
        try {
            progressHUD.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data){
    }

    public void exitApp(final Activity activity) {
        AppUtil.exit(activity);
    }

    /**
     * 登录
     * @param activity
     */
    public abstract void login(Activity activity);

    /**
     * 登出（切换账号）
     * @param activity
     */
    public abstract void switchAccount(Activity activity);

    /**
     * 充值
     * @param activity
     */
    public abstract void recharge(Activity activity,Bundle bundle);

    /**
     * 上传角色数据
     */
    public abstract void uploadUserInfo(Activity activity,int type,Bundle bundle);


    public void onConfigurationChanged(Activity activity, Configuration newConfig){

    }

    public void onWindowFocusChanged(Activity activity, boolean hasFocus){

    }

    public void terminate(Application application){}

    public void onSaveInstanceState(Activity activity,Bundle outState){}

    public  void onNewIntent(Activity activity, Intent intent){
    }

    /**
     * Decides by the current storage permission state rather than grantResults. When granted it
     * branches on the request code and ignores any other code.
     */
    public void onRequestPermissionsResult(final Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        if (activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)==
                PackageManager.PERMISSION_GRANTED) {
            // The update's request code re-runs the update check and the bridge's starts the game
            // download using JSInterface.downName.
            if(requestCode == UpdateManager.XYYOU_PERMISSIONS_WRITE_EXTERNAL_STORAGE) {
                LogUtil.e("更新游戏");
                checkUpdate(activity);
            }else if(requestCode == JSInterface.XYYOU_PERMISSIONS_WRITE_EXTERNAL_STORAGE){
                LogUtil.e("下载游戏");
                ToastUtil.show(activity, "正在下载，请稍等...");
                new ApkDownLoad(activity, JSInterface.downName, "下载游戏", "", "").execute();
            }
        } else {//没有权限要求用户开启
            ToastUtil.show(activity, "缺少必要的\"存储\"权限！请点击\"权限\"，打开所需要的权限。");
            // The Handler is bound to the calling thread's looper, so this must run on a thread
            // that has one.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.parse("package:" + activity.getPackageName());
                    intent.setData(uri);
                    activity.startActivity(intent);
                    activity.finish();
                    System.exit(0);
                }
            }, 2000);
        }
    }



    /**
     * Fills the static XYConfig from bundle keys with defaults and from app and device data.
     * getLogin sends many of these fields, so init must run before it.
     */
    protected void initData(Activity activity,Bundle bundle){

        XYConfig.isTipNoti = PreferenceUtil.isTipNoti(activity);
        XYConfig.isFirst = PreferenceUtil.isFirstOpen(activity);
        // getInt gives 0 when "scale" is absent.
        XYConfig.scale = bundle.getInt("scale");
        XYConfig.ginger = bundle.getString("ginger", "");
        XYConfig.etype = bundle.getString("etype", "");
        XYConfig.pushPid = bundle.getString("pushPid", "");
        XYConfig.productName = bundle.getString("productName", "");
        XYConfig.isShowXYPlatform = bundle.getBoolean("isShowXYPlatform",true);
        XYConfig.isLoadAssets = bundle.getBoolean("isLoadAssets",false);
        XYConfig.isGetWebBg = bundle.getBoolean("isGetWebBg",true);
        XYConfig.isLinkTest = bundle.getBoolean("isLinkTest",false);
        XYConfig.isPirate = bundle.getBoolean("isPirate",false);
        XYConfig.mustWebGL = bundle.getBoolean("mustWebGL",false);
        XYConfig.isLandscape = bundle.getBoolean("isLandscape",false);
        XYConfig.isSimulator = bundle.getBoolean("isSimulator",false);
        XYConfig.isPCLogin = bundle.getBoolean("isPCLogin",false);
        XYConfig.extraUa = bundle.getString("extraUa", "");
        XYConfig.gameId = bundle.getString("gameId","");
        XYConfig.release = android.os.Build.VERSION.RELEASE;
        XYConfig.appVersion = AppUtil.getAppVersionCode(activity);
        XYConfig.appVersionName = AppUtil.getVersionName(activity);
        XYConfig.sdkVersion = 1;
        XYConfig.sdkVersionName = "1.0";
        // App key and aid are read again here, so they are set even when initApplication did not
        // run.
        XYConfig.appId = MetaUtil.getAPPKEY(activity);
        XYConfig.aid = MetaUtil.getAID(activity);
        XYConfig.packageName = activity.getPackageName();
        XYConfig.model = android.os.Build.MODEL;
        XYConfig.mfr = android.os.Build.MANUFACTURER;
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Width first in the current orientation, for example "1080*2340".
        XYConfig.res = dm.widthPixels + "*" + dm.heightPixels;
        XYConfig.netType = MetaUtil.GetNetworkType(activity);
        XYConfig.carrier = MetaUtil.getOperatorType(activity);
        XYConfig.mac = MacUtil.getMac(activity);
        MetaUtil.getBDVID(activity);
        // A stored id is reused; when it is empty, initIMEI makes one and stores it, so the value
        // stays the same across launches.
        XYConfig.imei = PreferenceUtil.getIMEI(activity);

        if(TextUtils.isEmpty(XYConfig.imei)){
            initIMEI(activity);
        }
        LogUtil.e( "imei = " + XYConfig.imei);
    }

    /**
     * Reads the device id through TelephonyManager; any exception, such as a refused permission,
     * leaves it empty. An empty result or the literal "null" falls back to AppUtil's pseudo id,
     * which is then stored.
     */
    @SuppressLint("MissingPermission")
    private void initIMEI(Activity activity){
        TelephonyManager telephonyManager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        String imei = "";
        try {
            imei = telephonyManager != null ? telephonyManager.getDeviceId():"";
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(imei) || imei.equals("null")) {
            imei = AppUtil.getUniquePsuedoID();
        }
        XYConfig.imei = imei;
        LogUtil.e(XYConfig.imei);
        PreferenceUtil.setIMEI(activity,XYConfig.imei);
    }

    /**
     * Requests the H5 config with app, device and user parameters. On errNo "0" it stores the play
     * URL and the pay and vip fields, clears web caches when the channel version has changed, and
     * calls onSuccess(0, null).
     */
    protected void getLogin(final Activity activity, String isSend, final XYCallback xyCallback) {

        // Written before the request, so it records the attempt even when the request fails.
        PreferenceUtil.setLastTimeOfSDKConfig(activity, System.currentTimeMillis());
        Soul.loopGet("https://www.sdk-platform.example/h5/h5config")
                .params("gameid", XYConfig.gameId)
                .params("appid",XYConfig.appId)
                .params("aid", XYConfig.aid)
                .params("xy_version",XYConfig.appVersion + "")
                .params("etype", XYConfig.etype)
                .params("is_send",isSend)
                .params("equip",XYConfig.imei)
                .params("oaid",XYConfig.oaid)
                .params("macaddr", XYConfig.mac)
                .params("package", activity.getPackageName())
                .params("bd_vid", XYConfig.bdVid)
                .params("design_id", XYConfig.desginId)
                .params("uid", PreferenceUtil.getUid(activity))
                .params("model", XYConfig.model)
                .params("mfr", XYConfig.mfr)
                .params("res", XYConfig.res)
                .params("nettype", XYConfig.netType)
                .params("release", XYConfig.release)
                .execute(new JsonCallback<XYCommonResp<H5Config>>(new TypeToken<XYCommonResp<H5Config>>() {
                }) {
                    @Override
                    public void onSuccess(Response<XYCommonResp<H5Config>> response) {
                        H5Config h5Config = response.body().result;
                        // errNo "0" reports success; any other errNo reports loginError, as a
                        // failed request does in onError.
                        if(response.body().errNo.equals("0")){

                            XYConfig.playGameUrl = h5Config.playUrl;
                            // For example, with "3" stored and "4" from the server, both caches
                            // are cleared and "4" is saved. This happens only when a WebView
                            // exists; otherwise nothing is saved and the same check runs on the
                            // next call.
                            if(!PreferenceUtil.getWebChannelVersion(activity).equals(h5Config.channelVersion)){
                                if(mWebView != null){
                                    mWebView.clearCache(true);
                                    WebViewCacheInterceptorInst.getInstance().clearCache();
                                    PreferenceUtil.setWebChannelVersion(activity,h5Config.channelVersion);
                                }
                            }
                            XYConfig.payType = h5Config.payType;
                            XYConfig.payUrl = h5Config.payUrl;
                            XYConfig.vipLeft = h5Config.vipLeft;
                            XYConfig.vipRight = h5Config.vipRight;
                            XYConfig.vipXLeft = h5Config.vipXLeft;
                            XYConfig.vipXRight = h5Config.vipXRight;
                            xyCallback.onSuccess(0,null);

                        }else{
                            xyCallback.onFail(XYFlag.loginError, "errNo = " + response.body().errNo);
                        }

                    }

                    @Override
                    public void onError(Response<XYCommonResp<H5Config>> response) {
                        // Reports loginError with the exception text, which is "null" when the
                        // response carries none.
                        super.onError(response);
                        xyCallback.onFail(XYFlag.loginError, String.valueOf(response.getException()));
                    }

                });
    }

    /**
     * Clears the container, creates the WebView and attaches it in the notch callback, or directly
     * when the notch lookup throws, then sets its settings. The settings apply to the WebView
     * object whenever it is attached.
     */
    protected void initWebView(final Activity activity){

        linearLayout.removeAllViews();
        mWebView = new WebView(activity);
        try {
            NotchScreenManager.getInstance().getNotchInfo(activity, new INotchScreen.NotchScreenCallback() {
                @Override
                public void onResult(INotchScreen.NotchScreenInfo notchScreenInfo) {
                    LogUtil.e("Is this screen notch? " + notchScreenInfo.hasNotch);
                    LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    if (notchScreenInfo.hasNotch) {
                        // Uses only the first notch rectangle. In landscape the left margin
                        // becomes rect.right unless the container already starts at that x; for a
                        // rect right of 80 and a container at x 0, the margin is 80. In portrait
                        // the top margin becomes rect.bottom in the same way.
                        Rect rect = notchScreenInfo.notchRects.get(0);
                        int ori = activity.getResources().getConfiguration().orientation;
                        WindowManager windowManager = activity.getWindowManager(); // 获取屏幕管理对象
                        int w = windowManager.getDefaultDisplay().getWidth(); // 获取屏幕宽度
                        int h = windowManager.getDefaultDisplay().getHeight(); // 获取屏幕高度
                        LogUtil.e("screen width=  " + w);
                        LogUtil.e("screen height=  " + h);
                        LogUtil.e("notch screen Rect =  " + rect.toShortString());
                        int[] location = new int[2];
                        int[] location1 = new int[2];
                        linearLayout.getLocationInWindow(location);//获取在当前窗口内的绝对坐标
                        linearLayout.getLocationOnScreen(location1);//获取在整个屏幕内的绝对坐标
                        LogUtil.e("screen   location[0] = " + location[0]);
                        LogUtil.e("screen   location[1] = " + location[1]);
                        LogUtil.e("screen   location1[0] = " + location1[0]);
                        LogUtil.e("screen   location1[1] = " + location1[1]);
                        if (ori == Configuration.ORIENTATION_LANDSCAPE) {
                            if(rect.right != location1[0]) {
                                param.setMargins(rect.right, 0, 0, 0);
                            }
                        } else if (ori == Configuration.ORIENTATION_PORTRAIT) {
                            if(rect.bottom != location1[1]) {
                                param.setMargins(0, rect.bottom, 0, 0);
                            }
                        }
                    }
                    linearLayout.addView(mWebView, param);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // When the notch lookup fails, the WebView fills the container with no margin.
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            linearLayout.addView(mWebView, param);
        }
        WebSettings mWebSettings = mWebView.getSettings();
        String oldUa = mWebSettings.getUserAgentString();
        // For appVersion 12 and appId "abc" the suffix is ";version12;xy_appid=abc" followed
        // directly by extraUa, with no separator before it.
        mWebSettings.setUserAgentString(oldUa + ";version"+XYConfig.appVersion+";xy_appid="+XYConfig.appId + XYConfig.extraUa);
        LogUtil.e( "UserAgent = " + oldUa + ";version"+XYConfig.appVersion+";xy_appid="+XYConfig.appId + XYConfig.extraUa);
        mWebSettings.setTextZoom(100);
        mWebSettings.setSupportZoom(true);
        mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //自适应屏幕
        mWebSettings.setLoadWithOverviewMode(true);
        mWebSettings.setUseWideViewPort(true);

        mWebSettings.setDefaultTextEncodingName("utf-8");
        //支持自动加载图片
        mWebSettings.setLoadsImagesAutomatically(true);
        // Online, pages load normally; offline, cached copies are preferred over the network.
        if (AppUtil.isNetworkAvailable(activity)) {
            mWebSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            mWebSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        mWebSettings.setDomStorageEnabled(true);
        mWebSettings.setDatabaseEnabled(true);
        mWebSettings.setAppCacheEnabled(true);
        //设置可以访问文件
        mWebSettings.setAllowFileAccess(true);
        // 8 * 1024 * 1024 = 8,388,608 bytes.
        mWebSettings.setAppCacheMaxSize(8 * 1024 * 1024);
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setAllowFileAccess(true);
        mWebSettings.setAllowFileAccessFromFileURLs(false);
        mWebSettings.setAllowUniversalAccessFromFileURLs(false);
        mWebSettings.setMediaPlaybackRequiresUserGesture(false);
        //应用可以有缓存
        mWebSettings.setAppCachePath(activity.getFilesDir().getAbsolutePath());

        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int density = metrics.densityDpi;
        // Low, medium and high densities map to CLOSE, MEDIUM and FAR. Other densities keep the
        // default zoom.
        if (density == DisplayMetrics.DENSITY_LOW) {
            mWebSettings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        } else if (density == DisplayMetrics.DENSITY_MEDIUM) {
            mWebSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        } else if (density == DisplayMetrics.DENSITY_HIGH) {
            mWebSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        }

        mWebSettings.setDomStorageEnabled(true);
        mWebSettings.setDatabaseEnabled(true);
        mWebSettings.setAppCacheEnabled(true);
        mWebSettings.setAppCachePath(activity.getCacheDir().getAbsolutePath());
        mWebSettings.setSupportMultipleWindows(false);
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);

    }

    /**
     * Builds the update dialog view from resources named by string, makes the content text
     * scrollable and hands it to UpdateManager. It also runs again after the storage permission is
     * granted for an update.
     */
    protected void checkUpdate(Activity activity){
        View view = activity.getLayoutInflater().inflate(ResourcesId.getResourcesId(activity,"layout","show_update_app"), null);
        TextView tvTitle = view.findViewById(ResourcesId.getResourcesId(activity,"id","tv_title"));
        tvTitle.setText(activity.getString(ResourcesId.getResourcesId(activity,"string","download_title")));
        TextView tvContent = view.findViewById(ResourcesId.getResourcesId(activity,"id","tv_content"));
        tvContent.setText(activity.getString(ResourcesId.getResourcesId(activity,"string","download_dialog_content")));
        tvContent.setMovementMethod(ScrollingMovementMethod.getInstance());
        new UpdateManager(activity,false,view, "").checkUpdate();
    }

    /**
     * Fetches the register image for the game id and saves its full URL through
     * MetaUtil.saveLoginBg when status is 1. Parse errors are only logged.
     */
    protected void downLoadLoginBg(final Activity activity) {
        Soul.loopGet("https://www.sdk-platform.example/h5/xyydataapi/getRegisterImg")
                .params("gid", XYConfig.gameId)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(final Response<String> response) {
                        try {
                            // Drops the first and last characters of the body before parsing, so
                            // the JSON object must be wrapped in one character on each side.
                            String s = response.body().substring(1,response.body().length()-1);
                            JSONObject object = new JSONObject(s);
                            int status = object.optInt("status");
                            if (status == 1) {
                                String url = object.optString("msg");
                                // Drops the first character of msg before appending it, so for
                                // "/img/a.png" the base is followed by "img/a.png".
                                String mUrl = "http://static.sdk-images.example/cn"+url.substring(1);
                                MetaUtil.saveLoginBg(activity, mUrl);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
