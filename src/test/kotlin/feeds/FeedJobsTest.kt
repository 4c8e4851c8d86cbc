/*
 * Robolectric tests of whole app jobs: importing a document-tree folder as a local podcast,
 * registering a device with a gpodder server, loading share-screen covers, fetching a feed through
 * an authenticating proxy taken from the settings, and starting playback from the queue.
 * FolderProvider serves a directory as a document tree for the folder import. show and the
 * MainActivity builds host fragments in a real activity. idleUntil, from FeedsTest.kt, pumps the
 * main looper while background work finishes. stop shuts the gpodder server and clears the proxy
 * settings, so no state carries over between tests.
 */
package feeds

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import android.database.MatrixCursor
import android.graphics.Color
import android.provider.DocumentsContract
import android.provider.DocumentsContract.Document
import android.support.v4.media.session.MediaSessionCompat
import io.bom.AppCallbacks
import io.reactivex.rxjava3.core.Single
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.lvxingetch.podcast.R
import feed.FeedInfo
import feedstore.FeedDatabase
import gpoddernet.GpodderServer
import androidx.preference.PreferenceManager
import network.ProxySettings
import okhttp3.Request
import podcast.ui.screen.onlinefeedview.OnlineFeedViewActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import podcast.activity.MainActivity
import podcast.callbacks.LogUtil
import podcast.playback.service.PlaybackService
import podcast.ui.preferences.screen.synchronization.GpodderAuthenticationFragment
import podcast.ui.screen.AddFeedFragment
import podcast.ui.screen.playback.audio.ExternalPlayerFragment
import queue.PlayerSession
import queue.QueueEntry
import share.ShareScreen
import sharedata.ShareContent
import sharedata.ShareEntry
import java.io.File
import java.net.InetSocketAddress

/** Serves the files of [root] as the documents of the tree "root" (document id = file name). */
class FolderProvider : ContentProvider() {
    override fun onCreate() = true

    /**
     * The URI is expected to be a tree document URI: tree, tree id, document, document id, and
     * optionally children. That makes segment 3 the document id. A children query lists every file
     * in root, sorted by name; any other query describes the single document. The id root stands
     * for the directory itself.
     */
    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor {
        // Without a projection, only the id column is returned.
        val cursor = MatrixCursor(projection ?: arrayOf(Document.COLUMN_DOCUMENT_ID))
        val id = uri.pathSegments[3]
        val ids = if (uri.lastPathSegment == "children") root.list()!!.sorted() else listOf(id)
        for (each in ids) {
            val file = if (each == "root") root else File(root, each)
            // Directories get the document-tree directory type, names ending in .mp3 get
            // audio/mpeg, and anything else gets text/plain.
            val type = if (file.isDirectory) Document.MIME_TYPE_DIR else if (each.endsWith(".mp3")) "audio/mpeg" else "text/plain"
            // Values follow the cursor's column order; any column not named here gets 0.
            cursor.addRow(cursor.columnNames.map {
                when (it) {
                    Document.COLUMN_DOCUMENT_ID -> each
                    Document.COLUMN_DISPLAY_NAME -> if (each == "root") "Recordings" else each
                    Document.COLUMN_MIME_TYPE -> type
                    Document.COLUMN_LAST_MODIFIED -> file.lastModified()
                    else -> 0
                }
            }.toTypedArray())
        }
        return cursor
    }

    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0

    companion object {
        /**
         * The test must set this before creating the provider; every query reads it anew.
         */
        lateinit var root: File
    }
}

@RunWith(RobolectricTestRunner::class)
class FeedJobsTest {
    private val app = RuntimeEnvironment.getApplication()
    private var gpodder: GpodderServer? = null

    @After
    fun stop() {
        gpodder?.server?.stop(0)
        ProxySettings.set(null, null)
    }

    /**
     * Hosts the fragment in main_view of a freshly set-up MainActivity. commitNow makes the
     * fragment's view exist on return.
     */
    private fun <F : androidx.fragment.app.Fragment> show(fragment: F): F {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().replace(R.id.main_view, fragment).commitNow()
        return fragment
    }

