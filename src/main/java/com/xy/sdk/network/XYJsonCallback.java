/*
 * Extends the library's JsonCallback so a failed request also shows a network-error toast after
 * the parent's own error handling has run.
 */
package com.xy.sdk.network;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.xy.sdk.util.ToastUtil;
import com.ys.soul.callback.JsonCallback;
import com.ys.soul.model.Response;

public abstract class XYJsonCallback<T> extends JsonCallback<T> {
    private Context context;

    /**
     * 构造新增的Callback都需要传递一个Type泛型参数
     */
    public XYJsonCallback(TypeToken<T> token, Context context) {
        super(token);
        this.context = context;

    }

    /**
     * 请求失败时提示网络错误
     */
    @Override
    public void onError(Response<T> response) {
        super.onError(response);
        // A null context skips only the toast.
        if (context == null) {
            return;
        }
        ToastUtil.showNetworkError(context);
    }

}
