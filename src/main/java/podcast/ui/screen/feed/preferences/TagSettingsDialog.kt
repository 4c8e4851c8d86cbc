/*
 * Shows a dialog with a tag input. On an io thread it loads every tag used across all feeds,
 * without repeats and sorted, and passes the list to CallbackDispatcher with kind 17. On OK the
 * trimmed input is added to the feed whose id is in the arguments, and the feed is saved.
 */
package podcast.ui.screen.feed.preferences

import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.lvxingetch.podcast.R
import androidx.core.os.bundleOf
import feedstore.FeedDatabase
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import podcast.callbacks.CallbackDispatcher
import podcast.callbacks.LogUtil
import podcast.databinding.TagSettingsDialogBinding
import podcast.ui.screen.feed.FeedInfoFragment

/** Adds a tag to a feed; the tags already in use are suggested. */
class TagSettingsDialog : DialogFragment() {
    lateinit var binding: TagSettingsDialogBinding

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        binding = TagSettingsDialogBinding.inflate(layoutInflater)
        // For example, feeds tagged [b, a] and [a] give [a, b].
        Single.fromCallable { LogUtil.loadFeeds().flatMap { it.tags }.distinct().sorted() }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(CallbackDispatcher(this, 17))
        return MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.tag_hint)
            .setView(binding.root)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                val tag = binding.tagInput.text.toString().trim()
                val feedId = requireArguments().getLong(FeedInfoFragment.ARG_FEED)
                // Runs inside the click handler on the main thread; when no feed has the id,
                // nothing is saved.
                val feed = LogUtil.loadFeeds().firstOrNull { it.id == feedId }
                // Input that is blank or only spaces trims to empty and is ignored.
                if (feed != null && tag.isNotEmpty()) {
                    feed.tags.add(tag)
                    FeedDatabase.get(requireContext()).saveFeed(feed)
                }
            }
            .create()
    }

    companion object {
        fun newInstance(feedId: Long) = TagSettingsDialog().apply { arguments = bundleOf(FeedInfoFragment.ARG_FEED to feedId) }
    }
}
