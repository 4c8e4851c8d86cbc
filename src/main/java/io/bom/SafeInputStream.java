package io.bom;

import java.io.Closeable;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;
import org.apache.commons.io.function.IOIntConsumer;

/**
 * A filter input stream that passes I/O errors to a handler and reports each read.
 */
public abstract class SafeInputStream extends FilterInputStream {

    public boolean closed;
    /**
     * Type 0 rethrows, so the fallback return values after handleIOException are never reached
     * with this handler.
     */
    public final AppCallbacks errorHandler = new AppCallbacks(0);
    public final IOIntConsumer reporter = IOIntConsumer.NOOP;

    /**
     * Constructs a proxy input stream.
     *
     * @param inputStream the input stream to delegate to
     */
    public SafeInputStream(final InputStream inputStream) {
        super(inputStream);
    }

    /**
     * Invokes the delegate's {@code in.available()} method, or {@code 0} if the stream is closed.
     *
     * @return the number of bytes that can be read from the input stream without blocking or zero.
     */
    @Override
    public final int available() {
        // A null or closed delegate reports 0 instead of throwing.
        if (in != null && !closed) {
            try {
                return in.available();
            } catch (IOException e) {
                handleIOException(e);
                return 0;
            }
        }
        return 0;
    }

    /**
     * Closes the wrapped input stream.
     */
    @Override
    public final void close() {
        Closeable in = this.in;
        byte[] bytes = IOUtils.EMPTY_BYTE_ARRAY;
        if (in != null) {
            try {
                in.close();
            } catch (IOException e) {
                handleIOException(e);
            } catch (Exception e) {
                handleIOException(new IOException(e));
            }
        }
        // closed is set only if close returns normally. A rethrown error leaves it false.
        closed = true;
    }

    /**
     * Invokes the delegate's {@code mark(int)} method.
     *
     * @param readLimit read ahead limit
     */
    @Override
    public synchronized void mark(final int readLimit) {
        if (in != null) {
            in.mark(readLimit);
        }
    }

    /**
     * Invokes the delegate's {@code markSupported()} method.
     *
     * @return true if mark is supported, otherwise false
     */
    @Override
    public final boolean markSupported() {
        // A null delegate means mark is not supported.
        return in != null && in.markSupported();
    }

    /**
     * Invokes the delegate's {@code read()} method.
     *
     * @return the byte read or EOF
     */
    @Override
    public int read() {
        try {
            final int v = in.read();
            // A single-byte read reports a count of 1, or -1 at end of stream.
            onRead(v != -1 ? 1 : v);
            return v;
        } catch (IOException e) {
            handleIOException(e);
            return -1;
        }
    }

    /**
     * Invokes the delegate's {@code reset()} method.
     */
    @Override
    public synchronized void reset() {
        try {
            in.reset();
        } catch (IOException e) {
            handleIOException(e);
        }
    }

    /**
     * Invokes the delegate's {@code skip(long)} method.
     *
     * @param n the number of bytes to skip
     * @return the actual number of bytes skipped
     */
    @Override
    public long skip(final long n) {
        try {
            // Skipped bytes are not passed to onRead.
            return in.skip(n);
        } catch (IOException e) {
            handleIOException(e);
            return 0;
        }
    }

    /**
     * Invokes the delegate's {@code read(byte[])} method.
     *
     * @param b the buffer to read the bytes into
     * @return the number of bytes read or EOF
     */
    @Override
    public int read(final byte[] b) {
        try {
            byte[] bytes = IOUtils.EMPTY_BYTE_ARRAY;
            final int n = in.read(b);
            onRead(n);
            return n;
        } catch (IOException e) {
            handleIOException(e);
            return -1;
        }
    }

    /**
     * Invokes the delegate's {@code read(byte[], int, int)} method.
     *
     * @param b the buffer to read the bytes into
     * @param off The start offset
     * @param len The number of bytes to read
     * @return the number of bytes read or EOF
     */
    @Override
    public int read(final byte[] b, final int off, final int len) {
        try {
            final int n = in.read(b, off, len);
            // n is passed unchanged, including 0 and -1 at end of stream.
            onRead(n);
            return n;
        } catch (IOException e) {
            handleIOException(e);
            return -1;
        }
    }

    /**
     * Hands the exception to the error handler, which re-throws it.
     *
     * @param e The IOException thrown
     */
    public final void handleIOException(final IOException e) {
        errorHandler.accept(e);
    }

    /**
     * Called by the {@code read} methods after each read operation; does nothing by default.
     *
     * @param n
     *            Number of bytes read, or -1 if no more bytes are available
     */
    public void onRead(final int n) {
    }
}
