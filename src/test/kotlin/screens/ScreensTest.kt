/*
 * Opens MainActivity's screens by tag or menu item and checks refresh, the choice between
 * navigation and carousel, feature menu items, one-shot notices, purchase restore, about links,
 * web view chrome and serialization helpers. Every test starts from a fresh activity that has
 * already idled. open() loads a screen and refreshes the options menu before returning the
 * fragment in main_view. PurchaseService.instance is shared, so it is put back after each test.
 */
package screens

import a3.ProgressDialogHolder
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import android.view.View
import android.webkit.JsResult
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.preference.Preference
import app.hilt.ActionHandler
import app.hilt.HomeRefreshListener
import app.webview.ChromeClientAdapter
import browser.WebViewHost
import com.lvxingetch.podcast.R
import com.thsseek.shared.billing.PurchaseService
import com.thsseek.shared.subscribe.RestoreFragment
import com.thsseek.shared.ui.webview.WebViewActivity
import feed.FeedInfo
import feed.SortOrder
import feeds.PageServer
import feeds.RSS
import feeds.idleUntil
import feedstore.FeedDatabase
import i2.NetworkState
import kotlinx.serialization.PolymorphicSerializer
import kotlinx.serialization.builtins.TripleSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowToast
import podcast.activity.MainActivity
import podcast.callbacks.LogUtil
import podcast.ui.preferences.screen.about.AboutFragment
import podcast.ui.screen.FeatureMenuFragment
import podcast.ui.screen.home.HomeFragment
import podcast.ui.screen.home.sections.InboxSection
import queue.PlayerSession
import queue.QueueEntry
import v2.Notice
import v2.NoticeType
import v2.OneShot
import viewutil.ViewUtils
import z8.AppState
import java.util.function.Consumer

@RunWith(RobolectricTestRunner::class)
class ScreensTest {
    /**
     * Built once per test instance, and JUnit makes one per test, so each test starts from a
     * fresh, idled home screen.
     */
    private val activity: MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { idle() }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * The menu is invalidated and the looper idled again so that feature menu items exist before a
     * test reads them. The !! fails at once if nothing was loaded into main_view.
     */
    private fun open(tag: String): Fragment {
        activity.loadFragment(tag)
        idle()
        activity.invalidateOptionsMenu()
        idle()
        return activity.supportFragmentManager.findFragmentById(R.id.main_view)!!
    }

    private fun home() = activity.supportFragmentManager.findFragmentById(R.id.main_view) as HomeFragment

    @After
    fun reset() {
        // The restore test swaps in its own PurchaseService, so the shared instance is reset here.
        PurchaseService.instance = PurchaseService()
    }

    @Test
    fun eachScreenOpensFromHomesMenu() {
        assertTrue(home().binding.navigationContainer.visibility == View.VISIBLE)
        listOf("a", "b").forEach { FeedDatabase.get(activity).saveFeed(FeedInfo("https://example.org/$it.xml", null, it)) }
        // Each menu item must open the screen with the given simple class name. Going back between
        // items makes each click start from the home menu.
        for ((item, screen) in listOf(R.id.action_add_podcast to "AddFeedFragment", R.id.action_subscriptions to "SubscriptionFragment", R.id.action_queue to "QueueFragment",
            R.id.action_inbox to "InboxFragment", R.id.action_all_episodes to "AllEpisodesFragment",
            R.id.action_downloads to "CompletedDownloadsFragment", R.id.action_history to "PlaybackHistoryFragment",
            R.id.action_about to "AboutFragment", R.id.action_restore to "RestoreFragment", R.id.action_gpodder to "GpodderAuthenticationFragment")) {
            assertTrue(shadowOf(activity).clickMenuItem(item))
            idle()
            assertEquals(screen, activity.supportFragmentManager.findFragmentById(R.id.main_view)!!.javaClass.simpleName)
            activity.onBackPressedDispatcher.onBackPressed()
            idle()
        }
    }

