/*
 * Builds a podcast's detail screen in code: a toolbar, buttons that rename, tag and remove the
 * podcast, and a row of tag buttons. load finds the feed by the id in the arguments on an io
 * thread. On the main thread it stores the feed in feed and rebuilds the tag row, then hands the
 * feed to CallbackDispatcher with the toolbar and kind 16. Renaming and removing the podcast use
 * feed, so they depend on load having succeeded first.
 */
package podcast.ui.screen.feed

import android.app.ProgressDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import app.support.MultiTypeHandler
import com.google.android.material.appbar.MaterialToolbar
import com.lvxingetch.podcast.R
import core.FeedTagSource
import feed.FeedInfo
import feedstore.FeedDatabase
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import podcast.callbacks.CallbackDispatcher
import podcast.callbacks.LogUtil
import podcast.ui.screen.feed.preferences.TagSettingsDialog

/** A podcast's details: its title under the toolbar, renaming, tags and their renaming, and removal. */
class FeedInfoFragment : Fragment() {
    lateinit var toolbar: MaterialToolbar
    var feed: FeedInfo? = null
    private val feedId get() = requireArguments().getLong(ARG_FEED)

    /** One button for each of the podcast's tags, which renames the tag. */
    lateinit var tags: LinearLayout

    /**
     * Shared factory for every button here; it needs an attached context.
     */
    private fun button(label: CharSequence, onClick: () -> Unit) = Button(requireContext()).apply {
        text = label
        setOnClickListener { onClick() }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        toolbar = MaterialToolbar(requireContext())
        tags = LinearLayout(requireContext())
        return LinearLayout(requireContext()).apply {
            orientation = LinearLayout.VERTICAL
            addView(toolbar)
            addView(button(getString(R.string.rename_feed_label)) { MultiTypeHandler(this@FeedInfoFragment, requireActivity(), feed).showRenameDialog() })
            // The dialog gets only the id and reads the feed itself.
            addView(button(getString(R.string.tag_hint)) { TagSettingsDialog.newInstance(feedId).show(parentFragmentManager, "tags") })
            addView(button(getString(R.string.remove_feed_label)) { removeFeed() })
            addView(tags)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) = load()

    /** Shows the podcast as stored: its title under the toolbar and one button per tag. */
    fun load() {
        Single.fromCallable { LogUtil.loadFeeds().first { it.id == feedId } }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSuccess { loaded ->
                feed = loaded
                // Cleared first so that a repeated load does not add the tags twice.
                tags.removeAllViews()
                // Each button passes its own tag to the rename dialog through a FeedTagSource.
                loaded.tags.forEach { tag -> tags.addView(button(tag) { MultiTypeHandler(requireActivity(), FeedTagSource(tag)).showRenameDialog() }) }
            }
            .subscribe(CallbackDispatcher(toolbar, 16)) { }
    }

    /** Removes the podcast from the store behind a progress dialog, which also goes away when removing fails. */
    fun removeFeed() {
        @Suppress("DEPRECATION")
        val progress = ProgressDialog(requireContext()).apply {
            setMessage(getString(R.string.remove_feed_label))
            show()
        }
        // feed!! is read inside the action, so with no loaded feed the Completable fails with
        // NullPointerException and takes the error path. The delete runs on an io thread. On
        // success the dialog closes and this screen is popped from the back stack. On failure the
        // progress dialog goes to CallbackDispatcher with kind 15.
        Completable.fromAction { FeedDatabase.get(requireContext()).deleteFeed(feed!!.id) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ progress.dismiss(); parentFragmentManager.popBackStack() }, CallbackDispatcher(progress, 15))
    }

    companion object {
        const val ARG_FEED = "feed"

        fun newInstance(feedId: Long) = FeedInfoFragment().apply { arguments = bundleOf(ARG_FEED to feedId) }
    }
}
