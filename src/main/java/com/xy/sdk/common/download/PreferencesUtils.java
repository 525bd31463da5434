/*
 * Keeps long values by key in the private xy_download file. getLong returns -1 for a key never
 * written or already removed, and writes use apply, so they go to disk in the background.
 */
package com.xy.sdk.common.download;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 下载任务id的存取
 */
public class PreferencesUtils {
    private static final String FILE_NAME = "xy_download";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static long getLong(Context context, String key) {
        return sp(context).getLong(key, -1);
    }

    public static void putLong(Context context, String key, long value) {
        sp(context).edit().putLong(key, value).apply();
    }

    public static void removeSharedPreferenceByKey(Context context, String key) {
        sp(context).edit().remove(key).apply();
    }
}