    @Test
    fun pullToRefreshRefreshesTheStoredFeedsAndShowsTheCarousel() {
        // Serves the RSS fixture at /feed.xml from a local server, which is stopped in finally
        // even when an assertion fails.
        val pages = PageServer(mapOf("/feed.xml" to RSS))
        try {
            // The stored feed holds the user's settings (tag, sort order) and a played episode e1
            // with position, duration and local path. The refresh must keep all of these while
            // taking the title and episodes from the served feed.
            FeedDatabase.get(activity).saveFeed(FeedInfo(pages.url("/feed.xml"), null, "Old title").apply {
                tags = mutableListOf("nature"); sortOrder = SortOrder.EPISODE_TITLE_A_Z
                items = mutableListOf(QueueEntry().apply {
                    title = "Old episode"; guid = "e1"
                    session = PlayerSession(this, "https://example.org/old.mp3", "audio/mpeg").also { it.position = 5_000_000; it.duration = 6_000_000; it.localPath = "/sdcard/e1.mp3" }
                })
            })
            HomeRefreshListener(home()).onRefresh()
            // onRefresh must set the spinner at once. The wait then follows ViewUtils' refreshing
            // flag back to false.
            assertTrue(home().binding.swipeRefresh.isRefreshing)
            idleUntil { ViewUtils.instance.refreshing.value == false }
            val feed = LogUtil.loadFeeds().single()
            assertEquals("Morning Talk", feed.title)
            assertEquals(2, feed.items.size)
            assertEquals(listOf("nature"), feed.tags)
            assertEquals(SortOrder.EPISODE_TITLE_A_Z, feed.sortOrder)
            val played = feed.items.single { it.guid == "e1" }.session
            // The session of e1 keeps its position 5_000_000, duration 6_000_000 and local path,
            // while its title and download URL now come from the served feed.
            assertEquals(listOf("Episode 1", "https://example.org/e1.mp3", 5_000_000, 6_000_000, "/sdcard/e1.mp3"),
                listOf(played.item.title, played.downloadUrl, played.position, played.duration, played.localPath))
            idleUntil { home().binding.carousel.visibility == View.VISIBLE }
            assertEquals(View.GONE, home().binding.navigationContainer.visibility)
            val inbox = home().childFragmentManager.fragments.filterIsInstance<InboxSection>().single()
            idleUntil { inbox.items.isNotEmpty() }
            // Of the two refreshed episodes only Episode 2 is in the inbox; e1, which carries its
            // old position, is not.
            assertEquals(listOf("Episode 2"), inbox.items.map { it.title })
        } finally {
            pages.server.stop(0)
        }
    }

    @Test
    fun theFeedCountPicksNavigationOrCarousel() {
        // A feed count of 0 shows navigation and hides the carousel, and a count of 3 does the
        // reverse.
        HomeRefreshListener(home()).accept(0)
        assertEquals(View.VISIBLE, home().binding.navigationContainer.visibility)
        assertEquals(View.GONE, home().binding.carousel.visibility)
        HomeRefreshListener(home()).accept(3)
        assertEquals(View.GONE, home().binding.navigationContainer.visibility)
        assertEquals(View.VISIBLE, home().binding.carousel.visibility)
    }

