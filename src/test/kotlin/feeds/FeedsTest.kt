/*
 * Robolectric tests of subscribing from the online feed preview and of feed parsing. They also
 * hold fixtures shared with the other tests in the package: the RSS and ATOM samples, idleUntil,
 * which pumps the main looper, and PageServer, which serves fixed pages on a loopback port. open
 * starts a PageServer and launches the preview activity for one path. waitFor polls a text view
 * until it fills. parse writes content to a temp file and runs the parsing task directly, so its
 * result or its thrown error can be inspected.
 */
package feeds

import android.content.Intent
import android.os.Looper
import android.widget.Button
import android.widget.TextView
import androidx.media3.datasource.BackgroundTask
import app.error.FeedTypeException
import com.lvxingetch.podcast.R
import com.sun.net.httpserver.HttpServer
import handler.FeedHandlerResult
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import podcast.callbacks.LogUtil
import podcast.ui.screen.onlinefeedview.OnlineFeedViewActivity
import java.io.File
import java.net.InetSocketAddress

/**
 * Two items, a new-feed-url redirect and one alternate link. The proxy test in FeedJobsTest.kt
 * serves this sample too.
 */
const val RSS = """<?xml version="1.0" encoding="UTF-8"?>
<rss version="2.0" xmlns:itunes="http://www.itunes.com/dtds/podcast-1.0.dtd" xmlns:atom="http://www.w3.org/2005/Atom">
<channel>
  <title>Morning Talk</title>
  <link>https://example.org/</link>
  <itunes:new-feed-url>https://example.org/new.xml</itunes:new-feed-url>
  <atom:link rel="alternate" type="application/rss+xml" href="https://example.org/low.xml" title="Low quality"/>
  <item><title>Episode 1</title><guid>e1</guid><pubDate>Mon, 01 Jan 2024 10:00:00 +0000</pubDate>
    <enclosure url="https://example.org/e1.mp3" type="audio/mpeg" length="10"/></item>
  <item><title>Episode 2</title><guid>e2</guid><enclosure url="https://example.org/e2.mp3" type="audio/mpeg" length="10"/></item>
</channel>
</rss>"""

/**
 * One entry with an enclosure link, plus one alternate link on the feed.
 */
const val ATOM = """<?xml version="1.0" encoding="utf-8"?>
<feed xmlns="http://www.w3.org/2005/Atom">
  <title>Evening Atom</title>
  <link rel="alternate" type="application/atom+xml" href="https://example.org/other.atom" title="Other"/>
  <entry><title>Part A</title><id>a</id><link rel="enclosure" href="https://example.org/a.ogg" type="audio/ogg"/></entry>
</feed>"""

/** Runs the main looper until done() holds, for at most ten seconds. */
fun idleUntil(done: () -> Boolean) {
    // Gives up after ten seconds without failing, so callers make their assertions afterwards. The
    // sleep leaves background threads time to post their results.
    val deadline = System.currentTimeMillis() + 10_000
    while (!done() && System.currentTimeMillis() < deadline) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
}

/** A loopback HTTP server answering each path with the given body. */
class PageServer(pages: Map<String, String>) {
    /**
     * Port 0 picks a free port. A path not in pages gets 404 with a length of -1, which sends no
     * body.
     */
    val server: HttpServer = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { exchange ->
            val body = pages[exchange.requestURI.path]?.toByteArray()
            exchange.sendResponseHeaders(if (body == null) 404 else 200, body?.size?.toLong() ?: -1)
            exchange.responseBody.use { if (body != null) it.write(body) }
        }
        start()
    }

    fun url(path: String) = "http://127.0.0.1:${server.address.port}$path"
}

@RunWith(RobolectricTestRunner::class)
class FeedsTest {
    private var pages: PageServer? = null

    @After
    fun stop() {
        pages?.server?.stop(0)
    }

    /**
     * Each call starts a new server and stores it in pages.
     */
    private fun open(path: String, vararg served: Pair<String, String>): OnlineFeedViewActivity {
        pages = PageServer(served.toMap())
        val intent = Intent(RuntimeEnvironment.getApplication(), OnlineFeedViewActivity::class.java)
            .putExtra(OnlineFeedViewActivity.ARG_FEEDURL, pages!!.url(path))
        return Robolectric.buildActivity(OnlineFeedViewActivity::class.java, intent).setup().get()
    }

