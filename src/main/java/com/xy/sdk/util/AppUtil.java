/*
 * Static helpers for the device and app: package version info, an id built from Build fields,
 * connection state, memory, CPU model and frequency read as text lines through findLine, and
 * checks and launches for other installed packages. Most readers turn failures into 0, "" or
 * false.
 */
package com.xy.sdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import java.io.BufferedReader;
import java.io.FileReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.UUID;

public class AppUtil {

    /**
     * 关闭Android P上使用隐藏API时的提示框
     */
    public static void closeAndroidPDialog() {
        // Sets mHiddenApiWarningShown on the current ActivityThread by reflection; any failure,
        // such as the field not existing on a release, is ignored.
        try {
            Class<?> cls = Class.forName("android.app.ActivityThread");
            Method current = cls.getDeclaredMethod("currentActivityThread");
            current.setAccessible(true);
            Object activityThread = current.invoke(null);
            Field shown = cls.getDeclaredField("mHiddenApiWarningShown");
            shown.setAccessible(true);
            shown.setBoolean(activityThread, true);
        } catch (Exception e) {
        }
    }

    public static void exit(Activity activity) {
        // finish is called first, then System.exit ends the whole process at once.
        activity.finish();
        System.exit(0);
    }

    public static int getAppVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 由设备信息生成的伪唯一id
     */
    public static String getUniquePsuedoID() {
        // Each Build field adds the last digit of its length; for example, BOARD "abc" adds "3".
        // The hash of the resulting eight-digit string and the hash of SERIAL become the two
        // halves of the UUID, so devices that share those lengths and that serial get the same id.
        String devIDShort = "35" + digit(Build.BOARD) + digit(Build.BRAND) + digit(Build.DEVICE)
                + digit(Build.MANUFACTURER) + digit(Build.MODEL) + digit(Build.PRODUCT);
        String serial = String.valueOf(Build.SERIAL);
        return new UUID(devIDShort.hashCode(), serial.hashCode()).toString();
    }

    private static int digit(String s) {
        // null counts as 0, and a length of 12 gives 2.
        return s == null ? 0 : s.length() % 10;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * 总内存，如"4GB"；读取失败返回""
     */
    public static String getTotalRam(Context context) {
        // MemTotal is given in kB. All non-digits are stripped and the value is rounded up to
        // whole GB: 3915776 kB is about 3.73, which gives "4GB". A null line throws inside the try
        // and gives "".
        String line = findLine("/proc/meminfo", "MemTotal");
        try {
            long kb = Long.parseLong(line.replaceAll("\\D+", ""));
            return (long) Math.ceil(kb / 1024.0 / 1024.0) + "GB";
        } catch (Exception e) {
            return "";
        }
    }

    public static String getCpuModel() {
        // Whichever prefix matches first in the file wins, and the text after the first colon is
        // trimmed, so "Hardware\t: abc" gives "abc".
        String line = findLine("/proc/cpuinfo", "Hardware", "model name");
        if (line == null || line.indexOf(':') < 0) {
            return "";
        }
        return line.substring(line.indexOf(':') + 1).trim();
    }

    /**
     * CPU当前频率(kHz)，读取失败返回0
     */
    public static long getCurCPU() {
        // The empty prefix matches any line, so this returns the file's first line.
        String line = findLine("/sys/devices/system/cpu/cpu0/cpufreq/scaling_cur_freq", "");
        try {
            return Long.parseLong(line.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Returns the first line starting with any prefix. A missing or unreadable file, or no match,
     * gives null, and try-with-resources closes the reader either way.
     */
    private static String findLine(String path, String... prefixes) {
        try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
            String line;
            while ((line = reader.readLine()) != null) {
                for (String prefix : prefixes) {
                    if (line.startsWith(prefix)) {
                        return line;
                    }
                }
            }
        } catch (Exception e) {
        }
        return null;
    }

    public static boolean hasPackage(Context context, String pkg) {
        try {
            // Only NameNotFoundException is turned into false.
            return context.getPackageManager().getPackageInfo(pkg, 0) != null;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 给页面的安装状态："true"/"false"
     */
    public static String checkPackName(Context context, String pkg) {
        return String.valueOf(hasPackage(context, pkg));
    }

    public static void doStartApplicationWithPackageName(Context context, String pkg) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(pkg);
        // Nothing happens when the package is not installed or has no launch intent.
        if (intent != null) {
            context.startActivity(intent);
        }
    }
}
