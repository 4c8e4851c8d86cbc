/*
 * Builds the Glide model loaders used for artwork, choosing the loader by kind. The factory also
 * serves as the fetcher factory that those loaders call back into. The object in source must suit
 * the kind: an AssetManager, a ContentResolver, a ModelCache or an OkHttpClient. The int
 * constructor fills source itself, with a ModelCache for kind 3 and, for every other kind, one
 * OkHttpClient shared by all factories built that way.
 */
package app.artwork;

import android.content.ContentResolver;
import android.content.res.AssetManager;
import android.net.Uri;

import app.loader.CoverModelLoader;

import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.data.StreamAssetPathFetcher;
import com.bumptech.glide.load.data.StreamLocalUriFetcher;
import com.bumptech.glide.load.model.AssetUriLoader;
import com.bumptech.glide.load.model.ModelCache;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.load.model.UriLoader;
import com.bumptech.glide.load.model.stream.HttpGlideUrlLoader;

import interceptor.RequestInterceptor;

import okhttp3.OkHttpClient;

import network.ProxySettings;

// The kind selects which model loader this factory builds.
public final class ArtworkLoaderFactory implements ModelLoaderFactory,
        AssetUriLoader.AssetFetcherFactory, UriLoader.LocalUriFetcherFactory {

    /**
     * Created at most once, under the class lock and after a second null check. volatile lets
     * other threads see the finished client and not a partly built one.
     */
    public static volatile OkHttpClient sharedClient;
    public final int kind;
    public final Object source;

    public ArtworkLoaderFactory(Object source, int kind) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public DataFetcher build(Uri uri) {
        // Called by the UriLoader built for kind 2, so that kind needs source to be a
        // ContentResolver.
        return new StreamLocalUriFetcher((ContentResolver) source, uri);
    }

    @Override
    public final ModelLoader build(MultiModelLoaderFactory asset) {
        // The type of source must match kind: 1 needs an AssetManager, 0 a q0_2, and any other
        // value except 2 a ModelCache. A mismatch throws ClassCastException.
        switch (kind) {
            case 1 -> {
                // The AssetUriLoader calls buildFetcher with its own AssetManager and path.
                return new AssetUriLoader((AssetManager) source, this);
            }
            case 2 -> {
                // Passes this factory in as the LocalUriFetcherFactory, so the loader's fetchers
                // come from build(Uri).
                return new UriLoader(this);
            }
            default -> {
                return new HttpGlideUrlLoader((ModelCache) source);
            }
            // Arrow cases do not fall through, so listing default before case 0 does not change
            // which branch kind 0 takes.
            case 0 -> {
                return new CoverModelLoader((OkHttpClient) source, 4);
            }
        }
    }

    @Override
    public DataFetcher buildFetcher(AssetManager manager, String path) {
        return new StreamAssetPathFetcher(manager, path);
    }

    /**
     * Nothing is released here, so sharedClient stays alive after teardown.
     */
    @Override
    public void teardown() {
    }

    /**
     * Kind 3 gets its own ModelCache. Every other kind reuses the one lazily built client.
     */
    public ArtworkLoaderFactory(int kind) {
        this.kind = kind;
        switch (kind) {
            case 3 -> {
                // Kind 3 reaches the default branch of build, which needs a ModelCache. 500 is the
                // size given to that cache.
                source = new ModelCache(500);
            }
            default -> {
                if (sharedClient == null) {
                    synchronized (ArtworkLoaderFactory.class) {
                        if (sharedClient == null) {
                            OkHttpClient.Builder builder = ProxySettings.newClientBuilder();
                            builder.addInterceptor(new RequestInterceptor(1));
                            // Turns off OkHttp's response cache for the shared client.
                            builder.cache(null);
                            sharedClient = builder.build();
                        }
                    }
                }
                source = sharedClient;
            }
        }
    }
}
