/*
 * Builds an episode page in code as a vertical stack of progress bar, title, queue button and web
 * view, then looks the episode up by the id in its arguments on an io thread. The found entry goes
 * to CallbackDispatcher with kind 2 on the main thread, after its description has been stored in
 * webViewData. updateAppearance copies item's title into the title view; item is a field this
 * class reads but never assigns.
 */
package podcast.ui.screen.episode

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import browser.WebViewHost
import com.lvxingetch.podcast.R
import feedstore.FeedDatabase
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import podcast.callbacks.CallbackDispatcher
import podcast.callbacks.LogUtil
import queue.QueueEntry

/** An episode's page: its title, a button that queues it, and its show notes in a web view. */
class ItemFragment : Fragment() {
    lateinit var progressBar: ProgressBar
    lateinit var webView: WebViewHost
    private lateinit var title: TextView

    @JvmField
    var item: QueueEntry? = null

    /** The show notes as a page, ready before the item arrives. */
    @JvmField
    var webViewData: String? = null

    @JvmField
    var itemsLoaded = false
    private var load: Disposable? = null
    /**
     * Read from the arguments on every use, so newInstance must have set them; requireArguments
     * throws when there are none.
     */
    private val itemId get() = requireArguments().getLong(ItemPagerFragment.ARG_ITEM)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        progressBar = ProgressBar(context)
        title = TextView(context)
        webView = WebViewHost(context).also { it.progressBar = progressBar }
        val addToQueue = Button(context).apply {
            setText(R.string.add_to_queue_label)
            // The store write runs on an io thread, off the main thread that handles the click.
            setOnClickListener { Completable.fromAction { FeedDatabase.get(context).addToQueue(itemId) }.subscribeOn(Schedulers.io()).subscribe() }
        }
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(progressBar)
            addView(title)
            addView(addToQueue)
            addView(webView)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // first throws NoSuchElementException when no item in any feed has this id, which fails
        // the Single. doOnSuccess runs on the io thread before observeOn, so webViewData is
        // already set when the dispatcher gets the entry. A null description gives
        // <html><body></body></html>.
        load = Single.fromCallable { LogUtil.loadFeeds().flatMap { it.items }.first { it.id == itemId } }
            .doOnSuccess { webViewData = "<html><body>${it.description ?: ""}</body></html>" }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(CallbackDispatcher(this, 2))
    }

    override fun onDestroyView() {
        // Cancels a pending lookup so that no result reaches a destroyed view.
        load?.dispose()
        super.onDestroyView()
    }

    fun updateAppearance() {
        title.text = item?.title
    }

    companion object {
        fun newInstance(itemId: Long) = ItemFragment().apply { arguments = bundleOf(ItemPagerFragment.ARG_ITEM to itemId) }
    }
}
