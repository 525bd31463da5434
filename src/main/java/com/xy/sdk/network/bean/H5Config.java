/*
 * Holds the config reply; every field is a public string, including the VIP values.
 */
package com.xy.sdk.network.bean;

/**
 * h5config接口返回的游戏配置
 */
public class H5Config {
    public String playUrl;
    public String channelVersion;
    public String payType;
    public String payUrl;
    public String vipLeft;
    public String vipRight;
    public String vipXLeft;
    public String vipXRight;
}
