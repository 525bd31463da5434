/*
 * Holds the version reply; all fields, including status, sit as strings in the nested res object.
 */
package com.xy.sdk.network.bean;

/**
 * getAndroidVersion接口返回的版本信息
 */
public class ApkVersion {
    public Res res;

    public static class Res {
        public String down_url;
        public String version;
        public String status;
        public String desc;
    }
}
