/*
 * Replaces the base placeholder with a Lottie view that loads an animation from a URL in the
 * resources; load failures go to LottieAnimationCallback(this, 6). The companion holds one
 * playbackState shared by the whole class, starting at STOPPED.
 */
package podcast.ui.screen

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.hilt.LottieAnimationCallback
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieListener
import com.lvxingetch.podcast.R
import playback.PlaybackState

/** The episodes played lately; while there are none, an animation from the server shows. */
class PlaybackHistoryFragment : FeatureMenuFragment(11, R.string.playback_history_label) {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        LottieAnimationView(requireContext()).apply {
            id = R.id.emptyAnimation
            // The callback is cast to LottieListener<Throwable>, the type setFailureListener
            // takes.
            @Suppress("UNCHECKED_CAST")
            setFailureListener(LottieAnimationCallback(this, 6) as LottieListener<Throwable>)
            setAnimationFromUrl(getString(R.string.empty_history_animation_url))
        }

    companion object {
        @JvmField
        var playbackState: PlaybackState = PlaybackState.STOPPED
    }
}
