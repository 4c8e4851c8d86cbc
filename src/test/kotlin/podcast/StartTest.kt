/*
 * Checks that MainActivity starts under PodcastApp with HomeFragment in main_view. It also pins
 * resource ids from the loader, recyclerview and swiperefreshlayout R classes by resolving each id
 * back to its type and entry name, so a change in how resource ids are assigned shows up as a name
 * mismatch instead of going unnoticed.
 */
package podcast

import android.widget.FrameLayout
import com.lvxingetch.podcast.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import podcast.activity.MainActivity

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Test
    fun mainActivityStartsUnderPodcastApp() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertTrue(activity.application is PodcastApp)
        assertNotNull(activity.findViewById<FrameLayout>(R.id.main_view))
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.main_view) is podcast.ui.screen.home.HomeFragment)
    }

    @Test
    fun firstCommitRClassIdsArePinned() {
        val res = RuntimeEnvironment.getApplication().resources
        // Resolves the id through Resources and requires both its type name and its entry name to
        // match.
        fun check(id: Int, type: String, name: String) {
            assertEquals(type, res.getResourceTypeName(id))
            assertEquals(name, res.getResourceEntryName(id))
        }
        check(androidx.loader.R.attr.ttcIndex, "attr", "ttcIndex")
        check(androidx.loader.R.string.status_bar_notification_info_overflow, "string", "status_bar_notification_info_overflow")
        check(androidx.recyclerview.R.attr.layoutManager, "attr", "layoutManager")
        check(androidx.recyclerview.R.dimen.fastscroll_margin, "dimen", "fastscroll_margin")
        check(androidx.swiperefreshlayout.R.layout.notification_action, "layout", "notification_action")
        check(androidx.swiperefreshlayout.R.style.TextAppearance_Compat_Notification, "style", "TextAppearance.Compat.Notification")
        // Each styleable class pairs IntArray fields, the attribute arrays, with int fields named
        // ARRAY_ATTR that hold an index into them. For array "X" and field "X_android_foo",
        // ids[index] must resolve to attr "foo", since the android_ prefix is dropped before
        // comparing.
        for (styleable in listOf(androidx.loader.R.styleable::class.java, androidx.recyclerview.R.styleable::class.java,
            androidx.swiperefreshlayout.R.styleable::class.java)) {
            val fields = styleable.fields
            for (array in fields.filter { it.type == IntArray::class.java }) {
                val ids = array.get(null) as IntArray
                for (element in fields.filter { it.name.startsWith(array.name + "_") }) {
                    check(ids[element.getInt(null)], "attr", element.name.removePrefix(array.name + "_").removePrefix("android_"))
                }
            }
        }
    }
}
