package com.xy.sdk.common;

public class XYSdk {
    private static XYSDKInterface xysdkInterface = null;

    public static XYSDKInterface getInstance() {
        if(xysdkInterface == null) {
            getChannelInstance();
        }
        return xysdkInterface;
    }

    private static void getChannelInstance() {
        Class clasz2;
        try {
            clasz2 = Class.forName("com.xy.XYFunction");
        } catch (Exception e) {
            e.printStackTrace();
            clasz2 = null;
        }

        if (clasz2 == null) {
            xysdkInterface = null;
        } else {
            try {
                xysdkInterface = (XYSDKInterface)clasz2.newInstance();
            } catch (Exception e) {
                e.printStackTrace();
                xysdkInterface = null;
            }
        }

    }
}
