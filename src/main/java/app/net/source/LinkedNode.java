package app.net.source;

import app.artwork.CachedFileFetcher;

import com.bumptech.glide.load.data.DataFetcher;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import kotlinx.serialization.DeserializationStrategy;

import okhttp3.ResponseBody;

import org.apache.commons.io.FileUtils;

import retrofit2.Converter;

import serialization.Serializer;

/**
 * Three roles. Kind 12: the callback of a CachedFileFetcher, which spools the downloaded image into
 * a cache file and hands on a stream of that file, so the connection is done with before decoding.
 * Kind 11: a node of a value chain (value, next), as MultiTypeHandler's mode 10 prints. A Retrofit
 * response converter: the body, read as text in the settings' format, decoded with loader.
 */
public final class LinkedNode implements DataFetcher.DataCallback<InputStream>, Converter<ResponseBody, Object> {
    public CachedFileFetcher fetcher;
    public DataFetcher.DataCallback<? super InputStream> callback;
    public Object value;
    public LinkedNode next;
    public DeserializationStrategy<?> loader;
    public Serializer settings;

    public LinkedNode(int kind, CachedFileFetcher fetcher, DataFetcher.DataCallback<? super InputStream> callback, boolean flag) {
        this.fetcher = fetcher;
        this.callback = callback;
    }

    public LinkedNode(int kind, boolean flag) {
    }

    public LinkedNode(DeserializationStrategy<?> loader, Serializer settings) {
        this.loader = loader;
        this.settings = settings;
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

    @Override
    public Object convert(ResponseBody body) throws IOException {
        try (ResponseBody responseBody = body) {
            return settings.getFormat().decodeFromString(loader, responseBody.string());
        }
    }
}
