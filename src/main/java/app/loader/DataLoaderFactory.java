/*
 * Glide ModelLoaderFactory that builds a loader chosen by an integer type. Type 0 gives a network
 * CoverModelLoader, and type 1 an AssetUriLoader that takes its fetchers from this factory. Type 2
 * gives a CoverModelLoader over a MemoryCache. Any other type gives a ResourceLoader that uses the
 * registry's Uri-to-InputStream loader. The one-argument constructor supplies the argument itself:
 * a MemoryCache for type 2, and the single process-wide OkHttpClient for every other type.
 */
package app.loader;

import android.content.res.AssetManager;
import android.content.res.Resources;
import android.net.Uri;

import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.data.FileDescriptorAssetPathFetcher;
import com.bumptech.glide.load.model.AssetUriLoader;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.load.model.ResourceLoader;

import java.io.InputStream;

import model.MemoryCache;

import okhttp3.Call;
import okhttp3.OkHttpClient;

public final class DataLoaderFactory implements ModelLoaderFactory, AssetUriLoader.AssetFetcherFactory {

    /**
     * One client for the whole process, created lazily the first time the one-argument constructor
     * takes its default branch.
     */
    public static volatile OkHttpClient sharedPool;

    public final int type;

    public final Object argument;

    /**
     * The argument must have the class that build casts it to for this type.
     */
    public DataLoaderFactory(Object argument, int type) {
        this.type = type;
        this.argument = argument;
    }

    public DataLoaderFactory(int type) {
        this.type = type;
        switch (type) {
            case 2:
                this.argument = new MemoryCache(3);
                return;
            default:
                // Double-checked locking on the class. The volatile field ensures all instances
                // share one OkHttpClient.
                if (sharedPool == null) {
                    synchronized (DataLoaderFactory.class) {
                        if (sharedPool == null) {
                            sharedPool = new OkHttpClient();
                        }
                    }
                }
                OkHttpClient objectPool = sharedPool;
                this.argument = objectPool;
                return;
        }
    }

    @Override // ModelLoaderFactory
    public final ModelLoader build(MultiModelLoaderFactory modelLoaderRegistry) {
        switch (this.type) {
            case 0:
                return new CoverModelLoader((Call.Factory) this.argument, 0);
            case 1:
                // Passes this as the fetcher factory, so fetchers come from buildFetcher.
                return new AssetUriLoader((AssetManager) this.argument, this);
            case 2:
                return new CoverModelLoader((MemoryCache) this.argument, 2);
            default:
                // The ResourceLoader turns resource ids into Uris and hands them to whatever
                // loader the registry builds for Uri to InputStream.
                return new ResourceLoader((Resources) this.argument, modelLoaderRegistry.build(Uri.class, InputStream.class));
        }
    }

    @Override // AssetUriLoader.AssetFetcherFactory
    public DataFetcher buildFetcher(AssetManager assetManager, String str) {
        // Each call returns a new fetcher that opens the asset path as a file descriptor.
        return new FileDescriptorAssetPathFetcher(assetManager, str);
    }

    @Override // ModelLoaderFactory
    public void teardown() {
    }
}
