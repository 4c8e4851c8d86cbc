package podcast.ui.screen

import com.lvxingetch.podcast.R

/** Every episode of every podcast. */
class AllEpisodesFragment : FeatureMenuFragment(9, R.string.episodes_label)
