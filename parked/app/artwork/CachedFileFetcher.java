package app.artwork;

import app.net.source.LinkedNode;

import java.io.File;
import java.io.FileInputStream;

import util.BomConstants;
import util.FileUtil;

public final class CachedFileFetcher extends e0.a_2 {

    public File cacheFileA;
    public File cacheFileB;
    public FileInputStream stream;

    public CachedFileFetcher(
            c6.j_2 callFactory,
            l0.j_2 url) {
        super(callFactory, url);
    }

    @Override
    public void b() {
        // The stream is closed before both cache files are deleted, then the superclass cleans up.
        BomConstants.closeQuietly(stream);
        FileUtil.delete(cacheFileA);
        FileUtil.delete(cacheFileB);
        super.b();
    }

    @Override
    public void d(com.bumptech.glide.j_2 priority,
                  com.bumptech.glide.load.data.d callback) {
        // The callback is wrapped together with this fetcher before the superclass starts the
        // load.
        super.d(priority, new LinkedNode(12, this, callback, false));
    }
}
