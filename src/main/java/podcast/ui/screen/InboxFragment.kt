package podcast.ui.screen

import com.lvxingetch.podcast.R

/** New episodes. */
class InboxFragment : FeatureMenuFragment(10, R.string.inbox_label)
