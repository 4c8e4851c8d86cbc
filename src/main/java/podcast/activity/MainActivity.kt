package podcast.activity

import adevents.AdTracker
import adhost.ActivityRef
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.ads.AdNetwork
import app.ads.AdType
import com.lvxingetch.podcast.R
import com.thsseek.shared.subscribe.RestoreFragment
import com.thsseek.shared.ui.base.BaseActivity
import com.thsseek.shared.viewmodel.AdViewModel
import d2.AdLoader
import dagger.hilt.internal.GeneratedComponentManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import podcast.PodcastApp
import podcast.PodcastComponent
import podcast.ui.preferences.screen.about.AboutFragment
import podcast.ui.preferences.screen.synchronization.GpodderAuthenticationFragment
import podcast.ui.screen.AddFeedFragment
import podcast.ui.screen.AllEpisodesFragment
import podcast.ui.screen.InboxFragment
import podcast.ui.screen.PlaybackHistoryFragment
import podcast.ui.screen.download.CompletedDownloadsFragment
import podcast.ui.screen.home.HomeFragment
import podcast.ui.screen.playback.audio.ExternalPlayerFragment
import podcast.ui.screen.queue.QueueFragment
import podcast.ui.screen.subscriptions.SubscriptionFragment
import preferences.PreferenceUpdater
import java.util.UUID

/** Hosts the app's screens (home at start) under the splash ad. */
class MainActivity : BaseActivity(), GeneratedComponentManager<Any> {
    lateinit var adViewModel: AdViewModel
    lateinit var bottomSheet: LockableBottomSheetBehavior<View>

    override fun generatedComponent(): Any = PodcastComponent

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        adViewModel = ViewModelProvider(this)[AdViewModel::class.java]
        val player = findViewById<View>(R.id.playerFragment)
        bottomSheet = LockableBottomSheetBehavior<View>().apply { peekHeight = resources.getDimensionPixelSize(R.dimen.player_height) }
        (player.layoutParams as CoordinatorLayout.LayoutParams).behavior = bottomSheet
        if (savedInstanceState == null) supportFragmentManager.beginTransaction().replace(R.id.playerFragment, ExternalPlayerFragment()).commit()
        // records that the app has been started
        lifecycleScope.launch { PreferenceUpdater((application as PodcastApp).preferenceStorage, Dispatchers.IO, 0)(true) }
        if (savedInstanceState != null) return
        loadFragment("HomeFragment")
        if (AdLoader.initializedCount == AdLoader.providerCount) showSplash() else AdLoader.onAllInitialized = ::showSplash
    }

    /** Shows or hides the mini player. */
    fun setPlayerVisible(visible: Boolean) {
        findViewById<View>(R.id.playerFragment).visibility = if (visible) View.VISIBLE else View.GONE
    }

    /** Shows the screen named by tag, the simple name of its fragment class; on the way to a screen other than home, an interstitial. */
    fun loadFragment(tag: String) {
        val fragment: Fragment = when (tag) {
            "SubscriptionFragment" -> SubscriptionFragment()
            "QueueFragment" -> QueueFragment()
            "AddFeedFragment" -> AddFeedFragment()
            "InboxFragment" -> InboxFragment()
            "PlaybackHistoryFragment" -> PlaybackHistoryFragment()
            "CompletedDownloadsFragment" -> CompletedDownloadsFragment()
            "AllEpisodesFragment" -> AllEpisodesFragment()
            "AboutFragment" -> AboutFragment()
            "RestoreFragment" -> RestoreFragment()
            "GpodderAuthenticationFragment" -> GpodderAuthenticationFragment()
            else -> HomeFragment()
        }
        open(fragment, tag)
        if (fragment !is HomeFragment) showInterstitial()
    }

    /** Shows fragment as the screen; back returns to the one before, except from home, which a new home replaces. */
    fun open(fragment: Fragment, tag: String? = null) {
        val transaction = supportFragmentManager.beginTransaction().replace(R.id.main_view, fragment, tag)
        if (fragment !is HomeFragment && supportFragmentManager.findFragmentById(R.id.main_view) != null) transaction.addToBackStack(tag)
        transaction.commit()
    }

    /** The first network with a splash shows it over the screens, which appear when it is closed or none has one. */
    fun showSplash() {
        val container = findViewById<FrameLayout>(R.id.splash_container)
        val close = { container.visibility = View.GONE }
        AdLoader.load(done = close) { network, next ->
            network.createSplashLoader().loadAd(this, container, UUID.randomUUID().toString(), AdTracker(adViewModel, AdType.SPLASH, close), next)
        }
    }

    fun showInterstitial() = AdLoader.load { network, next ->
        network.createInterstitialLoader().load(this, UUID.randomUUID().toString(), AdTracker(adViewModel, AdType.INTERSTITIAL) {}, next)
    }

    /** [onRewarded] runs when a reward video has been watched and closed. */
    fun showRewardVideo(onRewarded: (AdNetwork) -> Unit) = AdLoader.load { network, next ->
        network.createRewardLoader().loadAd(this, UUID.randomUUID().toString(), ActivityRef(this, onRewarded), next)
    }
}
