/*
 * Holds process-wide settings as public static fields that other code reads and writes directly.
 * UpdateManager, for example, sends gameId, appId, aid and appVersion to the server. Most fields
 * start empty, zero or false until something assigns them. A few fields hold fixed strings, a
 * default address and request codes instead.
 */
package com.xy.sdk.common.bean;

public class XYConfig {

    /**
     * These three hold constant name strings rather than values gathered at runtime.
     */
    public static String STRING_APPKEY = "XOPENSDK_APPKEY";
    public static String STRING_AID = "AID";
    public static String CHANNEL_KEY = "xyychannel";   //需要上报给官方盒子的渠道信息标记
    public static String appId = "";
    public static String appVersionName = "";
    /**
     * UpdateManager compares this with the version number the server returns and shows its update
     * dialog only when this value is smaller. For example, 11 against a remote 12 shows the
     * dialog.
     */
    public static int appVersion = 0;//增量版本
    public static String packageName = "";
    public static String sdkVersionName = "";
    public static int sdkVersion = 0;//本地增量版本
    public static String gameId = "";
    public static String aid = "";
    public static String netType = "";  //网络环境；0:移动2g 2_wifi:WiFi 3:移动3g 3_wifi:WiFi 4:移动4g 4_wifi:WiFi
    public static String payType = "";  //支付方式1:微信;2:支付宝;3:移动MM;4:一信网支付;5:爱贝支付;6:quickpay;10
    public static String payUrl = "";
    /**
     * Unlike most fields, this one starts with a non-empty default address.
     */
    public static String playGameUrl = "http://www.game-platform.example/h5/game/play"; //一键上盒H5地址
    public static String ginger = "";
    public static String model = "";
    public static String carrier = "";  //运营商
    public static String release = "";
    public static String mfr = "";  //厂商
    public static String mac = "";  //mac地址
    public static String imei = "";
    public static String desginId = "";
    public static String vipLeft = "";  //是否显示侧边栏
    public static String vipRight = ""; //是否显示侧边栏
    public static String vipXLeft = ""; //是否显示侧边栏
    public static String vipXRight = "";    //是否显示侧边栏
    /**
     * The boolean flags below start false, except isFirst, isGetWebBg and isShowXYPlatform, which
     * start true.
     */
    public static boolean isPirate = false;
    public static boolean isSimulator = false;  //是否过模拟器
    public static boolean isGetWebBg = true;//是否自动获取图片
    public static boolean isPCLogin = false;
    public static int scale = 0;//短边的公约数
    public static boolean isFirst = true;
    public static boolean isTipNoti = false;
    public static boolean isLinkTest = false;//是否链接测试
    public static boolean isPush = false;
    public static boolean mustWebGL = false;//是否强制显示
    public static boolean isLandscape = false;
    public static String productName = "";
    public static String etype = "";
    public static boolean isGDT = false;//是否加载过gdt广告
    public static boolean isPermission = false;//权限是否申请完成
    public static boolean isLoadAssets = false;//游戏内置包是否已加载过
    public static String pushPid = "";
    public static String oaid = "";//匿名设备标识
    public static String res = "";
    public static String bdVid = "";//百度vid
    public static boolean isShowXYPlatform = true;
    public static String extraUa = "";//追加ua内容
    /**
     * These are request codes for file-chooser results. Activity results are told apart by request
     * code, so these three must differ from each other and from any other code the same activity
     * uses.
     */
    public static int FILE_CHOOSER_REQUEST_CODE =  122;
    public static int FILE_CHOOSER_REQUEST_CODE_SET =  123;
    public static int FILE_CHOOSER_REQUEST_CODE_Get =  124;
}
