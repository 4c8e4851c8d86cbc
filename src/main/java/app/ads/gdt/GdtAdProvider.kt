/*
 * Adapts the GDT SDK to the AdItem contract. init starts the SDK with appId and reports back
 * through completion, and each create method builds a loader from the slot ids given at
 * construction.
 */
package app.ads.gdt

import ads.baidu.SerializerProvider
import android.util.Log
import app.ads.AdNetwork
import com.qq.e.comm.managers.GDTAdSdk
import d2.AdItem
import d2.InterstitialAdLoader
import d2.RewardAdLoader
import d2.SplashAdLoader
import podcast.PodcastApp
import reward.RewardVideoLoader
import splash.AdFailureReporter

/** The GDT network: its ids, its SDK start and its loaders. GDT serves no splash here. */
class GdtAdProvider(
    val appId: String?,
    val interstitialId: String?,
    val interstitialFullScreen: Boolean,
    val rewardId: String?,
) : AdItem {
    var initialized = false

    override fun getNetwork() = AdNetwork.GDT

    override fun isInitialized() = initialized

    override fun init(app: PodcastApp, completion: SerializerProvider, reporter: AdFailureReporter) {
        // Cleared first, so a re-init counts the network as not started until something sets it
        // again; with no appId it stays false, and AdLoader.load then skips this network.
        initialized = false
        if (appId.isNullOrEmpty()) {
            Log.d("TAds", "gdt appId null")
            // Completion still runs when the id is missing, so the caller is never left waiting on
            // this network.
            completion.invoke()
            return
        }
        GDTAdSdk.initWithoutStart(app, appId)
        GDTAdSdk.start(GdtSdkStartListener(this, { completion.invoke() }, reporter))
    }

    /**
     * The splash loader calls its failure callback at once, so a caller gets a failure without any
     * GDT request.
     */
    override fun createSplashLoader() = SplashAdLoader { _, _, _, _, onFail -> onFail.invoke() }

    override fun createInterstitialLoader(): InterstitialAdLoader = GdtInterstitialAd(interstitialId, interstitialFullScreen)

    override fun createRewardLoader(): RewardAdLoader = RewardVideoLoader(rewardId)
}
