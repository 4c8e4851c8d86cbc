/*
 * Drives the home screen and the screens it opens under Robolectric. Each test seeds FeedDatabase
 * through store and episode, starts MainActivity, then polls with idleUntil until the
 * asynchronously loaded sections, pager pages or mini player reach the expected state. Sections
 * are looked up as children of the HomeFragment that sits in main_view, so after main_view is
 * replaced they must be looked up again. Values that the screens would normally get from the
 * database or the system are pushed in directly through CallbackDispatcher or through the
 * fragments' own methods.
 */
package home

import android.app.ProgressDialog
import android.os.Looper
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import androidx.core.util.Pair
import androidx.fragment.app.Fragment
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.lvxingetch.podcast.R
import de.fenlator.fyydlin.CombinedSearcher
import de.fenlator.fyydlin.SearchHit
import feed.FeedInfo
import feeds.idleUntil
import feedstore.FeedDatabase
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import io.reactivex.rxjava3.schedulers.Schedulers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import podcast.activity.MainActivity
import podcast.callbacks.CallbackDispatcher
import podcast.playback.service.PlaybackService
import podcast.ui.screen.episode.ItemFragment
import podcast.ui.screen.episode.ItemPagerFragment
import podcast.ui.screen.feed.FeedInfoFragment
import podcast.ui.screen.feed.preferences.TagSettingsDialog
import podcast.ui.screen.home.HomeFragment
import podcast.ui.screen.home.sections.AllowNotificationsSection
import podcast.ui.screen.home.sections.EchoSection
import podcast.ui.screen.home.sections.InboxSection
import podcast.ui.screen.home.sections.SubscriptionsSection
import podcast.ui.screen.playback.audio.ExternalPlayerFragment
import queue.PlayerSession
import queue.QueueEntry

@RunWith(RobolectricTestRunner::class)
class HomeSectionsTest {
    /**
     * The Robolectric application, used to reach FeedDatabase and, in the mini-player test, for
     * the cache directory and the service start that a click records.
     */
    private val app = RuntimeEnvironment.getApplication()

    /**
     * The guid is "e$n", so two episodes built with the same n share a guid. The session duration
     * is always 60_000, and the first test relies on a nonzero position keeping an episode out of
     * the inbox.
     */
    private fun episode(n: Int, position: Int = 0, mime: String = "audio/mpeg") = QueueEntry().apply {
        title = "Episode $n"; guid = "e$n"; description = "<p>Notes $n</p>"
        session = PlayerSession(this, "https://example.org/$n.mp3", mime).also { it.position = position; it.duration = 60_000 }
    }

    /**
     * The feed URL is derived from the title, so storing the same title twice targets the same
     * URL. The value saveFeed returns is passed back, and later tests read ids and items from it.
     */
    private fun store(title: String, vararg items: QueueEntry) =
        FeedDatabase.get(app).saveFeed(FeedInfo("https://example.org/$title.xml", null, title).apply { this.items = items.toMutableList() })

    /**
     * setup() takes the activity through create, start and resume; section content still loads
     * afterwards, which is why the tests poll.
     */
    private fun start() = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /**
     * single() throws if the home screen has none or more than one child of type T, so this also
     * asserts that the section is unique.
     */
    private inline fun <reified T : Fragment> MainActivity.section(): T =
        (supportFragmentManager.findFragmentById(R.id.main_view) as HomeFragment).childFragmentManager.fragments.filterIsInstance<T>().single()

