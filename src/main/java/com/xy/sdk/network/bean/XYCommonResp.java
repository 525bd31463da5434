/*
 * The type of result is fixed by the TypeToken the caller supplies, such as XYCommonResp<Object>.
 */
package com.xy.sdk.network.bean;

/**
 * 接口通用返回，errNo为"0"表示成功
 */
public class XYCommonResp<T> {
    public String errNo;
    public T result;
}
