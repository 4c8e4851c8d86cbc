/*
 * Tests that a CancellationHandler, called with a null cause, unlocks a held Mutex for type 0 and
 * type 1. A second test checks that SegmentCreator is a two-argument reference named
 * createSegment.
 */
package sync

import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import kotlin.coroutines.resume

class SyncTest {
    @Test
    fun cancellationHandlerReleasesTheMutex() {
        for (type in 0..1) {
            val mutex = Mutex()
            assertTrue(mutex.tryLock())
            runBlocking {
                suspendCancellableCoroutine<Unit> { waiter ->
                    CancellationHandler(mutex, waiter, type)(null)
                    // Resuming lets runBlocking return, so the lock state can be checked.
                    waiter.resume(Unit)
                }
            }
            assertFalse(mutex.isLocked)
        }
    }

    @Test
    fun segmentCreatorRefersToCreateSegment() {
        assertEquals("createSegment", SegmentCreator.INSTANCE.name)
        assertEquals(2, SegmentCreator.INSTANCE.arity)
    }
}
