/*
 * Declares shared constants: ten int result codes, then string keys that name data fields. Each
 * result code pairs a success with an error for init, login, logout, pay and exit. Because this is
 * an interface, every field is implicitly public, static and final.
 */
package com.xy.sdk.common.callback;

/**
 * 静态参数
 */

public interface XYFlag {
    /**
     * Each success code is even and its error code is the next odd number. For example, loginSucc
     * is 2 and loginError is 3, so a value's low bit separates error from success.
     */
    int initSucc = 0;
    int initError = 1;
    int loginSucc = 2;
    int loginError = 3;
    int logoutSucc = 4;
    int logoutError = 5;
    int paySucc = 6;
    int payError = 7;
    int exitSucc = 8;
    int exitError = 9;

    /**
     * Each key's string equals its field name, except kingNetOrderId and kingNetCallBackUrl, which
     * hold "xyOrderId" and "xyCallBackUrl". Code that reads or writes data by key must use the
     * string value, not the field name.
     */
    String gameId = "gameId"; //游戏id
    String channelGameId = "channelGameId";  //渠道游戏id
    String channelAppId = "channelAppId";  //渠道游戏appid
    String channelAppKey = "channelAppKey";  //渠道游戏appkey
    String productName = "productName"; //订单信息
    String payMoney = "payMoney";     //支付金额
    String kingNetOrderId = "xyOrderId";
    String kingNetorderNumber = "kingNetorderNumber";
    String kingNetCallBackUrl = "xyCallBackUrl";
    String serverId = "serverId";
    String serverName = "serverName";
    String roleId = "roleId";
    String roleName = "roleName";
    String roleLevl = "roleLevl";

    /**
     * Several of these keys match XYConfig field names, such as isPush, scale, oaid and extraUa.
     * Nothing in this code copies values between the two.
     */
    String isFirstOpen = "isFirstOpen";  //游戏第一次打开
    String isShowHistroyLogin = "isShowHistroyLogin";
    String isShowXYPlatform = "isShowXYPlatform";
    String isLinkTest = "isLinkTest";
    String isPush = "isPush";
    String pushPid = "pushPid";
    String isGetWebBg = "isGetWebBg";
    String isPCLogin = "isPCLogin";
    String scale = "scale";
    String loginBg = "loginBg";
    String isPirate = "isPirate";
    String isSimulator = "isSimulator";
    String mustWebGL = "mustWebGL";
    String loginBgUrl = "loginBgUrl";
    String gameEntrance = "gameEntrance";
    String isLandscape = "isLandscape";
    String wxappid = "wxappid";
    String qqappid = "qqappid";
    String MIAPPID = "MIAPPID";
    String MIAPPKEY = "MIAPPKEY";
    String MEIZUAPPID = "MEIZUAPPID";
    String MEIZUAPPKEY = "MEIZUAPPKEY";
    String KuaiShouAppId = "KuaiShouAppId";
    String KuaiShouAppName = "KuaiShouAppName";
    String UCAppId = "UCAppId";
    String UCAppName = "UCAppName";
    String touTiaoAId = "touTiaoAId";
    String touTiaoAppName = "touTiaoAppName";
    String BaiduAppId = "BaiduAppId";
    String BaiduAppKey = "BaiduAppKey";
    String webChannelVersion = "webChannelVersion";
    String isGDT = "isGDT";
    String oaid = "oaid";
    String imei = "imei";
    String bdVid = "bdVid";
    String extraUa = "extraUa";
    String isLoadAssets = "isLoadAssets";


    //渠道app
    String ysdkAmount = "ysdkAmount";
    String pcToken = "pcToken";
    String pcType = "pcType";
    String pcUid = "pcUid";
    String ysdkBalance = "ysdkBalance";
    String signature = "signature";
    String etype = "etype";
    String ginger = "ginger";

}
