/*
 * Looks up a resource id by type and name, for example "layout" and "main", in the app's own
 * package; getIdentifier gives 0 when there is no match.
 */
package com.xy.sdk.common.util;

import android.content.Context;

/**
 * 按名称查找资源id
 */
public class ResourcesId {

    public static int getResourcesId(Context ctx, String type, String name) {
        return ctx.getResources().getIdentifier(name, type, ctx.getPackageName());
    }
}
