package androidx.media3.ui

import android.content.DialogInterface
import androidx.fragment.app.FragmentActivity
import app.support.MultiTypeHandler
import com.lvxingetch.podcast.R
import core.FeedTagSource
import feed.FeedInfo
import feedstore.FeedDatabase
import podcast.databinding.EditTextDialogBinding
import podcast.ui.screen.feed.FeedInfoFragment
import java.lang.ref.WeakReference

/** The rename dialog's OK button (kind 1): stores the new name of the feed or the tag and shows it on the podcast page. */
class RenameOkListener(kind: Int, val handler: MultiTypeHandler, val binding: EditTextDialogBinding) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        val name = binding.editText.text.toString().trim()
        val context = (handler.myContext as WeakReference<*>).get() as android.content.Context? ?: return
        val feed = handler.mKeyframes as FeedInfo?
        if (feed != null) {
            feed.title = name
            FeedDatabase.get(context).renameFeed(feed.id, name)
        } else {
            FeedDatabase.get(context).renameTag((handler.mAnimationsForKeyframe as FeedTagSource).name, name)
        }
        // The podcast page shows the new name: the page handed in with the feed, or the screen that renamed its tag.
        val page = handler.mAnimationsForKeyframe as? FeedInfoFragment
            ?: (context as FragmentActivity).supportFragmentManager.findFragmentById(R.id.main_view) as? FeedInfoFragment
        page?.load()
    }
}
