/*
 * Result of an SDK call: success carries a code and a Bundle, failure a code and a message.
 */
package com.xy.sdk.common.callback;

import android.os.Bundle;

/**
 * SDK结果回调
 */
public interface XYCallback {
    void onSuccess(int code, Bundle bundle);

    void onFail(int code, String msg);
}