    @Test
    fun featureItemsFollowTheConfigurationAndTheNetwork() {
        val queue = open("QueueFragment") as FeatureMenuFragment
        assertTrue(queue.featureMenuItem!!.isVisible)
        // With a configuration whose first argument is false, the queue's feature item must hide
        // even when the handler is told the network is connected.
        AppState.config = AppState.Config(false, AppState.Feature(true))
        ActionHandler(queue, 5)(NetworkState.CONNECTED)
        assertFalse(queue.featureMenuItem!!.isVisible)

        AppState.config = AppState.Config(true, AppState.Feature(true))
        val manager = activity.getSystemService(ConnectivityManager::class.java)
        // The configuration is enabled again, but the shadow now reports a disconnected Wi-Fi
        // network, and each registered callback is told that any active network was lost. The item
        // must stay hidden here and on the home screen.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
            ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED))
        shadowOf(manager).networkCallbacks.forEach { it.onLost(manager.activeNetwork ?: return@forEach) }
        h2.NetworkUtils.init(activity)
        idle()
        assertFalse(queue.featureMenuItem!!.isVisible)
        val homeScreen = open("HomeFragment") as HomeFragment
        assertFalse(homeScreen.stateMenuItem!!.isVisible)
    }

    @Test
    fun eachNoticeShowsOnceAsItsTypeSays() {
        // Wraps the notice in a OneShot, posts it and idles so the observer runs. The OneShot is
        // returned so it can be posted again.
        fun post(type: NoticeType, text: String? = null, res: Int = 0) = OneShot(Notice(type, text, res)).also {
            activity.notice.value = it
            idle()
        }
        post(NoticeType.TOAST_RES, res = R.string.restore_failed)
        assertEquals(activity.getString(R.string.restore_failed), ShadowToast.getTextOfLatestToast())
        val once = post(NoticeType.TOAST, "Saved")
        assertEquals("Saved", ShadowToast.getTextOfLatestToast())
        // Posting the same OneShot again after clearing toasts must show nothing, because the
        // first delivery consumed it.
        ShadowToast.reset()
        activity.notice.value = once
        idle()
        assertNull(ShadowToast.getTextOfLatestToast())
        post(NoticeType.SNACKBAR_RES, res = R.string.restore_failed)
        assertEquals(activity.getString(R.string.restore_failed), activity.findViewById<TextView>(com.google.android.material.R.id.snackbar_text).text.toString())
        post(NoticeType.SNACKBAR, "Offline")
        assertEquals("Offline", activity.findViewById<TextView>(com.google.android.material.R.id.snackbar_text).text.toString())
        // SHOW_PROGRESS must create a dialog held by ProgressDialogHolder showing the loading
        // text. HIDE_PROGRESS must dismiss it and clear the holder.
        post(NoticeType.SHOW_PROGRESS)
        val dialog = ProgressDialogHolder.provider.get().dialog!!
        assertTrue(dialog.isShowing)
        assertEquals(activity.getString(R.string.thsseek_loading), dialog.binding.messageText.text.toString())
        post(NoticeType.HIDE_PROGRESS)
        idleUntil { !dialog.isShowing }
        assertFalse(dialog.isShowing)
        assertNull(ProgressDialogHolder.provider.get().dialog)
    }

    @Test
    fun aRestoreClosesTheScreenOnlyWhenTheServiceConfirmsAPurchase() {
        open("RestoreFragment")
        val restore = activity.supportFragmentManager.findFragmentById(R.id.main_view) as RestoreFragment
        // The default PurchaseService fails the restore, so the screen stays and shows the failure
        // toast. The replacement below reports true, and the screen must return to HomeFragment.
        restore.restore()
        idle()
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.main_view) is RestoreFragment)
        assertEquals(activity.getString(R.string.restore_failed), ShadowToast.getTextOfLatestToast())

        PurchaseService.instance = object : PurchaseService() {
            override fun restore(onResult: Consumer<Boolean>) = onResult.accept(true)
        }
        restore.restore()
        idle()
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.main_view) is HomeFragment)
    }

    @Test
    fun aboutEntriesOpenTheirPages() {
        val about = open("AboutFragment") as AboutFragment
        // Clicks the preference and returns the next started activity's intent, or null when
        // nothing was started.
        fun click(key: String): Intent? {
            about.findPreference<Preference>(key)!!.performClick()
            return shadowOf(activity).nextStartedActivity
        }
        assertTrue(click("agreement")!!.getStringExtra("url")!!.contains("/agreement/"))
        val privacy = click("privacy")!!
        assertEquals(WebViewActivity::class.java.name, privacy.component!!.className)
        assertTrue(privacy.getStringExtra("url")!!.contains("/privacy_policy/"))
        assertEquals("https://beian.miit.gov.cn", click("filing")!!.dataString)
        // The contact entry starts no activity and must instead show the toast below.
        assertNull(click("contact"))
        assertEquals("未安装邮件应用", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun webPagesShowProgressAndAnswerAlerts() {
        val web = Robolectric.buildActivity(WebViewActivity::class.java, Intent().putExtra("url", "about:blank")).setup().get()
        val chrome = ChromeClientAdapter(web, 0)
        // Progress 40 shows the bar with that value, and 100 hides it.
        chrome.onProgressChanged(null, 40)
        assertEquals(40, web.binding.pb.progress)
        assertEquals(View.VISIBLE, web.binding.pb.visibility)
        chrome.onProgressChanged(null, 100)
        assertEquals(View.GONE, web.binding.pb.visibility)

        var confirmed = false
        // The result records what the dialog answers. onJsAlert must return true to claim the
        // alert, show its message, and confirm once the positive button is clicked.
        val result = JsResult { confirmed = it.result }
        assertTrue(ChromeClientAdapter(WebViewHost(activity), 1).onJsAlert(null, null, "Hello", result))
        val alert = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("Hello", shadowOf(alert).message.toString())
        alert.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertTrue(confirmed)
    }

    @Test
    fun aFailedAnimationFallsBackToTheBundledOne() {
        val history = open("PlaybackHistoryFragment")
        val view = history.requireView() as com.airbnb.lottie.LottieAnimationView
        idleUntil { view.composition != null }
        // The history screen's view is a LottieAnimationView, and the test expects its composition
        // to be 100 wide, taken from the bundled animation.
        assertEquals(100, view.composition!!.bounds.width())
    }

    @Test
    fun serializationKindsDescribeTheirElements() {
        // Type 6 adds the polymorphic "type" and "value" elements to the descriptor builder, and
        // type 14 adds the three elements of the triple.
        val polymorphic = buildClassSerialDescriptor("poly") { ActionHandler(PolymorphicSerializer(Any::class), 6)(this) }
        assertEquals(listOf("type", "value"), (0 until polymorphic.elementsCount).map { polymorphic.getElementName(it) })
        assertEquals("kotlinx.serialization.Polymorphic<Any>", polymorphic.getElementDescriptor(1).serialName)
        val triple = TripleSerializer(Int.serializer(), String.serializer(), Long.serializer())
        val described = buildClassSerialDescriptor("kotlin.Triple") { ActionHandler(triple, 14)(this) }
        assertEquals(listOf("kotlin.Int", "kotlin.String", "kotlin.Long"), (0..2).map { described.getElementDescriptor(it).serialName })
        // Types 7 and 13 format an element as "name: serialName" for indexes 1 and 2. Type 1 calls
        // a function with no arguments, and type 2 calls one with the index and value of an
        // IndexedValue.
        assertEquals("second: kotlin.String", ActionHandler(triple.descriptor, 7)(1))
        assertEquals("third: kotlin.Long", ActionHandler(triple.descriptor, 13)(2))
        assertEquals(5, ActionHandler({ 5 }, 1)(null))
        assertEquals(true, ActionHandler({ i: Any?, v: Any? -> i == 1 && v == "b" }, 2)(IndexedValue(1, "b")))
        val collection = object : AbstractCollection<Any?>() {
            override val size = 0
            override fun iterator() = emptyList<Any?>().iterator()
        }
        // Type 4 renders a collection that refers to itself as "(this Collection)" instead of
        // listing its elements.
        assertEquals("(this Collection)", ActionHandler(collection, 4)(collection))
    }
}
