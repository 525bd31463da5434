/*
 * Starts the device-identifier library and passes the OAID it reports to the AppIdsUpdater given
 * at construction. The id arrives only through the listener, and nothing is passed on when no
 * supplier comes back or no updater was set, so callers cannot count on a call.
 */
package com.xy.sdk.common.util;

import android.content.Context;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

/**
 * 通过设备标识服务获取OAID
 */
public class MiitHelper {
    private final AppIdsUpdater mUpdater;

    public MiitHelper(AppIdsUpdater updater) {
        mUpdater = updater;
    }

    public void getDeviceIds(Context ctx) {
        MdidSdkHelper.InitSdk(ctx, true, new IIdentifierListener() {
            @Override
            public void OnSupport(boolean isSupport, IdSupplier supplier) {
                // isSupport is not checked: a non-null supplier is enough for its OAID to be
                // passed on.
                if (supplier != null && mUpdater != null) {
                    mUpdater.OnIdsAvalid(supplier.getOAID());
                }
            }
        });
    }

    public interface AppIdsUpdater {
        void OnIdsAvalid(String oaid);
    }
}
