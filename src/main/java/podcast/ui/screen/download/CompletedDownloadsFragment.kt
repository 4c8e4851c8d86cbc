package podcast.ui.screen.download

import com.lvxingetch.podcast.R
import podcast.ui.screen.FeatureMenuFragment

/** The downloaded episodes. */
class CompletedDownloadsFragment : FeatureMenuFragment(15, R.string.downloads_label)