    @Test
    fun sectionsShowTheStoredPodcastsAndEpisodes() {
        ('J' downTo 'A').forEach { store("$it show") }
        // Episodes 1 and 2 carry a large playback position and only the untouched episode 3 is
        // expected in the inbox, so the inbox count starts at "1".
        store("Talk", episode(1, position = 20_000_000), episode(2, position = 20_000_000), episode(3))
        val activity = start()
        val subscriptions = activity.section<SubscriptionsSection>()
        idleUntil { subscriptions.adapter.feeds.isNotEmpty() }
        assertEquals(listOf("A show", "B show", "C show", "D show", "E show", "F show", "G show", "H show"), subscriptions.adapter.feeds.map { it.title })
        val inbox = activity.section<InboxSection>()
        idleUntil { inbox.items.isNotEmpty() }
        assertEquals(listOf("Episode 3"), inbox.items.map { it.title })
        assertEquals("1", inbox.binding.countLabel.text.toString())
        // Pushing a count of 150 through the inbox callback checks the label limit: 150 is shown
        // as "99+", while 42 is shown unchanged.
        CallbackDispatcher(inbox, 26).accept(Pair(inbox.items, 150))
        assertEquals("99+", inbox.binding.countLabel.text.toString())
        CallbackDispatcher(inbox, 26).accept(Pair(inbox.items, 42))
        assertEquals("42", inbox.binding.countLabel.text.toString())
        val echo = activity.section<EchoSection>()
        idleUntil { echo.binding.root.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, echo.binding.root.visibility)
        // Queueing the inbox episode makes the player sheet appear. The wait needs a nonzero
        // height because the overlap check below compares against the sheet's top.
        FeedDatabase.get(app).addToQueue(inbox.items[0].id)
        val sheet = activity.findViewById<View>(R.id.playerFragment)
        idleUntil { sheet.visibility == View.VISIBLE && sheet.height > 0 }
        // The scrolling container is the carousel's grandparent. Scrolling by 100_000 overshoots,
        // so it ends at its maximum scroll.
        val scroll = activity.findViewById<View>(R.id.carousel).parent.parent as View
        scroll.scrollBy(0, 100_000)
        shadowOf(Looper.getMainLooper()).idle()
        val visible = android.graphics.Rect()
        // Echo must be on screen with its full height visible and must end at or above the sheet's
        // top, so the collapsed player does not cover it.
        assertTrue(scroll.scrollY > 0 && echo.binding.root.getGlobalVisibleRect(visible))
        assertEquals(echo.binding.root.height, visible.height())
        val sheetTop = IntArray(2).also { sheet.getLocationOnScreen(it) }[1]
        assertTrue("${visible.bottom} <= $sheetTop", visible.bottom <= sheetTop)
        // After this value is delivered through the echo callback, the section must be leaving or
        // gone once the looper idles.
        CallbackDispatcher(echo, 24).accept(35_999L)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(echo.isRemoving || !echo.isAdded)

        // The card is created and bound by hand at position 0 instead of waiting for RecyclerView
        // layout. Clicking it must replace the home screen with FeedInfoFragment.
        val card = subscriptions.adapter.onCreateViewHolder(subscriptions.binding.list, 0)
        subscriptions.adapter.onBindViewHolder(card, 0)
        card.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.main_view) is FeedInfoFragment)
        activity.onBackPressedDispatcher.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        // After going back, HomeFragment's children are read again. Comparing the class list with
        // its distinct() form fails if returning added a second copy of any section.
        val sections = (activity.supportFragmentManager.findFragmentById(R.id.main_view) as HomeFragment).childFragmentManager.fragments
        assertEquals(sections.map { it.javaClass }.distinct(), sections.map { it.javaClass })
    }

    @Test
    fun theNotificationCardFollowsThePermissionAnswer() {
        val activity = start()
        val card = activity.section<AllowNotificationsSection>()
        // A false answer must show the denied layout, hide the request layout and raise the denied
        // toast.
        CallbackDispatcher(card, 0).onActivityResult(false)
        assertEquals(View.VISIBLE, card.binding.deniedLayout.visibility)
        assertEquals(View.GONE, card.binding.requestLayout.visibility)
        assertEquals(activity.getString(R.string.notification_permission_denied), ShadowToast.getTextOfLatestToast())
        // Kept so that identity can be compared after the true answer reloads the screen.
        val home = activity.supportFragmentManager.findFragmentById(R.id.main_view)
        CallbackDispatcher(card, 0).onActivityResult(true)
        shadowOf(Looper.getMainLooper()).idle()
        val reloaded = activity.supportFragmentManager.findFragmentById(R.id.main_view)
        // A true answer must put a new HomeFragment instance in main_view without adding a back
        // stack entry.
        assertTrue(reloaded is HomeFragment && reloaded !== home)
        assertEquals(0, activity.supportFragmentManager.backStackEntryCount)
    }

    @Test
    fun anEpisodePageLoadsItsNotesOnceAndThePagerNamesIt() {
        // The saved feed's single item carries the database id that the pager and the queue check
        // both use.
        val item = store("Talk", episode(7)).items.single()
        val activity = start()
        activity.open(ItemPagerFragment.newInstance(item.id))
        idleUntil { activity.supportFragmentManager.findFragmentById(R.id.main_view) is ItemPagerFragment }
        val pager = activity.supportFragmentManager.findFragmentById(R.id.main_view) as ItemPagerFragment
        idleUntil { pager.childFragmentManager.fragments.isNotEmpty() }
        val page = pager.childFragmentManager.fragments.single() as ItemFragment
        idleUntil { page.itemsLoaded && pager.item != null }
        // The episode notes are wrapped in html and body tags before they are loaded into the
        // WebView.
        assertEquals("<html><body><p>Notes 7</p></body></html>", shadowOf(page.webView).lastLoadDataWithBaseURL.data)
        // webViewData is changed and the same item is delivered again through the page callback.
        // The WebView must still hold the first load, so a repeated delivery does not load the
        // notes again.
        page.webViewData = "changed"
        CallbackDispatcher(page, 2).accept(item)
        assertEquals("<html><body><p>Notes 7</p></body></html>", shadowOf(page.webView).lastLoadDataWithBaseURL.data)
        assertEquals("Episode 7", pager.toolbar.title.toString())

        // The add-to-queue button is located by position as the third child of the page root, so
        // reordering that layout breaks this lookup.
        val addToQueue = (page.view as ViewGroup).getChildAt(2) as Button
        assertEquals("Add to queue", addToQueue.text.toString())
        // The trampoline io scheduler makes both clicks run synchronously. The plugins are reset
        // in finally so later tests get the normal schedulers even if a click throws.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        try {
            addToQueue.performClick()
            addToQueue.performClick()
        } finally {
            RxJavaPlugins.reset()
        }
        val player = activity.supportFragmentManager.findFragmentById(R.id.playerFragment) as ExternalPlayerFragment
        idleUntil { player.episodeTitle.text.toString() == "Episode 7" }
        assertEquals("Episode 7", player.episodeTitle.text.toString())
        // After two clicks the queue holds the item exactly once.
        assertEquals(listOf(item.id), FeedDatabase.get(app).queue.map { it.id })
    }

    @Test
    fun feedSettingsSuggestTagsNameTheFeedAndCloseTheProgressOnFailure() {
        // The tags are set on the returned feed and saved a second time, so the dialog reads them
        // from the database.
        val feed = store("Talk").also { it.tags = mutableListOf("news", "sport") }
        FeedDatabase.get(app).saveFeed(feed)
        val activity = start()
        val dialog = TagSettingsDialog.newInstance(feed.id)
        dialog.showNow(activity.supportFragmentManager, "tags")
        // The wait ends once the tag input's adapter offers both stored tags, and index 1 being
        // "sport" shows they keep their stored order.
        idleUntil { dialog.binding.tagInput.adapter?.count == 2 }
        assertEquals("sport", dialog.binding.tagInput.adapter.getItem(1))

        val info = FeedInfoFragment.newInstance(feed.id)
        activity.supportFragmentManager.beginTransaction().replace(R.id.main_view, info).commitNow()
        idleUntil { info.toolbar.subtitle != null }
        assertEquals("Talk", info.toolbar.subtitle.toString())
        // With id -1, removeFeed is expected to fail. The latest dialog, a ProgressDialog, must
        // still stop showing.
        val failing = FeedInfoFragment.newInstance(-1)
        activity.supportFragmentManager.beginTransaction().replace(R.id.main_view, failing).commitNow()
        failing.removeFeed()
        @Suppress("DEPRECATION")
        val progress = org.robolectric.shadows.ShadowDialog.getLatestDialog() as ProgressDialog
        idleUntil { !progress.isShowing }
        assertFalse(progress.isShowing)
    }

    @Test
    fun theMiniPlayerShowsTheQueueHeadAtTheBottomFollowsTheQueueAndLocksForPlayingVideo() {
        // Episode 1 (audio, position 30_000) is queued first and heads the queue. Episode 2 is
        // never queued. The Clips episode is a video with a local file path in the cache
        // directory.
        val feed = store("Talk", episode(1, position = 30_000), episode(2, mime = "video/mp4"))
        val video = store("Clips", episode(5, mime = "video/mp4").apply { session.localPath = app.cacheDir.path + "/5.mp4" })
        FeedDatabase.get(app).addToQueue(feed.items[0].id)
        FeedDatabase.get(app).addToQueue(video.items[0].id)
        val activity = start()
        val player = activity.supportFragmentManager.findFragmentById(R.id.playerFragment) as ExternalPlayerFragment
        idleUntil { player.episodeTitle.text.isNotEmpty() }
        assertEquals("Episode 1", player.episodeTitle.text.toString())
        assertEquals("Talk", player.feedTitle.text.toString())
        val sheet = activity.findViewById<View>(R.id.playerFragment)
        assertEquals(View.VISIBLE, sheet.visibility)
        // While audio is at the head of the queue, the sheet is collapsed with a positive peek
        // height and is not locked.
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, activity.bottomSheet.state)
        assertTrue(activity.bottomSheet.peekHeight > 0)
        assertFalse(activity.bottomSheet.locked)
        idleUntil { player.coverImage.drawable is android.graphics.drawable.BitmapDrawable }
        assertTrue(player.coverImage.drawable is android.graphics.drawable.BitmapDrawable)

        // Deleting the head episode's feed must move the player on to episode 5 from Clips.
        FeedDatabase.get(app).deleteFeed(feed.id)
        idleUntil { player.episodeTitle.text.toString() == "Episode 5" }
        assertEquals("Clips", player.feedTitle.text.toString())
        player.playButton.performClick()
        // The play click only records a service start. The test builds PlaybackService from that
        // intent and runs onStartCommand, and a playing video must then lock the sheet.
        val service = Robolectric.buildService(PlaybackService::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 1)
        idleUntil { activity.bottomSheet.locked }
        assertTrue(activity.bottomSheet.locked)
        // Once the service is destroyed and the last queued feed is deleted, the queue is empty
        // and the sheet must be hidden.
        service.destroy()
        FeedDatabase.get(app).deleteFeed(video.id)
        idleUntil { sheet.visibility == View.GONE }
        assertEquals(View.GONE, sheet.visibility)
    }

    @Test
    fun theListeningReviewSharesTheCoversMostListenedFirst() {
        // Listening time is hours * 3_600_000 ms, so "Longest" gets 5 h = 18_000_000. Passing
        // hours as the episode number also keeps the three guids distinct.
        for ((title, hours) in listOf("Brief" to 2, "Longest" to 5, "Middle" to 3)) {
            FeedDatabase.get(app).saveFeed(FeedInfo("https://example.org/$title.xml", null, title).apply {
                imageUrl = "podcast_generative_cover:$title"; items = mutableListOf(episode(hours, position = hours * 3_600_000))
            })
        }
        val echo = start().section<EchoSection>()
        // The share button is located as the second-to-last child of the echo root.
        val share = (echo.binding.root as ViewGroup).let { it.getChildAt(it.childCount - 2) }
        share.performClick()
        idleUntil { echo.covers.childCount == 3 }
        // Covers must be ordered by listening time, largest first (5, 3, 2 hours), each labelled
        // with its feed title and holding a bitmap.
        assertEquals(listOf("Longest", "Middle", "Brief"), (0..2).map { echo.covers.getChildAt(it).contentDescription })
        assertTrue((0..2).all { ((echo.covers.getChildAt(it) as ImageView).drawable as BitmapDrawable).bitmap != null })
    }

    @Test
    fun aFailingSearcherStillReleasesTheCombinedSearch() {
        val found = SearchHit("Talk", "https://example.org/talk.xml")
        // The first searcher fails with IllegalStateException, yet the combined Single must still
        // emit the second searcher's hit instead of failing.
        val searcher = CombinedSearcher(listOf({ _ -> Single.error(IllegalStateException("offline")) }, { _ -> Single.just(listOf(found)) }))
        assertEquals(listOf(found), searcher.search("talk").blockingGet())
    }
}
