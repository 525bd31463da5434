/*
 * Writes error or debug messages to logcat under the XYSDK tag.
 */
package com.xy.sdk.util;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "XYSDK";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }
}
