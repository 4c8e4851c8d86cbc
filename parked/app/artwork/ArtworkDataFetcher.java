package app.artwork;

import android.content.Context;
import android.net.Uri;

import c6.s0_2;
import c6.z0_2;

import callback.StreamCallback;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

import network.ProxySettings;

import range.ByteRange;

import retriever.ClosableMetadataRetriever;

import util.BomConstants;

/**
 * Kind 0 takes a String URL and delivers embedded art as an InputStream. Other kinds take a
 * ByteRange and deliver a ByteBuffer.
 */
public final class ArtworkDataFetcher implements com.bumptech.glide.load.data.e {

    public final int kind;
    public final Object payload;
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
     * This must match what d hands to the callback for the same kind.
     */
    @Override
    public Class a() {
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
    public void b() {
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
    public void d(com.bumptech.glide.j_2 priority, com.bumptech.glide.load.data.d callback) {
        switch (kind) {
            case 0 -> {
                String url = (String) payload;
                try (ClosableMetadataRetriever metadataRetriever = new ClosableMetadataRetriever()) {
                    // "content" URIs go through the Context's resolver. Anything else is passed
                    // through as a path or URL.
                    if (url.startsWith("content")) {
                        metadataRetriever.setDataSource(context, Uri.parse(url));
                    } else {
                        metadataRetriever.setDataSource(url);
                    }
                    byte[] rawArt = metadataRetriever.getEmbeddedPicture();
                    // If there is no embedded picture, the callback receives neither data nor an
                    // error.
                    if (rawArt != null) {
                        callback.e(new ByteArrayInputStream(rawArt));
                    }
                } catch (Exception e) {
                    // Any failure is routed to the callback. The retriever is still closed by
                    // try-with-resources.
                    callback.c(e);
                }
            }
            default -> {
                // Reads a byte range from a content URI, a local file or over HTTP.
                ByteRange httpRequest = (ByteRange) payload;
                boolean isContent = false;
                // This stays null on the HTTP path; the finally block still runs for it.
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
                        // The first offset bytes are skipped so that the read starts at the range.
                        BomConstants.skip(bufferedInputStream, httpRequest.offset, new StreamCallback(20));

                        // Exactly length bytes are read. For example, offset 100 and length 50
                        // fill a 50-byte array.
                        byte[] result = new byte[httpRequest.length];
                        BomConstants.readFully(bufferedInputStream, result, result.length);
                        callback.e(ByteBuffer.wrap(result));
                    } else {
                        s0_2 builder = new s0_2();

                        // For example, offset 100 and length 50 send "bytes=100-150".
                        builder.d("Range", "bytes=" + httpRequest.offset + "-" + (httpRequest.offset + httpRequest.length));
                        builder.i(httpRequest.item.getUri());
                        z0_2 response = ProxySettings.getClient().a(builder.b()).e();

                        // A response failing z() or lacking body g becomes an IOException, which
                        // is reported through the callback.
                        if (response.z() && response.g != null) {
                            callback.e(ByteBuffer.wrap(response.g.bytes()));
                        } else {
                            throw new IOException("Invalid response: " + response.d + " " + response.c);
                        }
                    }
                } catch (IOException e) {
                    // Only IOException reaches the callback here. Other exceptions propagate out
                    // of d.
                    callback.c(e);
                } finally {
                    BomConstants.closeQuietly(bufferedInputStream);
                }
            }
        }
    }

    @Override
    public int getDataSource() {
        switch (kind) {
            case 0 -> {
                return 1;
            }
            default -> {
                return 1;
            }
        }
    }
}
