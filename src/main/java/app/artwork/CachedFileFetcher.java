/*
 * An OkHttp stream fetcher for Glide that routes its callback through a LinkedNode and, on
 * cleanup, removes the two cache files and their stream.
 */
package app.artwork;

import app.net.source.LinkedNode;

import com.bumptech.glide.Priority;
import com.bumptech.glide.integration.okhttp3.OkHttpStreamFetcher;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GlideUrl;

import java.io.File;
import java.io.FileInputStream;

import okhttp3.Call;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

public final class CachedFileFetcher extends OkHttpStreamFetcher {

    public File cacheFileA;
    public File cacheFileB;
    public FileInputStream stream;

    public CachedFileFetcher(
            Call.Factory callFactory,
            GlideUrl url) {
        super(callFactory, url);
    }

    @Override
    public void cleanup() {
        // The stream is closed before the files are deleted. The quiet variants accept null
        // fields, so cleanup works whether or not these were set. super.cleanup then runs the
        // parent's own cleanup.
        IOUtils.closeQuietly(stream);
        FileUtils.deleteQuietly(cacheFileA);
        FileUtils.deleteQuietly(cacheFileB);
        super.cleanup();
    }

    @Override
    public void loadData(Priority priority,
                  DataFetcher.DataCallback callback) {
        // The LinkedNode receives this fetcher together with the caller's callback.
        super.loadData(priority, new LinkedNode(12, this, callback, false));
    }
}
