/*
 * Handles full-screen video load results for an InterstitialAd: an error is reported once and
 * clears the ad, while a loaded ad is tracked, given a FullScreenAdListener and shown at once on
 * activity.
 */
package ads.csj

import adevents.AdEventListener
import app.ads.AdNetwork
import android.app.Activity
import android.util.Log
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd

class CsjFullScreenListener(
    val interstitialAd: InterstitialAd,
    val tracker: AdEventListener,
    val slotId: String,
    val activity: Activity,
) :
    TTAdNative.FullScreenVideoAdListener {

    override fun onError(code: Int, message: String) {
        Log.d("TAds", "csj interstitial onError: $message")

        interstitialAd.apply {
            // Acts only while loading is false and then sets it true, so a repeated onError is
            // skipped.
            if (!loading) {
                loading = true
                listener?.onAdFail(AdNetwork.CSJ, codeId, scene, code, message)
                failCallback()
                videoAd = null
            }
        }
    }

    override fun onFullScreenVideoCached() {
    }

    override fun onFullScreenVideoCached(ad: TTFullScreenVideoAd) {
        Log.d("TAds", "csj interstitial onFullScreenVideoCached")
    }

    override fun onFullScreenVideoAdLoad(ad: TTFullScreenVideoAd) {
        Log.d("TAds", "csj interstitial onFullScreenVideoAdLoad")

        interstitialAd.apply {
            tracker.onAdLoaded(AdNetwork.CSJ, codeId, slotId)

            videoAd = ad
            // Inside apply, this is interstitialAd, so the interaction listener gets the same ad
            // holder.
            ad.setFullScreenVideoAdInteractionListener(FullScreenAdListener(tracker, this, slotId))
            videoAd?.showFullScreenVideoAd(activity)
        }
    }
}
