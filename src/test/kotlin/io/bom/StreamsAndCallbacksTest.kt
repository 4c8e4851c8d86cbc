/*
 * Checks BomInputStream and ByteCountingInputStream over in-memory streams, then AppCallbacks,
 * whose constructor number picks the behavior: logging an error under a screen's tag, rethrowing
 * it, or matching text. Each check builds its own streams and callbacks, so nothing is shared
 * between tests.
 */
package io.bom

import org.apache.commons.io.ByteOrderMark
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import java.io.ByteArrayInputStream
import java.io.IOException
import java.io.InputStream

@RunWith(RobolectricTestRunner::class)
class StreamsAndCallbacksTest {
    /**
     * The UTF-8 byte order mark followed by the three bytes of "abc", six bytes in all.
     */
    private val withBom = byteArrayOf(0xEF.toByte(), 0xBB.toByte(), 0xBF.toByte()) + "abc".toByteArray()

    @Test
    fun bomInputStreamSkipsAUtf8BomOrKeepsItWhenAsked() {
        // With false the mark is stripped: detectBom reports UTF_8 and reading yields only "abc".
        // The next line passes true, and all six bytes come back.
        val skipping = BomInputStream(ByteArrayInputStream(withBom), false, *ByteOrderMarks.BOMS)
        assertEquals(ByteOrderMark.UTF_8, skipping.detectBom())
        assertEquals("abc", String(skipping.readBytes()))
        assertEquals(withBom.toList(), BomInputStream(ByteArrayInputStream(withBom), true, ByteOrderMark.UTF_8).readBytes().toList())
        // Without a mark, detectBom returns null and no byte of "xyz" is lost.
        val plain = BomInputStream(ByteArrayInputStream("xyz".toByteArray()), false, ByteOrderMark.UTF_8)
        assertEquals(null, plain.detectBom())
        assertEquals("xyz", String(plain.readBytes()))
    }

    @Test
    fun byteCountingInputStreamCountsReadsAndSkips() {
        // Reads of 1 and 10 bytes, a skip of 20 and a request for 200 reach the end of the
        // 100-byte source: 1 + 10 + 20 + 69 = 100. Skipped bytes count, the count stops at the
        // stream length, and a read at the end leaves it unchanged.
        val counting = ByteCountingInputStream(ByteArrayInputStream(ByteArray(100)))
        counting.read()
        counting.read(ByteArray(10))
        counting.skip(20)
        counting.read(ByteArray(200), 0, 200)
        assertEquals(100L, counting.count)
        assertEquals(-1, counting.read())
        assertEquals(100L, counting.count)
    }

    @Test
    fun anIoErrorOfAWrappedStreamReachesTheCaller() {
        val failing = object : InputStream() {
            override fun read(): Int = throw IOException("disk")
        }
        // The IOException from the wrapped stream must reach the caller with its message intact.
        val thrown = runCatching { ByteCountingInputStream(failing).read() }.exceptionOrNull()
        assertEquals("disk", thrown!!.message)
    }

    @Test
    fun errorConsumersLogUnderTheirScreen() {
        val error = IllegalStateException("boom")
        // Each of types 1, 3, 4 and 5 must write exactly one log entry under its own tag,
        // containing the error's message.
        for ((type, tag) in listOf(1 to "NavDrawerFragment", 3 to "ChaptersFragment", 4 to "PlaybackServiceTaskMgr", 5 to "DownloadLogFragment")) {
            AppCallbacks(type).accept(error)
            assertTrue(tag, ShadowLog.getLogsForTag(tag).single().msg.contains("boom"))
        }
        // Type 0 throws instead of logging, and the thrown exception's cause must be the very same
        // error object.
        assertSame(error, runCatching { AppCallbacks(0).accept(IOException("x").also { it.initCause(error) }) }.exceptionOrNull()!!.cause)
    }

    @Test
    fun searchMatcherIgnoresCaseExceptForType6() {
        // Type 1 matches regardless of case. Type 6 matches only when the case agrees.
        assertTrue(AppCallbacks(1).matches("Morning Talk", "talk"))
        assertFalse(AppCallbacks(6).matches("Morning Talk", "talk"))
        assertTrue(AppCallbacks(6).matches("Morning Talk", "Talk"))
    }
}
