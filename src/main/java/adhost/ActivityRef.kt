package adhost

import android.app.Activity
import app.ads.AdNetwork

/** The activity that shows a reward video; [onClosed] runs when the video is closed, which earns the reward. */
class ActivityRef(@JvmField val activity: Activity, val onClosed: (AdNetwork) -> Unit) {
    fun onAdClosed(network: AdNetwork, adId: String?, requestId: String?) = onClosed(network)
}
