package podcast.ui.screen.feed

import android.app.ProgressDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import app.support.MultiTypeHandler
import com.google.android.material.appbar.MaterialToolbar
import com.lvxingetch.podcast.R
import feed.FeedInfo
import feedstore.FeedDatabase
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import podcast.callbacks.CallbackDispatcher
import podcast.callbacks.LogUtil

/** A podcast's details: its title under the toolbar, which can be renamed, and its removal. */
class FeedInfoFragment(val feed: FeedInfo? = null) : Fragment() {
    lateinit var toolbar: MaterialToolbar

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        toolbar = MaterialToolbar(requireContext())
        val rename = Button(requireContext()).apply {
            setText(R.string.rename_feed_label)
            setOnClickListener { MultiTypeHandler(this@FeedInfoFragment, requireActivity(), feed).showRenameDialog() }
        }
        val remove = Button(requireContext()).apply {
            setText(R.string.remove_feed_label)
            setOnClickListener { removeFeed() }
        }
        return LinearLayout(requireContext()).apply {
            orientation = LinearLayout.VERTICAL
            addView(toolbar)
            addView(rename)
            addView(remove)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        Single.fromCallable { LogUtil.loadFeeds().first { it.id == feed?.id } }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(CallbackDispatcher(toolbar, 16)) { }
    }

    /** Removes the podcast from the store behind a progress dialog, which also goes away when removing fails. */
    fun removeFeed() {
        @Suppress("DEPRECATION")
        val progress = ProgressDialog(requireContext()).apply {
            setMessage(getString(R.string.remove_feed_label))
            show()
        }
        Completable.fromAction { FeedDatabase.get(requireContext()).deleteFeed(feed!!.id) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ progress.dismiss(); parentFragmentManager.popBackStack() }, CallbackDispatcher(progress, 15))
    }
}
