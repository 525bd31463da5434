/*
 * Reads configuration and device facts: application meta-data by name, a connection-type code, the
 * carrier name, and a helper that saves the login background URL. The meta-data and carrier
 * lookups catch failures and return "". getBDVID writes its value straight into XYConfig.bdVid
 * instead of returning it.
 */
package com.xy.sdk.common.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.xy.sdk.common.bean.XYConfig;
import com.xy.sdk.common.callback.XYFlag;

public class MetaUtil {

    public static String getAPPKEY(Context context) {
        return getMeta(context, XYConfig.STRING_APPKEY);
    }

    public static String getAID(Context context) {
        return getMeta(context, XYConfig.STRING_AID);
    }

    public static void getBDVID(Context context) {
        XYConfig.bdVid = getMeta(context, XYFlag.bdVid);
    }

    /**
     * 读取application的meta-data，数字值也按文本返回，没有时返回""
     */
    private static String getMeta(Context context, String name) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            // get is used instead of getString because a numeric manifest value such as 12345 is
            // stored as an Integer, which getString would not return. String.valueOf then gives
            // "12345".
            if (meta != null && meta.get(name) != null) {
                return String.valueOf(meta.get(name));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 网络类型，按XYConfig.netType的注释：移动网络2g/3g/4g为"0"/"3"/"4"，WiFi为"<代>_wifi"(代取自手机网络类型)，无网络为""
     */
    public static String GetNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "";
        }
        // The phone generation is computed even on Wi-Fi, because the Wi-Fi code includes it.
        // Wi-Fi on a device with no phone network gives UNKNOWN, so it falls to the default and
        // comes out as "4_wifi".
        int generation = getMobileGeneration(context);
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return generation + "_wifi";
        }
        // On mobile data, an EDGE connection gives 2 and so returns "0", while a UMTS connection
        // returns "3".
        return generation == 2 ? "0" : String.valueOf(generation);
    }

    private static int getMobileGeneration(Context context) {
        // If the telephony service is missing or getNetworkType throws, the type stays UNKNOWN.
        int type = TelephonyManager.NETWORK_TYPE_UNKNOWN;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            type = tm.getNetworkType();
        } catch (Exception e) {
            e.printStackTrace();
        }
        switch (type) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return 2;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                return 3;
            // Anything not listed above, including LTE, newer types and UNKNOWN, counts as 4.
            default:
                return 4;
        }
    }

    /**
     * 运营商名称，没有时返回""
     */
    public static String getOperatorType(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // The SIM's operator name is preferred, and the registered network's name is used only
            // when the SIM gives none.
            String name = tm.getSimOperatorName();
            if (TextUtils.isEmpty(name)) {
                name = tm.getNetworkOperatorName();
            }
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }

    public static void saveLoginBg(Context context, String url) {
        // Saved in the xy_share_data file under XYFlag.loginBgUrl.
        SharedPreferencesUtil.setParam(context, XYFlag.loginBgUrl, url);
    }
}
