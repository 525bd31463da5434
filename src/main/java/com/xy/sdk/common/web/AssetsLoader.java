/*
 * A single shared instance maps a request URL to a file under assets. Until init has stored the
 * application context, every lookup returns null. The fields are volatile, so values set on one
 * thread are seen by lookups on others.
 */
package com.xy.sdk.common.web;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;

/**
 * 按url路径读取assets目录下内置的游戏资源
 */
public class AssetsLoader {
    private static final AssetsLoader INSTANCE = new AssetsLoader();
    private volatile Context mContext;
    private volatile String mDir = "";

    public static AssetsLoader getInstance() {
        return INSTANCE;
    }

    public AssetsLoader init(Context context) {
        mContext = context.getApplicationContext();
        return this;
    }

    public AssetsLoader setDir(String dir) {
        mDir = dir;
        return this;
    }

    /**
     * 例如dir为"static"时，http://host/a/b.png 对应 assets/static/a/b.png；没有时返回null
     */
    public InputStream getResByUrl(String url) {
        if (mContext == null || TextUtils.isEmpty(url)) {
            return null;
        }
        String path = Uri.parse(url).getPath();
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        if (path.startsWith("/")) {
            path = path.substring(1);
        }
        String assetPath = TextUtils.isEmpty(mDir) ? path : mDir + "/" + path;
        try {
            return mContext.getAssets().open(assetPath);
        } catch (IOException e) {
            return null;
        }
    }
}
