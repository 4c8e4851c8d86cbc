/*
 * Tees a buffered source into a cache sink: each chunk read is also copied into the sink. At end
 * of stream the sink is closed. A read failure, or a close that cannot drain the rest of the
 * stream, aborts the cache request instead. The closed flag makes that finish happen at most once.
 */
package app.net.source

import okhttp3.internal.cache.CacheRequest
import okhttp3.internal.discard
import okio.Buffer
import okio.BufferedSink
import okio.BufferedSource
import okio.Source
import okio.Timeout
import java.io.IOException
import java.util.concurrent.TimeUnit

/**
 * Copies every chunk read from [delegate] into the cache body; the cache request is aborted
 * when reading fails or the rest of the stream cannot be discarded on close.
 */
class DrainOnCloseSource(val delegate: BufferedSource, val canceler: CacheRequest, val onBufferSeen: BufferedSink) : Source {
    /**
     * Set when the cache side has finished, either closed or aborted.
     */
    var closed = false

    override fun read(sink: Buffer, byteCount: Long): Long {
        val bytesRead: Long = try {
            delegate.read(sink, byteCount)
        } catch (e: IOException) {
            if (!this.closed) {
                this.closed = true
                canceler.abort()
            }
            throw e
        }

        val tracker = onBufferSeen
        if (bytesRead == -1L) {
            if (!this.closed) {
                this.closed = true
                tracker.close()
            }
            return -1L
        } else {
            // New bytes sit at the end of sink: if it held 100 bytes and 20 were read, size is 120
            // and the copy starts at offset 100.
            val prefixBytes = sink.size - bytesRead
            sink.copyTo(tracker.buffer, prefixBytes, bytesRead)
            // Pushes complete segments on to the cache so its buffer does not keep growing.
            tracker.emitCompleteSegments()
            return bytesRead
        }
    }

    /**
     * Discarding reads to end of stream within 100 ms, which closes the cache through read;
     * failing that, the cache is aborted. The delegate is closed either way.
     */
    override fun close() {
        if (!this.closed) {
            val timeUnit = TimeUnit.MILLISECONDS
            val ioTimeout = 100

            val success = try {
                this.discard(ioTimeout, timeUnit)
            } catch (_: IOException) {
                false
            }

            if (!success) {
                this.closed = true
                canceler.abort()
            }
        }

        delegate.close()
    }

    override fun timeout(): Timeout {
        return delegate.timeout()
    }
}
