package podcast.ui.screen.subscriptions

import com.lvxingetch.podcast.R
import podcast.ui.screen.FeatureMenuFragment

/** The subscribed podcasts. */
class SubscriptionFragment : FeatureMenuFragment(3, R.string.subscriptions_label)
