/*
 * Lets a MediaMetadataRetriever be used in try-with-resources: close calls release and discards
 * any IOException it throws.
 */
package retriever;

import android.media.MediaMetadataRetriever;

import java.io.IOException;

/** A MediaMetadataRetriever for try-with-resources: closing releases it. */
public final class ClosableMetadataRetriever extends MediaMetadataRetriever implements AutoCloseable {
    @Override
    public void close() {
        try {
            release();
        } catch (IOException ignored) {
        }
    }
}
