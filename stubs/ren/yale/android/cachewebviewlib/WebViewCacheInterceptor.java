// Stand-in for the web resource cache's settings: a small working replacement, written from its callers.
package ren.yale.android.cachewebviewlib;

import android.content.Context;

import ren.yale.android.cachewebviewlib.config.CacheExtensionConfig;

public class WebViewCacheInterceptor {

    public static class Builder {
        final Context context;
        CacheExtensionConfig config = new CacheExtensionConfig();
        long cacheSize = 100 * 1024 * 1024L;
        boolean debug;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setCacheExtensionConfig(CacheExtensionConfig config) {
            this.config = config;
            return this;
        }

        public Builder setCacheSize(long cacheSize) {
            this.cacheSize = cacheSize;
            return this;
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        /** The app's own AssetsLoader serves the assets, so the dir is not kept here. */
        public Builder setAssetsDir(String assetsDir) {
            return this;
        }
    }
}
