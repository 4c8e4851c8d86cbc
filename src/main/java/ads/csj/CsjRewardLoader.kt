/*
 * Starts a rewarded video load for adId and keeps the per-load state that CsjRewardListener relies
 * on. reportFailure logs a failed load through the host activity's view model at most once per
 * load.
 */
package ads.csj

import android.app.Activity
import android.util.Log
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdLoadType
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import d2.RewardAdLoader
import tracking.AdAction
import app.ads.AdType
import adhost.ActivityRef
import podcast.activity.MainActivity

class CsjRewardLoader(@JvmField val adId: String?) : RewardAdLoader {
    @JvmField
    var rewardAd: TTRewardVideoAd? = null
    var reported = false
    lateinit var requestId: String
    var activityHost: ActivityRef? = null
    var failCallback: () -> Unit = {}

    fun reportFailure(msg: String?, code: Int?) {
        // reported is reset by each loadAd, so a failure is logged and failCallback runs at most
        // once per request.
        if (!reported) {
            reported = true
            activityHost?.apply{
                (activity as MainActivity).adViewModel.logAdEvent(AdType.REWARD_VIDEO, AdAction.FAIL, code,
                    msg, adId, requestId, "csj")
            }
            failCallback()
            rewardAd = null
        }
    }

    override fun loadAd(activity: Activity, requestId: String,  callback: ActivityRef,
                        failCallback: () -> Unit) {
        // A missing or empty adId fails at once through the passed callback, before any state is
        // stored, so no event is logged.
        if (adId.isNullOrEmpty()) {
            Log.d("TAds", "csj reward not adId")
            failCallback()
            return
        }

        this.requestId = requestId
        activityHost = callback
        this.failCallback = failCallback
        // Cleared here so that the new request can report its own failure.
        reported = false
        val adSlot: AdSlot = AdSlot.Builder()
            .setCodeId(adId)
            .setAdLoadType(TTAdLoadType.LOAD)
            .setOrientation(1)
            .build()
        val adNativeLoader = TTAdSdk.getAdManager().createAdNative(activity)
        adNativeLoader.loadRewardVideoAd(adSlot, CsjRewardListener(this, callback, requestId, activity))
    }
}
