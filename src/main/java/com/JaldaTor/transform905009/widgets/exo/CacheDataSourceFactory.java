/*
 * Builds ExoPlayer data sources that read through a single shared disk cache from VideoCache. Data
 * missing from the cache comes from a source made by the given DefaultDataSourceFactory, cached
 * data is read with a FileDataSource, and new data is written through a CacheDataSink that splits
 * cache files at maxFileSize.
 */
package com.JaldaTor.transform905009.widgets.exo;

import android.content.Context;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.FileDataSource;
import com.google.android.exoplayer2.upstream.cache.CacheDataSink;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;

public class CacheDataSourceFactory implements DataSource.Factory {
    private final Context context;
    /**
     * maxCacheSize takes effect only if this factory's call is the first to create the VideoCache
     * instance, because later calls return the existing cache and ignore the size.
     */
    private final long maxFileSize, maxCacheSize;
    private final DefaultDataSourceFactory defaultDatasourceFactory;

    public CacheDataSourceFactory(Context context, DefaultDataSourceFactory defaultDatasourceFactory, long maxCacheSize, long maxFileSize) {
        super();
        this.context = context;
        this.maxCacheSize = maxCacheSize;
        this.maxFileSize = maxFileSize;
        this.defaultDatasourceFactory = defaultDatasourceFactory;
    }

    @Override
    public DataSource createDataSource() {

        // FLAG_BLOCK_ON_CACHE makes a read wait when another reader holds the same cached span,
        // and FLAG_IGNORE_CACHE_ON_ERROR switches to the upstream source after a cache error; the
        // trailing null means no cache event listener.
        return new CacheDataSource(
                VideoCache.getInstance(maxCacheSize),
                defaultDatasourceFactory.createDataSource(),
                new FileDataSource(),
                new CacheDataSink( VideoCache.getInstance(maxCacheSize), maxFileSize),
                CacheDataSource.FLAG_BLOCK_ON_CACHE |
                        CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR, null
        );
    }
}
