package io.bom;

import filters.StreamPredicate;

import org.apache.commons.io.ByteOrderMark;
import org.apache.commons.io.IOUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * Wraps an InputStream and detects a leading byte order mark (BOM), which is
 * skipped unless the stream was told to keep it.
 */
public final class BomInputStream extends SafeInputStream {
    /**
     * Longest first, so a longer mark is tried before a shorter one that is its prefix.
     */
    public static final Comparator<ByteOrderMark> BY_LENGTH_DESC = Comparator
            .comparing((ByteOrderMark mark) -> mark.length())
            .reversed();

    public final boolean keepBom;
    public final List<ByteOrderMark> boms;
    public ByteOrderMark bom;
    public int pos;
    public int markedPos;
    public int bufferLength;
    public boolean wasBufferNull;
    public int[] buffer;

    /**
     * The constructor.
     *
     * @param inputStream         InputStream to wrap.
     * @param keepBom             Whether a detected BOM stays in the stream.
     * @param include             The BOMs to detect.
     */
    public BomInputStream(
            final InputStream inputStream,
            boolean keepBom,
            final ByteOrderMark... include) {
        super(inputStream);
        byte[] bytes = IOUtils.EMPTY_BYTE_ARRAY;
        // Fails on a null or empty include. The buffer is sized from the first (longest) entry, so
        // at least one BOM is needed.
        if ((include == null ? 0 : include.length) == 0) {
            throw new IllegalArgumentException("No BOMs specified");
        }
        this.keepBom = keepBom;
        // Arrays.asList writes through to include, so sorting also reorders the caller's array.
        boms = Arrays.asList(include);
        boms.sort(BY_LENGTH_DESC);
    }

    /**
     * Returns the next buffered byte, detecting the BOM first if needed.
     *
     * @return the buffered byte or -1 once the buffer is used up.
     * @throws IOException on reading from the wrapped stream.
     */
    public final int readBuffered() throws IOException {
        detectBom();
        // The buffer may hold a stored -1 from end of stream. Callers treat any negative result as
        // an empty buffer.
        return pos < bufferLength ? buffer[pos++] : -1;
    }

    /**
     * Invokes the delegate's <code>mark()</code> method.
     *
     * @param readLimit read ahead limit
     */
    @Override
    public synchronized void mark(final int readLimit) {
        // Saves the buffer position and whether detection had already run, so that reset can undo
        // both.
        markedPos = pos;
        wasBufferNull = buffer == null;
        in.mark(readLimit);
    }

    /**
     * Invokes the delegate's {@code read()} method, detecting and excluding a BOM.
     *
     * @return the next byte of data, or {@code -1} if the end of the stream is reached.
     */
    @Override
    public int read() {
        try {
            if (closed) {
                throw new IOException("Closed");
            }
            final int val = readBuffered();
            // Once the buffer is used up, reads go straight to the wrapped stream.
            return val >= 0 ? val : in.read();
        } catch (IOException e) {
            throw rethrow(e);
        }
    }

    /**
     * Invokes the delegate's <code>reset()</code> method.
     */
    @Override
    public synchronized void reset() {
        try {
            pos = markedPos;
            // If mark came before detection, the buffer is dropped. The bytes reread after
            // in.reset() are then checked for a BOM again.
            if (wasBufferNull) {
                buffer = null;
            }
            in.reset();
        } catch (IOException e) {
            throw rethrow(e);
        }
    }

    @Override
    public long skip(final long n) {
        try {
            long i = 0;
            while (i < n && readBuffered() >= 0) {
                i++;
            }
            // Buffered bytes count toward n, and only the remainder is skipped on the wrapped
            // stream.
            return i + in.skip(n - i);
        } catch (IOException e) {
            throw rethrow(e);
        }
    }

    /**
     * Reads as many bytes as the longest configured BOM and matches them against the
     * configured BOMs. The result is kept for later calls.
     *
     * @return BOM or <code>null</code>
     */
    public final ByteOrderMark detectBom() throws IOException {
        if (buffer == null) {
            bufferLength = 0;
            // The buffer length equals the longest BOM, because boms is sorted longest first. With
            // BOMs of 3 and 2 bytes, 3 bytes are read.
            buffer = new int[boms.get(0).length()];
            for (int i = 0; i < buffer.length; i++) {
                buffer[i] = in.read();
                onRead(buffer[i]);
                bufferLength++;
                // Stops at end of stream. The -1 stays in the buffer and is counted in
                // bufferLength.
                if (buffer[i] < 0) {
                    break;
                }
            }
            bom = boms.stream().filter(new StreamPredicate(this, 1)).findFirst().orElse(null);
            // With keepBom set, the BOM bytes stay in the buffer and are returned by reads.
            if (bom != null && !keepBom) {
                final int len = bom.length();
                // For a shorter BOM, reading starts after it. A 2-byte BOM in a 3-byte buffer sets
                // pos to 2, leaving one data byte. A BOM that fills the whole buffer empties it.
                if (len < buffer.length) {
                    pos = len;
                } else {
                    bufferLength = 0;
                }
            }
        }
        return bom;
    }

    /**
     * Invokes the delegate's {@code read(byte[])} method.
     *
     * @param buf the buffer to read the bytes into
     * @return the number of bytes read or {@code -1} if the end of the stream has been reached.
     */
    @Override
    public int read(final byte[] buf) {
        return read(buf, 0, buf.length);
    }

    /**
     * Invokes the delegate's {@code read(byte[], int, int)} method, detecting
     * and excluding a BOM.
     *
     * @param buf the buffer to read the bytes into
     * @param off The start offset
     * @param len The number of bytes to read (excluding BOM)
     * @return the number of bytes read or {@code -1} if the end of the stream has been reached.
     */
    @Override
    public int read(final byte[] buf, int off, int len) {
        try {
            int firstCount = 0;
            int c = 0;
            // Buffered bytes are copied first. A negative c ends the loop once the buffer is
            // drained.
            while (len > 0 && c >= 0) {
                c = readBuffered();
                if (c >= 0) {
                    buf[off] = (byte) (c & 0xFF);
                    off++;
                    len--;
                    firstCount++;
                }
            }
            // The rest is then read from the wrapped stream, even when len is already 0.
            final int secondCount = in.read(buf, off, len);
            onRead(secondCount);
            // If the wrapped stream is at its end, the buffered count is still returned. -1 is
            // returned only when nothing was read at all.
            final int count = secondCount < 0
                    ? firstCount > 0
                        ? firstCount : -1
                    : firstCount + secondCount;
            return count;
        } catch (IOException e) {
            throw rethrow(e);
        }
    }

    /** Throws the given checked exception without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
