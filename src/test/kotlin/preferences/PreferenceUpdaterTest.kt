/*
 * Reads a start flag through PreferenceUpdater built with 1 and called with Unit, after
 * MainActivity has started. It polls for up to five seconds, idling the main looper on each pass,
 * until the flag reads true. It then writes false through an updater built with 0 and checks that
 * the reader returns false.
 */
package preferences

import android.os.Looper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import podcast.PodcastApp
import podcast.activity.MainActivity

@RunWith(RobolectricTestRunner::class)
class PreferenceUpdaterTest {
    @Test
    fun theStartFlagIsStoredAndReadBack() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val storage = (activity.application as PodcastApp).preferenceStorage
        val read = PreferenceUpdater(storage, Dispatchers.IO, 1)
        var flag: Any? = false
        val deadline = System.currentTimeMillis() + 5_000
        // The loop is bounded by the deadline. Idling on each pass lets main-thread work that
        // stores the flag run before the next read.
        while (flag != true && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            flag = runBlocking { read(Unit) }
        }
        assertEquals(true, flag)
        runBlocking { PreferenceUpdater(storage, Dispatchers.IO, 0)(false) }
        assertEquals(false, runBlocking { read(Unit) })
    }
}
