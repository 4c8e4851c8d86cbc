/*
 * Binds the mini player's views from a layout and keeps them in step with the controller's media.
 * loadMediaInfo reads the media on an io thread and cancels any earlier read. It runs on start, on
 * every queue change and on every change in playing. Found media goes to CallbackDispatcher with
 * kind 1, and an empty result hides the player through MainActivity. Position events set the
 * progress bar.
 */
package podcast.ui.screen.playback.audio

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.lvxingetch.podcast.R
import event.PlaybackPositionEvent
import feedstore.FeedDatabase
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import podcast.activity.MainActivity
import podcast.callbacks.CallbackDispatcher
import podcast.playback.service.PlaybackService

/** The mini player at the bottom of the main screen: the current episode, its cover and progress. */
class ExternalPlayerFragment : Fragment() {
    lateinit var episodeTitle: TextView
    lateinit var feedTitle: TextView
    lateinit var coverImage: ImageView
    lateinit var playButton: ImageButton
    private lateinit var progressBar: ProgressBar
    @JvmField
    var controller: PlaybackController? = PlaybackController()
    private var mediaLoad: Disposable? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.external_player_fragment, container, false)
        episodeTitle = view.findViewById(R.id.txtvTitle)
        feedTitle = view.findViewById(R.id.txtvAuthor)
        coverImage = view.findViewById(R.id.imgvCover)
        playButton = view.findViewById(R.id.butPlay)
        progressBar = view.findViewById(R.id.episodeProgress)
        FeedDatabase.get(requireContext()).queueChanged.observe(viewLifecycleOwner) { loadMediaInfo() }
        // The button only starts PlaybackService and passes no action in the intent.
        playButton.setOnClickListener { requireContext().startService(Intent(requireContext(), PlaybackService::class.java)) }
        PlaybackService.playing.observe(viewLifecycleOwner) { playing ->
            controller?.playing = playing
            playButton.setImageResource(if (playing) android.R.drawable.ic_media_pause else android.R.drawable.ic_media_play)
            loadMediaInfo()
        }
        return view
    }

    override fun onStart() {
        super.onStart()
        loadMediaInfo()
    }

    override fun onStop() {
        // The pending read is cancelled when the fragment stops, and onStart reads again.
        mediaLoad?.dispose()
        super.onStop()
    }

    /** Shows the controller's media, or hides the player when it has none. */
    fun loadMediaInfo() {
        mediaLoad?.dispose()
        mediaLoad = Maybe.fromCallable { controller?.getMedia() }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(CallbackDispatcher(this, 1), { }, { (requireActivity() as MainActivity).setPlayerVisible(false) })
    }

    fun onPositionObserverUpdate(event: PlaybackPositionEvent) {
        // max is set before progress so that progress is limited to the new range.
        progressBar.max = event.duration
        progressBar.progress = event.position
    }
}
