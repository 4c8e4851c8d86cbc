package podcast.ui.screen.feed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.Fragment
import app.support.MultiTypeHandler
import feed.FeedInfo

/** A podcast's details; its title can be renamed. */
class FeedInfoFragment(val feed: FeedInfo? = null) : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        Button(requireContext()).apply {
            text = feed?.title
            setOnClickListener { MultiTypeHandler(this@FeedInfoFragment, requireActivity(), feed).showRenameDialog() }
        }
}
