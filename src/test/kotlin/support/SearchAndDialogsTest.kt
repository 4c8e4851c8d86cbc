/*
 * Robolectric tests that drive a freshly set-up MainActivity through four screens and flows: a
 * Fyyd catalogue search against a local server, a Baidu express interstitial opened from the menu,
 * and rename dialogs for a feed and a tag. A fifth test checks standalone helpers for AES
 * encryption, chained toString, JSON converters and result collection. The main looper is paused,
 * so each step calls idle() to run posted work. Some state outlives a test: the Fyyd server and
 * the static ecpmLevel, which stop() resets afterwards.
 */
package support

import adevents.AdTracker
import ads.baidu.BaiduAdProvider
import android.content.DialogInterface
import android.os.Looper
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import androidx.preference.PreferenceManager
import app.ads.AdType
import app.net.source.LinkedNode
import app.support.MultiTypeHandler
import com.baidu.mobads.sdk.api.ExpressInterstitialAd
import com.lvxingetch.podcast.R
import feed.FeedInfo
import feeds.idleUntil
import feedstore.FeedDatabase
import fyyd.FyydServer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import okio.Buffer
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import podcast.activity.MainActivity
import podcast.callbacks.LogUtil
import podcast.callbacks.ResultDispatcher
import podcast.ui.screen.AddFeedFragment
import podcast.ui.screen.feed.FeedInfoFragment
import serialization.Serializer
import java.util.concurrent.CountDownLatch

@RunWith(RobolectricTestRunner::class)
class SearchAndDialogsTest {
    /**
     * JUnit makes a new instance per test, so each test gets its own activity; idle() runs the
     * work that setup posted.
     */
    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { idle() }
    /**
     * Only the search test sets this, so stop() skips it elsewhere.
     */
    private var fyyd: FyydServer? = null

