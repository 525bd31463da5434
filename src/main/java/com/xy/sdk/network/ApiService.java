/*
 * Holds the SDK's server addresses as interface constants, which Java makes public, static and
 * final. Most endpoints are built by appending a path to baseUrl. Changing baseUrl therefore moves
 * every derived endpoint together. The CDN, pay-center and test addresses stand alone and are not
 * affected. All values are compile-time constant strings, so the compiler copies them into each
 * class that reads them. A change here takes effect only after those callers are recompiled.
 */
package com.xy.sdk.network;

public interface ApiService {
    /**
     * cdn地址 - 正式
     */
    String cdnTxt = "https://cdn-bucket.example/cdn.txt";
    /**
     * cdn请求
     */
    String cdnUrlRequest = "http://cdn-speed.cdnvendor.example";
    /**
     * 支付中心地址
     * 生产
     */
    String payCenterUrl = "https://pay3.gamesdk.example/index.php";

    /**
     * 正式地址
     * 生产
     */
    String baseUrl = "https://www.gamesdk.example";
    /**
     * Each path is joined to baseUrl with plain concatenation, so every path must begin with a
     * slash.
     */
    String apkVersion = baseUrl + "/h5/xyydataapi/getAndroidVersion";
    String scanLogin = baseUrl + "/h5/account/webadlogin";
    String reglog = baseUrl + "/h5/api/reglog";
    String paylog = baseUrl + "/h5/api/paylog";
    String uploadHuaWeiToken = baseUrl + "/mgsdk/sdkpush/refreshUserInfo";
    String ysdklogin = baseUrl + "/mgsdk/ysdksdata/logindata";
    String paydatalog = baseUrl + "/mgsdk/ysdksdata/paydatalog";
    String getYSDKBalance = baseUrl + "/mgsdk/ysdksdata/getBalance";
    String ysdkverifylogin = baseUrl + "/mgsdk/ysdksdata/ysdkverifylogin";
    String qqlogin = baseUrl + "/sdkv2/account/qqlogin";
    String wxlogin = baseUrl + "/sdkv2/account/wxlogin";
    String wblogin = baseUrl + "/sdkv2/account/wblogin";
    String h5Config = baseUrl + "/h5/h5config";
    String authUpdate = baseUrl + "/sdkv2/account/authUpdate";

    /**
     * 测试地址
     * 测试
     */
    String testbaseUrl = "http://interface.gamesdk.example";


    /**
     * 生产
     */
    String playGame = baseUrl + "/platform/fusionpf/game/";
    /**
     * These two end in a slash, unlike the rest, so any text a caller appends becomes the next
     * path segment.
     */
    String pushPay = baseUrl + "/platform/fusionpf/pushPay/";

    /**
     * 生产
     */
    String checkorder = baseUrl + "/h5/api/checkorder";
    String checkordernew = baseUrl + "/h5/api/checkordernew";
    String getRegisterImg = baseUrl + "/h5/xyydataapi/getRegisterImg";
    String checkordernew251 = baseUrl + "/h5/api/checkorderNew251";
    String checkorder251 = baseUrl + "/h5/api/checkorder251";


    /**
     * These three use a different path prefix from the plain checkorder endpoints above, although
     * they are joined to the same baseUrl.
     */
    String getpayuser = baseUrl + "/mgsdk/api/getpayuser";
    String setpayuser = baseUrl + "/mgsdk/api/setpayuser";
    String getpayusergdt = baseUrl + "/mgsdk/api/getpayusergdt";
    String usertKey = "YOUR_USER_KEY";


    String getLoginParams = baseUrl + "/sdkv2/sdkinit/getLoginParams";

    String loginSend = baseUrl + "/xyapi/andsdk/loginSend";

    String miVerifySession = baseUrl + "/h5/andapi/miVerifySession";//小米
    String kupaiLogin = baseUrl + "/h5/andapi/kupaiLogin";//酷派
    String ucLogin = baseUrl + "/h5/andapi/ucLogin";       //UC
    String huaweiLogin = baseUrl + "/h5/andapi/huaweiLogin";//华为
    /**
     * 订单号
     */
    String xyOrderId = baseUrl + "/mgsdk/pay/returnOrderId";//订单号

}
