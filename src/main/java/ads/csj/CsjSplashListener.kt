/*
 * Forwards splash show, click and close events for a CsjSplashLoader to the tracker, tagged with
 * the loader's adId and slotId.
 */
package ads.csj

import adevents.AdEventListener
import app.ads.AdNetwork
import android.util.Log
import com.bytedance.sdk.openadsdk.CSJSplashAd

class CsjSplashListener(
    val tracker: AdEventListener,
    val loader: CsjSplashLoader,
    val slotId: String,
) : CSJSplashAd.SplashAdListener {
    override fun onSplashAdShow(csjSplashAd: CSJSplashAd) {
        Log.d("TAds", "csj splash onSplashAdShow")

        loader.let {
            tracker.onAdShow(AdNetwork.CSJ, it.adId, slotId)
            // The eCPM event is sent after the show event, and only when the mediation manager
            // returns show eCPM info.
            csjSplashAd.getMediationManager()?.getShowEcpm()?.also { ecpmInfo ->
                tracker.onAdEcpm(AdNetwork.CSJ, it.adId, slotId, ecpmInfo.ecpm, ecpmInfo.requestId)
            }
        }
    }

    override fun onSplashAdClick(csjSplashAd: CSJSplashAd) {
        Log.d("TAds", "csj splash onSplashAdClick")

        tracker.onAdClick(AdNetwork.CSJ, loader.adId, slotId)
    }

    override fun onSplashAdClose(csjSplashAd: CSJSplashAd, closeType: Int) {
        Log.d("TAds", "csj splash onSplashAdClose")

        loader.let {
            tracker.onAdClose(AdNetwork.CSJ, it.adId, slotId)
            // Clears the loader's splashAd once the ad is closed, after onAdClose is reported.
            it.splashAd = null
        }
    }
}