    /**
     * Posted main-looper tasks run only when this is called.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @After
    fun stop() {
        fyyd?.server?.stop(0)
        // A static field outlives the test, so it is reset to keep later tests from seeing it.
        ExpressInterstitialAd.ecpmLevel = null
    }

    @Test
    fun searchingFyydListsThePodcastsOfTheCatalogue() {
        // Port 0 lets the system pick a free port, and baseUrl() reports the chosen one.
        fyyd = FyydServer.start(0)
        // commit() writes synchronously, so the URL is stored before the fragment is loaded.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("fyyd_base_url", fyyd!!.baseUrl()).commit()
        activity.loadFragment("AddFeedFragment")
        idle()
        val view = (activity.supportFragmentManager.findFragmentById(R.id.main_view) as AddFeedFragment).requireView()
        val results = view.findViewById<LinearLayout>(R.id.searchResults)
        fun search(term: String): List<String> {
            view.findViewById<EditText>(R.id.searchInput).setText(term)
            // Clearing first means a non-zero childCount below can only come from this search.
            results.removeAllViews()
            view.findViewById<Button>(R.id.searchButton).performClick()
            // The loop polls for up to 5 seconds, running posted UI work each pass. For "zzz" no
            // row ever arrives, so it waits out the full deadline and returns an empty list.
            val deadline = System.currentTimeMillis() + 5_000
            while (System.currentTimeMillis() < deadline && results.childCount == 0) {
                idle()
                Thread.sleep(20)
            }
            // Each result row is a Button whose text is a podcast title.
            return (0 until results.childCount).map { (results.getChildAt(it) as Button).text.toString() }
        }
        assertEquals(listOf("Morning Talk", "Talk of the Town"), search("talk"))
        assertEquals(emptyList<String>(), search("zzz"))
    }

    @Test
    fun openingAScreenFromTheMenuShowsTheBaiduExpressInterstitialWithEveryEvent() {
        // getECPMLevel returns this static value, which is null unless set.
        ExpressInterstitialAd.ecpmLevel = "7"
        val provider = BaiduAdProvider("baidu-app", "s", "baidu-express", false, "r").apply { initialized = true }
        d2.AdLoader.providers = listOf(provider)
        // Clearing leaves only this test's TAds entries for the checks below.
        ShadowLog.clear()
        shadowOf(activity).clickMenuItem(R.id.action_queue)
        idle()
        // ExpressInterstitialAd.show puts its view in a Dialog, so the latest dialog holds the ad.
        val root = ShadowDialog.getLatestDialog().window!!.decorView
        fun tap(text: String) {
            // This is a depth-first search for the first TextView with exactly this text. A Button
            // is a TextView, so "Close" is found as well.
            fun find(v: android.view.View): android.view.View? = when {
                v is android.widget.TextView && v.text.toString() == text -> v
                v is android.view.ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it)) }
                else -> null
            }
            find(root)!!.performClick()
            idle()
        }
        // "Ad" fires the click callback, and "Close" dismisses the dialog and fires the close
        // callback.
        tap("Ad")
        tap("Close")
        val logs = ShadowLog.getLogsForTag("TAds").map { it.msg }
        // Each event must appear as a prefix "baidu interstitial <event> ad=baidu-express";
        // "closed" is lowercase, unlike the others.
        for (event in listOf("SUCCESS", "SHOW", "ECPM", "CLICK", "closed")) {
            assertTrue(event, logs.any { it.startsWith("baidu interstitial $event ad=baidu-express") })
        }
    }

    @Test
    fun renamingAFeedAndATagFromItsButtonIsStoredAndResetRestoresTheText() {
        val database = FeedDatabase.get(activity)
        val feed = database.saveFeed(FeedInfo("https://example.org/f.xml", null, "Old name").apply { tags = mutableListOf("news") })
        // Both feeds carry "news", so renaming the tag has to update both of them.
        database.saveFeed(FeedInfo("https://example.org/g.xml", null, "Other").apply { tags = mutableListOf("sport", "news") })
        fun rename(open: () -> Unit, oldName: String, newName: String) {
            open()
            // In each dialog, NEUTRAL restores the field to the current name, replacing "typo",
            // and POSITIVE saves the new text.
            val dialog = ShadowDialog.getLatestDialog() as AlertDialog
            val input = dialog.findViewById<EditText>(R.id.editText)!!
            input.setText("typo")
            dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick()
            assertEquals(oldName, input.text.toString())
            input.setText(newName)
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            idle()
        }
        val page = FeedInfoFragment.newInstance(feed.id)
        activity.open(page)
        idle()
        // The tag buttons are built after loading, so the test waits for them before clicking.
        idleUntil { page.tags.childCount > 0 }
        // Child 1 of the page's root view is the control that opens the feed rename dialog.
        rename({ (page.view as ViewGroup).getChildAt(1).performClick() }, "Old name", "Talk")
        assertEquals("Talk", LogUtil.loadFeeds().first().title)
        idleUntil { page.toolbar.subtitle == "Talk" }
        assertEquals("Talk", page.toolbar.subtitle)
        rename({ page.tags.getChildAt(0).performClick() }, "news", "world")
        // "news" becomes "world" in place: ["news"] gives ["world"] and ["sport","news"] gives
        // ["sport","world"], keeping the order.
        assertEquals(listOf(listOf("world"), listOf("sport", "world")), LogUtil.loadFeeds().map { it.tags })
        idleUntil { (page.tags.getChildAt(0) as? Button)?.text == "world" }
        // The page lists only the tags of the opened feed.
        assertEquals(listOf("world"), (0 until page.tags.childCount).map { (page.tags.getChildAt(it) as Button).text })
    }

    @Test
    fun encryptPadsToBlocksAndRejectsEmptyText() {
        // With NoPadding the cipher takes only whole 16-byte blocks, so the handler pads the input
        // itself.
        val aes = MultiTypeHandler("UTF-8", "AES/CBC/NoPadding", "AES", 4)
        val key = "0123456789abcdef"
        // "short" is 5 bytes and is padded up to one 16-byte block.
        assertEquals(16, aes.encrypt("short", key, key)!!.size)
        // Input of exactly 16 bytes still gains a full extra block, giving 32.
        assertEquals(32, aes.encrypt("exactly16bytes!!", key, key)!!.size)
        // Empty input throws rather than returning a block.
        assertEquals("Empty string", runCatching { aes.encrypt("", key, key) }.exceptionOrNull()!!.message)
        // An unknown transformation yields null instead of an exception.
        assertNull(MultiTypeHandler("UTF-8", "NOPE/CBC/NoPadding", "AES", 4).encrypt("x", key, key))
    }

    @Test
    fun libraryRolesPrintConvertAndCollect() {
        val helper = MultiTypeHandler("label")
        // toString walks the chain from mKeyframes.next: "a", then the int array printed as [1,
        // 2], then a node with no value printed as null, all inside "label{...}".
        val a = LinkedNode(11, false).apply { value = "a" }
        val b = LinkedNode(11, false).apply { value = intArrayOf(1, 2) }
        (helper.mKeyframes as LinkedNode).next = a
        a.next = b
        b.next = LinkedNode(11, false)
        assertEquals("label{a, [1, 2], null}", helper.toString())

        val json = Serializer(Json)
        // This encodes the list as a JSON request body.
        val body = MultiTypeHandler("application/json".toMediaType(), ListSerializer(String.serializer()), json).convert(listOf("x", "y"))
        assertEquals("[\"x\",\"y\"]", Buffer().also { body.writeTo(it) }.readUtf8())
        val response = okhttp3.ResponseBody.create("application/json".toMediaType(), "[\"z\"]")
        // This parses a JSON response body back into a list.
        assertEquals(listOf("z"), LinkedNode(ListSerializer(String.serializer()), json).convert(response))

        // Each dispatcher stores its list at its own index and counts the latch down once. Calling
        // them out of order still fills slots 0 and 1 correctly, and the count goes from 2 to 0.
        val results = arrayListOf<Any?>(null, null)
        val latch = CountDownLatch(2)
        ResultDispatcher(results, 1, latch).accept(listOf("second"))
        ResultDispatcher(results, 0, latch).accept(listOf("first"))
        assertEquals(0L, latch.count)
        assertArrayEquals(arrayOf<Any?>(listOf("first"), listOf("second")), results.toArray())
    }
}
