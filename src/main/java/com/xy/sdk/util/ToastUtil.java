/*
 * Holds at most one toast in a static field. show cancels the earlier one before making the next,
 * so rapid calls leave only the latest on screen. Calls need a thread with a Looper, because Toast
 * requires one.
 */
package com.xy.sdk.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
    private static Toast mToast;

    /**
     * 显示提示，新提示替换上一条
     */
    public static void show(Context context, String msg) {
        cancelAll();
        mToast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        mToast.show();
    }

    public static void cancelAll() {
        if (mToast != null) {
            mToast.cancel();
            mToast = null;
        }
    }

    public static void showNetworkError(Context context) {
        show(context, "网络连接失败，请检查网络");
    }
}
