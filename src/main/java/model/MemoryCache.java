/*
 * Turns a base64 image data URL into an in-memory stream for Glide's data URL loader, rejecting
 * anything that is not image data or not base64-encoded; close just closes the stream.
 */
package model;

import android.util.Base64;

import com.bumptech.glide.load.model.DataUrlLoader;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Opens a "data:image/...;base64," URL as a stream, for DataLoaderFactory type 2 (Glide's
 * DataUrlLoader stream decoder); kind 3 is the only one.
 */
public final class MemoryCache implements DataUrlLoader.DataDecoder<InputStream> {

    public MemoryCache(int kind) {
    }

    @Override
    public InputStream decode(String url) {
        int comma = url.indexOf(',');
        // For example, "data:image/png;base64,..." passes because the part before the first comma
        // ends in ";base64", while a "data:text/..." URL or one with no comma throws.
        if (!url.startsWith("data:image") || comma == -1 || !url.substring(0, comma).endsWith(";base64")) {
            throw new IllegalArgumentException("Not a valid image data URL.");
        }
        return new ByteArrayInputStream(Base64.decode(url.substring(comma + 1), Base64.DEFAULT));
    }

    @Override
    public void close(InputStream data) throws IOException {
        data.close();
    }

    @Override
    public Class<InputStream> getDataClass() {
        return InputStream.class;
    }
}
