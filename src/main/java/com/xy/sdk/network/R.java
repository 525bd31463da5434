package com.xy.sdk.network;

/**
 * 资源工程
 */

public final class R {
    private R() {
    }

    public static final class string {
        private string() {
        }

        public static final int app_name = 2131361845;
    }
}
