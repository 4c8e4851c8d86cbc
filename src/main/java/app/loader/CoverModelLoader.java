/*
 * Glide model loader that switches on an integer type to decide which models it accepts and how it
 * builds load data. The constructor argument acts as the client, converter, decoder or opener for
 * that branch. Types 0, 1 and 3 accept any model of the class they cast to. Type 2 tests the
 * model's string form, and any other type screens strings by prefix. buildLoadData either
 * delegates to a fresh Glide loader of the matching kind or builds LoadData directly.
 */
package app.loader;

import android.text.TextUtils;

import app.artwork.CachedFileFetcher;

import com.bumptech.glide.integration.okhttp3.OkHttpStreamFetcher;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.ByteArrayLoader;
import com.bumptech.glide.load.model.DataUrlLoader;
import com.bumptech.glide.load.model.FileLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.signature.ObjectKey;

import java.io.File;

import okhttp3.Call;
import okhttp3.OkHttpClient;

public final class CoverModelLoader implements ModelLoader {

    /**
     * Selects the branch in both handles and buildLoadData. The argument must have the class that
     * branch casts it to, or a ClassCastException follows.
     */
    public final int type;

    public final Object argument;

    public CoverModelLoader(Object obj, int type) {
        this.type = type;
        this.argument = obj;
    }

    @Override // ModelLoader
    public final boolean handles(Object obj) {
        switch (this.type) {
            case 0:
                // A model of the wrong class throws ClassCastException here instead of returning
                // false.
                GlideUrl cacheKey = (GlideUrl) obj;
                return true;
            case 1:
                byte[] bArr = (byte[]) obj;
                return true;
            case 2:
                // No cast is made, so any model is tested by its string form; a null model throws
                // NullPointerException.
                return obj.toString().startsWith("data:image");
            case 3:
                File file = (File) obj;
                return true;
            default:
                String str = (String) obj;
                return !TextUtils.isEmpty(str) && !str.startsWith("podcast_generative_cover:") && !str.startsWith("metadata-retriever:") && !str.startsWith("content") && !str.startsWith("android.resource");
        }
    }

    @Override // ModelLoader
    public final LoadData buildLoadData(Object obj, int width, int height, Options options) {
        switch (this.type) {
            case 0:
                GlideUrl cacheKey = (GlideUrl) obj;
                // The GlideUrl serves as both the load key and the fetcher's input.
                return new LoadData(cacheKey, new OkHttpStreamFetcher((Call.Factory) this.argument, cacheKey));
            case 1:
                byte[] bArr = (byte[]) obj;
                // A new ByteArrayLoader is built on every call, wrapping the stored converter.
                return new ByteArrayLoader((ByteArrayLoader.Converter) this.argument).buildLoadData(bArr, width, height, options);
            case 2:
                return new DataUrlLoader((DataUrlLoader.DataDecoder) this.argument).buildLoadData(obj, width, height, options);
            case 3:
                File file = (File) obj;
                return new FileLoader((FileLoader.FileOpener) this.argument).buildLoadData(file, width, height, options);
            default:
                String str = (String) obj;
                // The string is wrapped in a GlideUrl for the shared client, while the raw string
                // keys the load.
                return new LoadData(new ObjectKey(str), new CachedFileFetcher((OkHttpClient) this.argument, new GlideUrl(str)));
        }
    }
}
