/*
 * Unit tests for a source wrapper that copies what it reads from an upstream into a cache sink,
 * and on close either finishes or abandons the cache entry. The fake CacheRequest counts abort
 * calls, and cache is the buffer behind cacheSink, so its content shows what was written. failing
 * builds an upstream whose every read throws.
 */
package app.net.source

import okhttp3.internal.cache.CacheRequest
import okio.Buffer
import okio.Sink
import okio.Source
import okio.Timeout
import okio.buffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.io.IOException

class DrainOnCloseSourceTest {
    private var aborts = 0
    private val request = object : CacheRequest {
        override fun abort() { aborts++ }
        override fun body(): Sink = Buffer()
    }
    private val cache = Buffer()
    private val cacheSink = (cache as Sink).buffer()

    private fun failing() = object : Source {
        override fun read(sink: Buffer, byteCount: Long): Long = throw IOException("reset")
        override fun timeout() = Timeout.NONE
        override fun close() {}
    }.buffer()

    @Test
    fun readBytesAreCopiedIntoTheCacheWhichIsClosedAtTheEnd() {
        val source = DrainOnCloseSource(Buffer().writeUtf8("hello world"), request, cacheSink)
        val out = Buffer()
        // Reading 5, then up to 100, returns 5 and then the remaining 6 of the 11 bytes. -1 marks
        // the end, and by then the cache holds the whole body.
        assertEquals(5L, source.read(out, 5))
        assertEquals(6L, source.read(out, 100))
        assertEquals(-1L, source.read(out, 100))
        assertEquals("hello world", out.readUtf8())
        assertEquals("hello world", cache.readUtf8())
        assertEquals(0, aborts)
    }

    @Test
    fun aFailedReadAbortsTheCacheOnce() {
        val source = DrainOnCloseSource(failing(), request, cacheSink)
        // Two failing reads and a close should still count just one abort.
        repeat(2) { runCatching { source.read(Buffer(), 10) } }
        source.close()
        assertEquals(1, aborts)
    }

    @Test
    fun closingDrainsTheRestOrAbortsWhenItCannot() {
        // Closing with readable data left is expected not to abort. Closing over an upstream that
        // fails does abort.
        val source = DrainOnCloseSource(Buffer().writeUtf8("rest of body"), request, cacheSink)
        source.close()
        assertEquals(0, aborts)
        DrainOnCloseSource(failing(), request, cacheSink).close()
        assertTrue(aborts > 0)
    }
}
