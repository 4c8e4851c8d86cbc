package app.net.source;

import app.artwork.CachedFileFetcher;

import com.bumptech.glide.load.data.DataFetcher;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.FileUtils;

/**
 * Kind 12: the callback of a CachedFileFetcher, which spools the downloaded image into a cache
 * file and hands on a stream of that file, so the connection is done with before decoding.
 */
public final class LinkedNode implements DataFetcher.DataCallback<InputStream> {
    public final CachedFileFetcher fetcher;
    public final DataFetcher.DataCallback<? super InputStream> callback;

    public LinkedNode(int kind, CachedFileFetcher fetcher, DataFetcher.DataCallback<? super InputStream> callback, boolean flag) {
        this.fetcher = fetcher;
        this.callback = callback;
    }

    @Override
    public void onDataReady(InputStream data) {
        try {
            fetcher.cacheFileA = File.createTempFile("artwork", null);
            FileUtils.copyToFile(data, fetcher.cacheFileA);
            fetcher.stream = new FileInputStream(fetcher.cacheFileA);
            callback.onDataReady(fetcher.stream);
        } catch (IOException e) {
            callback.onLoadFailed(e);
        }
    }

    @Override
    public void onLoadFailed(Exception e) {
        callback.onLoadFailed(e);
    }
}