    @Test
    fun aFolderWithTwoAudioFilesBecomesAStoredPodcast() {
        FolderProvider.root = File(app.cacheDir, "recordings").apply { mkdirs() }
        // Two audio files and one text file; the provider types only the two .mp3 files as audio.
        listOf("one.mp3", "two.mp3", "notes.txt").forEach { File(FolderProvider.root, it).writeText(it) }
        Robolectric.buildContentProvider(FolderProvider::class.java).create("test.documents")
        val tree = DocumentsContract.buildTreeDocumentUri("test.documents", "root")

        // The import runs in the background. The test waits for a toast, which is expected to show
        // the folder's display name.
        show(AddFeedFragment()).addLocalFolder(tree)
        idleUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Recordings", ShadowToast.getTextOfLatestToast())
        val feed = LogUtil.loadFeeds().single()
        // The stored feed's download URL is the tree URI behind the podcast_local: prefix, and
        // only the audio files become items.
        assertEquals("podcast_local:$tree", feed.downloadUrl)
        assertEquals(listOf("one.mp3", "two.mp3"), feed.items.map { it.title }.sorted())
    }

    @Test
    fun registeringThisDeviceOnGpodder() {
        // The server runs on a free port and knows one account.
        gpodder = GpodderServer.start(0, mapOf("alice" to "secret"))
        val fragment = show(GpodderAuthenticationFragment())
        val view = fragment.requireView()
        fun type(id: Int, text: String) = view.findViewById<EditText>(id).setText(text)
        type(R.id.serverInput, "http://127.0.0.1:${gpodder!!.port()}")
        type(R.id.usernameInput, "alice")
        type(R.id.passwordInput, "secret")
        // The device id is expected in lower case, with the space and the '#' each turned into an
        // underscore: "My Phone #2" becomes "my_phone__2".
        type(R.id.deviceNameInput, "My Phone #2")
        val status = view.findViewById<TextView>(R.id.statusLabel)
        view.findViewById<Button>(R.id.registerButton).performClick()
        idleUntil { status.text.isNotEmpty() }
        assertEquals("my_phone__2", status.text.toString())
        // Listing the devices through the fragment's own service confirms that the server stored
        // the id, the caption and the mobile type.
        val listed = fragment.service!!.execute(Request.Builder().url("http://127.0.0.1:${gpodder!!.port()}/api/2/devices/alice.json"))
        assertEquals("""[{"id":"my_phone__2","caption":"My Phone #2","type":"mobile","subscriptions":0}]""", listed)

        type(R.id.passwordInput, "wrong")
        // The status is cleared before each click, so idleUntil waits for the new result rather
        // than the old one.
        status.text = ""
        view.findViewById<Button>(R.id.registerButton).performClick()
        idleUntil { status.text.isNotEmpty() }
        assertEquals("Wrong username or password", status.text.toString())

        // Without a scheme the address cannot be parsed, and the status is expected to begin with
        // the URL parser's message.
        type(R.id.serverInput, "127.0.0.1:${gpodder!!.port()}")
        status.text = ""
        view.findViewById<Button>(R.id.registerButton).performClick()
        idleUntil { status.text.isNotEmpty() }
        assertTrue(status.text.startsWith("Expected URL scheme 'http' or 'https'"))
    }

    @Test
    fun shareScreenRoundsAtMostFiveCovers() {
        val screen = ShareScreen(Robolectric.buildActivity(MainActivity::class.java).setup().get())
        // Seven feeds with generated covers, of which the screen is expected to keep five.
        val content = ShareContent((1..7).map { ShareEntry(FeedInfo("u$it", null).apply { imageUrl = "podcast_generative_cover:$it" }) })
        var loaded = false
        screen.loadCovers(content) { loaded = true }
        idleUntil { loaded }
        assertEquals(5, screen.coverDrawables.size)
        // The second cover is expected to be 333 pixels wide, with a transparent top-left pixel,
        // as rounded corners would leave.
        val cover = screen.coverDrawables[1].bitmap
        assertEquals(333, cover.width)
        assertEquals(Color.TRANSPARENT, cover.getPixel(0, 0))
    }

