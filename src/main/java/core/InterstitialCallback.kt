/*
 * Receives the SDK callbacks of one GDT interstitial request. On receipt it shows the ad, full
 * screen or through show() as loader.fullScreen says; failures go to loader.reportAndDestroy;
 * exposure, click and close go to tracker tagged with requestId.
 */
package core

import adevents.AdEventListener
import android.app.Activity
import android.util.Log
import app.ads.AdNetwork
import app.ads.gdt.GdtInterstitialAd
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener
import com.qq.e.comm.util.AdError

/** The GDT interstitial's callbacks: shows it once received and reports its events to [tracker]. */
internal class InterstitialCallback(
    val loader: GdtInterstitialAd,
    val activity: Activity,
    val tracker: AdEventListener,
    val requestId: String,
    kind: Int,
) : UnifiedInterstitialADListener {
    /**
     * Read from the loader on each call rather than captured, so they follow its current slot and
     * ad; ad is null after close.
     */
    private val slotId get() = loader.slotId as String?
    private val ad get() = loader.ad as UnifiedInterstitialAD?

    override fun onADReceive() {
        Log.d("TAds", "gdt interstitial onADReceive")
        tracker.onAdLoaded(AdNetwork.GDT, slotId, requestId)
        // With no ad on the loader, nothing is shown.
        if (loader.fullScreen) ad?.showFullScreenAD(activity) else ad?.show()
    }

    override fun onNoAD(error: AdError?) {
        Log.d("TAds", "gdt interstitial onNoAD: ${error?.errorCode} ${error?.errorMsg}")
        // A null error passes a null message and code on.
        loader.reportAndDestroy(error?.errorMsg, error?.errorCode)
    }

    override fun onRenderFail() {
        // Render failures bring no SDK error, so the callback name goes as message with code 0.
        loader.reportAndDestroy("onRenderFail", 0)
    }

    override fun onADExposure() {
        tracker.onAdShow(AdNetwork.GDT, slotId, requestId)
        // If the extras or their request_id entry are missing, toString turns null into the text
        // "null".
        ad?.let { tracker.onAdEcpm(AdNetwork.GDT, slotId, requestId, it.ecpm.toString(), it.extraInfo?.get("request_id").toString()) }
    }

    override fun onADClicked() = tracker.onAdClick(AdNetwork.GDT, slotId, requestId)

    override fun onADClosed() {
        tracker.onAdClose(AdNetwork.GDT, slotId, requestId)
        ad?.destroy()
        // Clearing loader.ad after destroy makes later callbacks here skip the ad calls.
        loader.ad = null
    }

    override fun onVideoCached() {}

    override fun onADOpened() {}

    override fun onADLeftApplication() {}

    override fun onRenderSuccess() {}
}
