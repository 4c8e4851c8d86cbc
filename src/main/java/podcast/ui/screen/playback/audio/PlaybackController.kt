package podcast.ui.screen.playback.audio

import playback.Playable
import podcast.callbacks.LogUtil

/** What the player has: the episode at the head of the queue, and whether it is playing. */
class PlaybackController {
    var playing = false

    /** The media of the first queued episode that has one; null when none has. */
    fun getMedia(): Playable? = LogUtil.getQueue().firstNotNullOfOrNull { it.session }

    fun isVideoPlaying(): Boolean = playing && (getMedia() as? queue.PlayerSession)?.mimeType?.startsWith("video/") == true
}
