package io.bom;

import java.io.InputStream;

/**
 * Counting the number of bytes read.
 */
public final class ByteCountingInputStream extends SafeInputStream {
    /**
     * count is changed only under this object's lock, in onRead and skip.
     */
    public long count;
    
    /**
     * The constructor.
     *
     * @param inputStream InputStream to wrap.
     */
    public ByteCountingInputStream(final InputStream inputStream) {
        super(inputStream);
    }
    
    /**
     * Adds the number of bytes read to the counter, ignoring the end of the stream.
     *
     * @param read The value returned from one of the {@code read()} methods
     */
    @Override
    public final synchronized void onRead(final int read) {
        if (read != -1) {
            count += read;
        }
        super.onRead(read);
    }
    
    @Override
    public synchronized long skip(final long n) {
        // Skipped bytes are added here, because the skip path never calls onRead.
        final long skip = super.skip(n);
        count += skip;
        return skip;
    }
}
