/*
 * Typed accessors over the two private files: string reads default to "", isTipNoti to false and
 * isFirstOpen to true, so a fresh install reads as a first open with no ids. Every write uses
 * apply, so the value is visible at once and reaches disk in the background.
 */
package com.xy.sdk.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.xy.sdk.common.callback.XYFlag;

/**
 * SDK的设置存在"xy_sdk"，页面通过JS存的数据单独存在"xy_web_data"，清除页面数据不影响设置
 */
public class PreferenceUtil {
    private static final String SDK_FILE = "xy_sdk";
    private static final String WEB_FILE = "xy_web_data";

    private static SharedPreferences sdk(Context context) {
        return context.getSharedPreferences(SDK_FILE, Context.MODE_PRIVATE);
    }

    private static SharedPreferences web(Context context) {
        return context.getSharedPreferences(WEB_FILE, Context.MODE_PRIVATE);
    }

    public static String getOAID(Context context) {
        return sdk(context).getString(XYFlag.oaid, "");
    }

    public static void setOAID(Context context, String oaid) {
        sdk(context).edit().putString(XYFlag.oaid, oaid).apply();
    }

    public static String getIMEI(Context context) {
        return sdk(context).getString(XYFlag.imei, "");
    }

    public static void setIMEI(Context context, String imei) {
        sdk(context).edit().putString(XYFlag.imei, imei).apply();
    }

    public static boolean isTipNoti(Context context) {
        return sdk(context).getBoolean("isTipNoti", false);
    }

    public static boolean isFirstOpen(Context context) {
        return sdk(context).getBoolean(XYFlag.isFirstOpen, true);
    }

    public static String getUid(Context context) {
        return sdk(context).getString("uid", "");
    }

    public static void setLastTimeOfSDKConfig(Context context, long time) {
        sdk(context).edit().putLong("lastTimeOfSDKConfig", time).apply();
    }

    public static String getWebChannelVersion(Context context) {
        String version = sdk(context).getString(XYFlag.webChannelVersion, "");
        return version == null ? "" : version;
    }

    public static void setWebChannelVersion(Context context, String version) {
        sdk(context).edit().putString(XYFlag.webChannelVersion, version).apply();
    }

    /**
     * The page's keys share no file with the SDK keys, so a page key equal to an SDK key name
     * cannot overwrite an SDK setting.
     */
    public static void setData(Context context, String key, String value) {
        web(context).edit().putString(key, value).apply();
    }

    public static String getData(Context context, String key) {
        String value = web(context).getString(key, "");
        return value == null ? "" : value;
    }

    public static void removeData(Context context, String key) {
        web(context).edit().remove(key).apply();
    }

    /**
     * For example, after clearData getData returns "" for every page key, while getOAID still
     * returns the stored id.
     */
    public static void clearData(Context context) {
        web(context).edit().clear().apply();
    }
}
