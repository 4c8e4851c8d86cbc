/*
 * Loads raw artwork bytes for Glide in one of two ways, chosen by kind. Kind 0 pulls the picture
 * embedded in a media source through ClosableMetadataRetriever and delivers it as an InputStream.
 * Any other kind reads a ByteRange from a content URI, a local file or an HTTP server and delivers
 * it as a ByteBuffer. getDataClass must agree with what loadData delivers for the same kind.
 * Success and failure both go through the DataCallback. cleanup and cancel do nothing for either
 * kind, so a load that has started runs to its end.
 */
package app.artwork;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;

import android.content.Context;
import android.net.Uri;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

import network.ProxySettings;

import range.ByteRange;

import retriever.ClosableMetadataRetriever;

import okhttp3.Request;
import okhttp3.Response;

import org.apache.commons.io.IOUtils;

public final class ArtworkDataFetcher implements DataFetcher {

    /**
     * Selects the branch in every switch: 0 for embedded artwork, any other value for a byte
     * range.
     */
    public final int kind;
    /**
     * Must be a String when kind is 0 and a ByteRange otherwise. The casts in loadData sit outside
     * their try blocks, so a mismatch throws ClassCastException out of loadData instead of
     * reaching the callback.
     */
    public final Object payload;
    /**
     * Used only for content URIs: it is passed to the retriever and asked for its ContentResolver.
     */
    public final Context context;

    public ArtworkDataFetcher(int kind, Context context, Object payload) {
        this.kind = kind;
        this.payload = payload;
        this.context = context;
    }

    private void clearState() { }
    private void clearCache() { }
    private void clearPending() { }
    private void clearBuffer() { }

    /**
     * This must match what loadData hands to the callback for the same kind.
     */
    @Override
    public Class getDataClass() {
        switch (kind) {
            case 0 -> {
                return InputStream.class;
            }
            default -> {
                return ByteBuffer.class;
            }
        }
    }

    @Override
    public void cleanup() {
        switch (kind) {
            case 0 -> {  }
            default -> {  }
        }
    }

    @Override
    public void cancel() {
        switch (kind) {
            case 0 -> {  }
            default -> {  }
        }
    }

    @Override
    public void loadData(Priority priority, DataFetcher.DataCallback callback) {
        switch (kind) {
            case 0 -> {
                String url = (String) payload;
                // try-with-resources closes the retriever only after the callback has run. The
                // picture is already held in its own byte array by then, so closing does not
                // affect the stream handed over.
                try (ClosableMetadataRetriever metadataRetriever = new ClosableMetadataRetriever()) {
                    // Strings that start with "content" go through the Uri overload together with
                    // the context. Every other string goes to the String overload.
                    if (url.startsWith("content")) {
                        metadataRetriever.setDataSource(context, Uri.parse(url));
                    } else {
                        metadataRetriever.setDataSource(url);
                    }
                    byte[] rawArt = metadataRetriever.getEmbeddedPicture();
                    // Without an embedded picture the load fails, so the caller's fallback shows.
                    if (rawArt != null) {
                        callback.onDataReady(new ByteArrayInputStream(rawArt));
                    } else {
                        callback.onLoadFailed(new FileNotFoundException("No embedded picture in " + url));
                    }
                } catch (Exception e) {
                    callback.onLoadFailed(e);
                }
            }
            default -> {
                // Reads a byte range from a content URI, a local file or over HTTP.
                ByteRange httpRequest = (ByteRange) payload;
                boolean isContent = false;
                BufferedInputStream bufferedInputStream = null;
                try {
                    isContent = httpRequest.item.getUri().startsWith("content");
                    if (isContent || httpRequest.item.isLocalFile()) {
                        if (isContent) {
                            Uri path = Uri.parse(httpRequest.item.getUri());
                            bufferedInputStream = new BufferedInputStream(context.getContentResolver().openInputStream(path));
                        } else {
                            File file = new File(httpRequest.item.getPath());
                            bufferedInputStream = new BufferedInputStream(new FileInputStream(file));
                        }
                        // The stream is skipped and then read. With offset 100 and length 50, the
                        // first 100 bytes are discarded and bytes 100 to 149 fill result. If the
                        // source ends early, readFully throws EOFException, which is an
                        // IOException, so the callback receives the failure.
                        IOUtils.skip(bufferedInputStream, httpRequest.offset);

                        // A negative length throws NegativeArraySizeException here, which is not
                        // an IOException.
                        byte[] result = new byte[httpRequest.length];
                        IOUtils.readFully(bufferedInputStream, result);
                        callback.onDataReady(ByteBuffer.wrap(result));
                    } else {
                        Request.Builder builder = new Request.Builder();

                        // For example, offset 100 and length 50 send "bytes=100-149" (the end is inclusive).
                        builder.header("Range", "bytes=" + httpRequest.offset + "-" + (httpRequest.offset + httpRequest.length - 1));
                        builder.url(httpRequest.item.getUri());
                        // try-with-resources closes the Response, and its body with it, once the
                        // bytes have been read.
                        try (Response response = ProxySettings.getClient().newCall(builder.build()).execute()) {

                            // A response that is not successful or lacks a body becomes an IOException, which
                            // is reported through the callback.
                            if (response.isSuccessful() && response.body() != null) {
                                // isSuccessful accepts any 2xx code, so a 206 and a 200 are both
                                // delivered as they arrive. The whole body is read into memory
                                // before it is wrapped.
                                callback.onDataReady(ByteBuffer.wrap(response.body().bytes()));
                            } else {
                                throw new IOException("Invalid response: " + response.code() + " " + response.message());
                            }
                        }
                    }
                } catch (IOException e) {
                    // Only IOException reaches the callback here. Other exceptions propagate out
                    // of loadData.
                    callback.onLoadFailed(e);
                } finally {
                    // This runs on every outcome. The stream is still null on the HTTP path or
                    // when opening failed, and closeQuietly ignores null.
                    IOUtils.closeQuietly(bufferedInputStream);
                }
            }
        }
    }

    @Override
    public DataSource getDataSource() {
        // Both kinds report DataSource.LOCAL to Glide, including byte ranges fetched over HTTP.
        switch (kind) {
            case 0 -> {
                return DataSource.LOCAL;
            }
            default -> {
                return DataSource.LOCAL;
            }
        }
    }
}
