package podcast.activity

import adevents.AdTracker
import adhost.ActivityRef
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.ads.AdNetwork
import app.ads.AdType
import com.lvxingetch.podcast.R
import com.thsseek.shared.viewmodel.AdViewModel
import d2.AdLoader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import podcast.PodcastApp
import preferences.PreferenceUpdater
import java.util.UUID

class MainActivity : AppCompatActivity() {
    lateinit var adViewModel: AdViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        adViewModel = ViewModelProvider(this)[AdViewModel::class.java]
        // records that the app has been started
        lifecycleScope.launch { PreferenceUpdater((application as PodcastApp).preferenceStorage, Dispatchers.IO, 0)(true) }
        if (AdLoader.initializedCount == AdLoader.providerCount) showSplash() else AdLoader.onAllInitialized = ::showSplash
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
