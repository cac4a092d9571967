/*
 * Creates one SimpleCache lazily in a "transform_media" folder under the app cache directory,
 * evicting least-recently-used data beyond maxCacheSize.
 */
package com.JaldaTor.transform905009.widgets.exo;

import com.JaldaTor.transform905009.TransformApp;
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;

import java.io.File;

public class VideoCache {
    private static SimpleCache sDownloadCache;

    public static SimpleCache getInstance(long maxCacheSize) {
        // Only the first call's maxCacheSize is used; every later call returns the same instance
        // whatever size it passes.
        if (sDownloadCache == null) {
            sDownloadCache = new SimpleCache(new File(TransformApp.getAppContext().getCacheDir(), "transform_media"),
                    new LeastRecentlyUsedCacheEvictor(maxCacheSize));
        }
        return sDownloadCache;
    }
}