    @Test
    fun aProxyFromTheSettingsThatAsksForAuthenticationGetsTheCredential() {
        var seen: String? = null
        // The fake proxy answers 407 with a Basic challenge until a request carries
        // Proxy-Authorization, then serves the RSS sample. seen keeps the last header value it
        // received.
        val proxy = com.sun.net.httpserver.HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/") { exchange ->
                seen = exchange.requestHeaders.getFirst("Proxy-Authorization")
                if (seen == null) exchange.responseHeaders.add("Proxy-Authenticate", "Basic realm=\"proxy\"")
                val body = if (seen == null) null else feeds.RSS.toByteArray()
                exchange.sendResponseHeaders(if (seen == null) 407 else 200, body?.size?.toLong() ?: -1)
                exchange.responseBody.use { if (body != null) it.write(body) }
            }
            start()
        }
        try {
            // commit writes the proxy host, port, user and password synchronously, before the
            // app's onCreate is called again.
            PreferenceManager.getDefaultSharedPreferences(app).edit().putString("proxy_host", "127.0.0.1")
                .putString("proxy_port", proxy.address.port.toString()).putString("proxy_user", "bob").putString("proxy_password", "pw").commit()
            (app as podcast.PodcastApp).onCreate()
            val intent = android.content.Intent(app, OnlineFeedViewActivity::class.java)
                .putExtra(OnlineFeedViewActivity.ARG_FEEDURL, "http://podcasts.invalid/feed.xml")
            val preview = Robolectric.buildActivity(OnlineFeedViewActivity::class.java, intent).setup().get()
            val title = preview.findViewById<TextView>(R.id.titleLabel)
            idleUntil { title.text.isNotEmpty() }
            assertEquals("Morning Talk", title.text.toString())
            // The last header the proxy saw must be the Basic credential for the user and password
            // stored above.
            assertEquals("Basic Ym9iOnB3", seen)
        } finally {
            proxy.stop(0)
            // Runs even if an assertion fails, so the proxy port and settings do not affect later
            // tests.
            ProxySettings.set(null, null)
        }
    }

    @Test
    fun playStartsTheServiceWithTheQueueInItsSessionAndASecondTapPauses() {
        val database = FeedDatabase.get(app)
        val feed = FeedInfo("https://example.org/feed.xml", null, "Talk")
        val file = File(app.cacheDir, "3.mp3").apply { writeText("not audio") }
        // Three episodes: the second has no session, and the third plays from a local file at
        // position 5000.
        feed.items = (1..3).map { n ->
            QueueEntry().apply { title = "Episode $n"; guid = "e$n"; session = if (n == 2) null else PlayerSession(this, "https://example.org/$n.mp3", "audio/mpeg") }
        }
        feed.items[2].session.localPath = file.path
        feed.items[2].session.position = 5_000
        database.saveFeed(feed)
        // Adding in reverse puts episode 3 at the head of the queue. Episode 2, which has no
        // session, is expected to be missing from the session queue checked below.
        feed.items.reversed().forEach { database.addToQueue(it.id) }
        val player = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            .supportFragmentManager.findFragmentById(R.id.playerFragment) as ExternalPlayerFragment
        idleUntil { player.playButton.visibility == android.view.View.VISIBLE }
        player.playButton.performClick()
        // Under Robolectric, the play click only records a start intent. The test builds the
        // service from that intent and delivers the command by hand.
        val service = Robolectric.buildService(PlaybackService::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 1)
        idleUntil { player.controller!!.playing }
        assertTrue(PlaybackService.isRunning && service.get().mediaSession.isActive && service.get().player.playWhenReady)
        // The local file takes the place of the remote URL, and playback starts from the stored
        // position.
        assertEquals(android.net.Uri.fromFile(file), service.get().player.currentMediaItem!!.localConfiguration!!.uri)
        assertEquals(5_000, service.get().player.currentPosition)
        @Suppress("UNCHECKED_CAST")
        val queue = Single.create(AppCallbacks(1)).blockingGet() as List<MediaSessionCompat.QueueItem>
        assertEquals(listOf("Episode 3", "Episode 1"), queue.map { it.description.title.toString() })
        assertEquals(feed.items[2].id, queue[0].queueId)

        // After a seek, the second tap's pause intent is delivered the same way. The new position
        // is then expected to be written back to the head of the queue.
        service.get().player.seekTo(42_000)
        player.playButton.performClick()
        service.withIntent(shadowOf(app).nextStartedService).startCommand(0, 2)
        idleUntil { !player.controller!!.playing }
        assertFalse(service.get().player.playWhenReady)
        idleUntil { database.queue[0].session.position == 42_000 }
        assertEquals(42_000, database.queue[0].session.position)
        service.destroy()
    }
}
