package podcast.ui.screen.queue

import com.lvxingetch.podcast.R
import podcast.ui.screen.FeatureMenuFragment

/** The play queue. */
class QueueFragment : FeatureMenuFragment(5, R.string.queue_label)
