package app.loader;

import android.text.TextUtils;

import app.artwork.CachedFileFetcher;

import source.ObjectPool;
import source.Source;

import options.Options;

import fetcher.FileFetcher;

import java.io.File;

import model.ByteArrayFetcher;
import model.CacheKey;
import model.LoadData;
import model.MemoryCache;
import model.ModelLoader;

import signature.BytesFetcher;

/**
 * The type selects both the model class accepted in handles and the fetcher built in
 * buildLoadData. Both switches must stay in step.
 */
public final class CoverModelLoader implements ModelLoader {

    public final int type;

    public final Object argument;

    public CoverModelLoader(Object obj, int type) {
        this.type = type;
        this.argument = obj;
    }

    @Override // model.ModelLoader
    public final boolean handles(Object obj) {
        switch (this.type) {
            case 0:
                CacheKey cacheKey = (CacheKey) obj;
                return true;
            case 1:
                byte[] bArr = (byte[]) obj;
                return true;
            case 2:
                // Accepts any object whose string form starts with "data:image", for example
                // "data:image/png;base64,...".
                return obj.toString().startsWith("data:image");
            case 3:
                File file = (File) obj;
                return true;
            default:
                String str = (String) obj;
                // Plain prefix checks: these strings are left to other loaders. An empty or null
                // string is always rejected.
                return !TextUtils.isEmpty(str) && !str.startsWith("podcast_generative_cover:") && !str.startsWith("metadata-retriever:") && !str.startsWith("content") && !str.startsWith("android.resource");
        }
    }

    @Override // model.ModelLoader
    public final LoadData buildLoadData(Object obj, int width, int height, Options options) {
        switch (this.type) {
            case 0:
                CacheKey cacheKey = (CacheKey) obj;
                // The CacheKey serves as both the load key and the fetcher's input.
                return new LoadData(cacheKey, new SourceFetcher((Source) this.argument, cacheKey));
            case 1:
                byte[] bArr = (byte[]) obj;
                return new LoadData(new BytesFetcher(bArr), new ByteArrayFetcher(1, bArr, (MemoryCache) this.argument));
            case 2:
                return new LoadData(new BytesFetcher(obj), new FileFetcher(1, obj.toString(), (MemoryCache) this.argument));
            case 3:
                File file = (File) obj;
                return new LoadData(new BytesFetcher(file), new FileFetcher(2, file, (MemoryCache) this.argument));
            default:
                String str = (String) obj;
                // The string is wrapped in a CacheKey for the shared pool, while the raw string
                // keys the load.
                return new LoadData(new BytesFetcher(str), new CachedFileFetcher((ObjectPool) this.argument, new CacheKey(str)));
        }
    }
}
