// Stand-in for the web resource cache's extension list: a small working replacement, written from its callers.
package ren.yale.android.cachewebviewlib.config;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class CacheExtensionConfig {
    private final Set<String> extensions = new HashSet<>(Arrays.asList(
            "js", "css", "png", "jpg", "jpeg", "gif", "webp", "svg", "ico", "bmp",
            "woff", "woff2", "ttf", "otf", "mp3", "ogg", "wav", "mp4"));

    public CacheExtensionConfig removeExtension(String extension) {
        extensions.remove(extension.toLowerCase(Locale.ROOT));
        return this;
    }

    /** Whether files with this extension (no dot) are cached. */
    public boolean isCached(String extension) {
        return extensions.contains(extension.toLowerCase(Locale.ROOT));
    }
}
