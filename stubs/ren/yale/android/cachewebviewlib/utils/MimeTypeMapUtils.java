// Stand-in for the web resource cache's MIME helper: a small working replacement, written from its callers.
package ren.yale.android.cachewebviewlib.utils;

import android.webkit.MimeTypeMap;

import java.util.Locale;

public class MimeTypeMapUtils {

    public static String getMimeTypeFromUrl(String url) {
        String path = url.split("[?#]", 2)[0];
        int dot = path.lastIndexOf('.');
        if (dot < 0 || dot < path.lastIndexOf('/')) {
            return null;
        }
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(path.substring(dot + 1).toLowerCase(Locale.ROOT));
    }
}
