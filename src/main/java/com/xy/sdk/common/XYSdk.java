/*
 * Creates the SDK implementation on first use by loading the class com.xy.XYFunction through
 * reflection and casting a new instance of it to XYSDKInterface. The result is cached in a static
 * field that getInstance returns.
 */
package com.xy.sdk.common;

public class XYSdk {
    private static XYSDKInterface xysdkInterface = null;

    public static XYSDKInterface getInstance() {
        // If loading or instantiation fails, the field stays null, so every later call tries again
        // and returns null.
        if(xysdkInterface == null) {
            getChannelInstance();
        }
        return xysdkInterface;
    }

    private static void getChannelInstance() {
        Class clasz;
        try {
            clasz = Class.forName("com.xy.XYFunction");
        } catch (Exception e) {
            e.printStackTrace();
            clasz = null;
        }

        if (clasz == null) {
            xysdkInterface = null;
        } else {
            try {
                xysdkInterface = (XYSDKInterface)clasz.newInstance();
            } catch (Exception e) {
                e.printStackTrace();
                xysdkInterface = null;
            }
        }

    }
}