    /**
     * Returns whatever text is there at the deadline, which may be empty.
     */
    private fun OnlineFeedViewActivity.waitFor(id: Int): String {
        val deadline = System.currentTimeMillis() + 10_000
        while (findViewById<TextView>(id).text.isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return findViewById<TextView>(id).text.toString()
    }

    private fun parse(activity: OnlineFeedViewActivity, content: String): Pair<Any?, File> {
        val file = File.createTempFile("feed", ".xml").apply { writeText(content) }
        // BackgroundTask with selector 3 parses the file. A thrown exception is returned as the
        // result, so tests can check both outcomes and whether the file was deleted.
        return runCatching { BackgroundTask(3, activity, file.path).call() }.getOrElse { it } to file
    }

    @Test
    fun previewDownloadsAndShowsAPodcastToSubscribeTo() {
        val activity = open("/feed.xml", "/feed.xml" to RSS)
        assertEquals("Episode 1\nEpisode 2", activity.waitFor(R.id.episodesLabel))
        assertEquals("Morning Talk", activity.waitFor(R.id.titleLabel))
        val subscribe = activity.findViewById<Button>(R.id.subscribeButton)
        assertTrue(subscribe.isEnabled)
        subscribe.performClick()
        // Subscribing disables the button, so the loop idles until that happens.
        while (subscribe.isEnabled) shadowOf(Looper.getMainLooper()).idle()
        assertEquals(activity.getString(R.string.subscribed_label), subscribe.text.toString())
        assertEquals(listOf("Episode 1", "Episode 2"), LogUtil.loadFeeds().single { it.downloadUrl == pages!!.url("/feed.xml") }.items.map { it.title })

        // A second preview of the same URL finds the stored feed, and its button is expected to be
        // disabled and labelled as subscribed.
        val again = Robolectric.buildActivity(OnlineFeedViewActivity::class.java, activity.intent).setup().get()
        again.waitFor(R.id.titleLabel)
        assertFalse(again.findViewById<Button>(R.id.subscribeButton).isEnabled)
        assertEquals(activity.getString(R.string.subscribed_label), again.findViewById<Button>(R.id.subscribeButton).text.toString())
    }

    @Test
    fun rssAndAtomFilesParseAndAreDeleted() {
        val activity = open("/none")
        val (rss, rssFile) = parse(activity, RSS)
        rss as FeedHandlerResult
        // Enclosures become the items' download URLs. The atom:link alternate becomes a map from
        // URL to title, and new-feed-url becomes the redirect.
        assertEquals(listOf("https://example.org/e1.mp3", "https://example.org/e2.mp3"), rss.feed.items.map { it.session.downloadUrl })
        assertEquals(1704103200000L, rss.feed.items[0].pubDate)
        assertEquals(mapOf("https://example.org/low.xml" to "Low quality"), rss.alternateUrls)
        assertEquals("https://example.org/new.xml", rss.redirectUrl)
        assertFalse(rssFile.exists())

        val (atom, atomFile) = parse(activity, ATOM)
        atom as FeedHandlerResult
        assertEquals("Evening Atom", atom.feed.title)
        assertEquals(listOf("Part A"), atom.feed.items.map { it.title })
        assertEquals("https://example.org/a.ogg", atom.feed.items[0].session.downloadUrl)
        assertEquals(mapOf("https://example.org/other.atom" to "Other"), atom.alternateUrls)
        assertFalse(atomFile.exists())

        // A document with an unknown root element fails with FeedTypeException, whose detail is
        // the root name, and the file is still deleted.
        val (other, otherFile) = parse(activity, "<foo/>")
        assertEquals("foo", (other as FeedTypeException).detail)
        assertFalse(otherFile.exists())
    }

    @Test
    fun aWebPageLeadsToItsFeedOrToTheUnsupportedMessage() {
        val page = """<!DOCTYPE html><html><head><link rel="alternate" type="application/rss+xml" href="/feed.xml"></head></html>"""
        val activity = open("/page.html", "/page.html" to page, "/feed.xml" to RSS)
        assertEquals("Morning Talk", activity.waitFor(R.id.titleLabel))
        // The preview follows the HTML page's alternate link to the feed, while parsing the HTML
        // directly yields null.
        assertNull(parse(activity, page).first)

        val plain = open("/plain.html", "/plain.html" to "<html><body>Hello</body></html>")
        // An HTML page without a feed link shows the unsupported-type message.
        assertEquals(plain.getString(R.string.download_error_unsupported_type_html), plain.waitFor(R.id.episodesLabel))
    }

    @Test
    fun aMissingFeedShowsTheHttpError() {
        // Nothing is served at the opened path, so the 404 appears as the error text.
        assertEquals("HTTP 404", open("/gone.xml").waitFor(R.id.episodesLabel))
    }
}
