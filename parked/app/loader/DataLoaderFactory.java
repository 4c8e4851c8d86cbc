package app.loader;

import android.content.res.AssetManager;
import android.content.res.Resources;
import android.net.Uri;

import source.ObjectPool;
import source.Source;

import com.bumptech.glide.load.data.e;
import com.bumptech.glide.load.data.k_2;

import java.io.InputStream;

import model.DataFetcherFactory;
import model.MemoryCache;
import model.ModelLoader;
import model.ModelLoaderFactory;
import model.ModelLoaderRegistry;
import model.ResourceLoader;

/**
 * The type picks which loader build returns. argument must be of the class that branch casts to,
 * or build throws ClassCastException.
 */
public final class DataLoaderFactory implements ModelLoaderFactory, DataFetcherFactory {

    public static volatile ObjectPool sharedPool;

    public final int type;

    public final Object argument;

    public DataLoaderFactory(Object argument, int type) {
        this.type = type;
        this.argument = argument;
    }

    /**
     * Type 2 gets its own MemoryCache(3). Every other type gets the single process-wide pool.
     */
    public DataLoaderFactory(int type) {
        this.type = type;
        switch (type) {
            case 2:
                this.argument = new MemoryCache(3);
                return;
            default:
                // Double-checked locking on the class. The volatile field ensures all instances
                // share one ObjectPool.
                if (sharedPool == null) {
                    synchronized (DataLoaderFactory.class) {
                        if (sharedPool == null) {
                            sharedPool = new ObjectPool();
                        }
                    }
                }
                ObjectPool objectPool = sharedPool;
                this.argument = objectPool;
                return;
        }
    }

    @Override // model.ModelLoaderFactory
    public final ModelLoader build(ModelLoaderRegistry modelLoaderRegistry) {
        switch (this.type) {
            case 0:
                return new CoverModelLoader((Source) this.argument, 0);
            case 1:
                // Passes this as the fetcher factory, so fetchers come from createFetcher.
                return new ResourceLoader((AssetManager) this.argument, this);
            case 2:
                return new CoverModelLoader((MemoryCache) this.argument, 2);
            default:
                // Delegates actual loading to whichever Uri-to-InputStream loader the registry
                // holds.
                return new ResourceLoader((Resources) this.argument, modelLoaderRegistry.build(Uri.class, InputStream.class));
        }
    }

    @Override // model.DataFetcherFactory
    public e createFetcher(AssetManager assetManager, String str) {
        return new k_2(assetManager, str, 0);
    }
}
