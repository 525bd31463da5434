/*
 * Reads the Wi-Fi MAC address, first from WifiManager and, when that gives nothing or the
 * placeholder, from the wlan0 interface's hardware bytes, joined with colons. Any exception, or an
 * interface with no address, ends in "".
 */
package com.xy.sdk.common.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import java.net.NetworkInterface;

public class MacUtil {
    /**
     * 系统不给真实地址时返回的占位值
     */
    private static final String PLACEHOLDER = "02:00:00:00:00:00";

    /**
     * WiFi的mac地址，取不到时返回""
     */
    @SuppressLint({"HardwareIds", "MissingPermission"})
    public static String getMac(Context context) {
        try {
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wm == null ? null : wm.getConnectionInfo();
            String mac = info == null ? null : info.getMacAddress();
            if (!TextUtils.isEmpty(mac) && !PLACEHOLDER.equals(mac)) {
                return mac;
            }
            NetworkInterface wlan = NetworkInterface.getByName("wlan0");
            byte[] bytes = wlan == null ? null : wlan.getHardwareAddress();
            if (bytes == null || bytes.length == 0) {
                return "";
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                if (sb.length() > 0) {
                    sb.append(':');
                }
                // %02x on a byte always gives two lower-case digits: 0x0a becomes "0a" and a
                // negative byte such as -1 becomes "ff".
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
