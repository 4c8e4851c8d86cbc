/*
 * Downloads a feed URL into a cache file, reads it, and shows its title and episode titles with a
 * button that saves the feed as a subscription. Both background steps are BackgroundTask callables
 * in one Maybe chain on an io thread, and the second starts only when the DownloadResult reports
 * success. Results and errors return on the main thread. Every subscription goes into one
 * CompositeDisposable, which onDestroy disposes.
 */
package podcast.ui.screen.onlinefeedview

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.media3.datasource.BackgroundTask
import com.lvxingetch.podcast.R
import downloader.DownloadResult
import downloader.Downloader
import downloads.DownloadRequest
import feed.FeedInfo
import feedstore.FeedWriter
import handler.FeedHandlerResult
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.io.File
import java.net.URI

/** Previews the podcast at the feed URL it is opened with (extra [ARG_FEEDURL]): downloads, reads and shows it, and subscribes to it. */
class OnlineFeedViewActivity : AppCompatActivity() {
    @JvmField
    var feedUrl: String? = null

    /** The subscribed feeds, to tell whether this one is among them. */
    @JvmField
    var feeds: List<FeedInfo>? = null

    @JvmField
    var downloader: Downloader? = null

    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.onlinefeedview_activity)
        // The !! throws at startup when the extra is missing.
        startFeedDownload(intent.getStringExtra(ARG_FEEDURL)!!)
    }

    override fun onDestroy() {
        disposables.dispose()
        super.onDestroy()
    }

    private fun startFeedDownload(url: String) {
        feedUrl = url
        // Every download writes the same cache path, so a later download replaces the earlier
        // file.
        val destination = File(cacheDir, "onlinefeed.xml").path
        disposables.add(
            Maybe.fromCallable(BackgroundTask(4, this, DownloadRequest(url, destination)))
                .flatMap { result ->
                    if ((result as DownloadResult).successful) Maybe.fromCallable(BackgroundTask(3, this, destination))
                    else Maybe.error(IllegalStateException(result.reason))
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ showFeed(it as FeedHandlerResult) }, { showError(it) }),
        )
    }

    private fun showFeed(result: FeedHandlerResult) {
        findViewById<TextView>(R.id.titleLabel).text = result.feed.title
        // One episode title per line; a null title leaves an empty line.
        findViewById<TextView>(R.id.episodesLabel).text = result.feed.items.joinToString("\n") { it.title ?: "" }
        val subscribe = findViewById<Button>(R.id.subscribeButton)
        subscribe.visibility = View.VISIBLE
        // Matched by downloadUrl against feeds, which this class never fills; while feeds is null
        // the button stays enabled.
        if (feeds.orEmpty().any { it.downloadUrl == result.feed.downloadUrl }) showSubscribed(subscribe)
        // Each click starts a new save; once a save succeeds the button is disabled, so further
        // clicks stop.
        subscribe.setOnClickListener {
            disposables.add(
                Single.fromCallable { FeedWriter.updateFeed(this, result.feed, false) }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ showSubscribed(subscribe) }, { showError(it) }),
            )
        }
    }

    private fun showSubscribed(subscribe: Button) {
        subscribe.setText(R.string.subscribed_label)
        subscribe.isEnabled = false
    }

    private fun showError(error: Throwable) {
        findViewById<TextView>(R.id.episodesLabel).text = error.message
    }

    /**
     * Looks for the feed that the web page html (from baseUrl) links to and opens it instead;
     * false when the page links to none.
     */
    fun handleHtmlPage(html: File, baseUrl: String): Boolean {
        // Scans the raw text with regular expressions, not an HTML parser. A link tag qualifies
        // when it has rel alternate and an RSS or Atom type, in any case and with single or double
        // quotes, and its href is taken. For example, <link rel="alternate"
        // type="application/rss+xml" href="/feed"> yields /feed.
        val links = Regex("<link\\b[^>]*>", RegexOption.IGNORE_CASE).findAll(html.readText()).map { it.value }
            .filter { tag -> Regex("rel=[\"']alternate[\"']", RegexOption.IGNORE_CASE).containsMatchIn(tag) }
            .filter { tag -> Regex("type=[\"']application/(rss|atom)\\+xml[\"']", RegexOption.IGNORE_CASE).containsMatchIn(tag) }
            .mapNotNull { tag -> Regex("href=[\"']([^\"']+)[\"']", RegexOption.IGNORE_CASE).find(tag)?.groupValues?.get(1) }
            .toList()
        val feed = links.firstOrNull() ?: return false
        // A relative href is resolved against baseUrl and an absolute one is kept; URI throws on a
        // malformed baseUrl.
        val url = URI(baseUrl).resolve(feed).toString()
        // Posted to the main thread, so this method may be called from any thread.
        runOnUiThread { startFeedDownload(url) }
        return true
    }

    companion object {
        const val ARG_FEEDURL = "arg.feedurl"
    }
}
