package ads.csj

import android.app.Activity
import android.util.Log
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdLoadType
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import adloader.FailCallback
import adloader.RewardAdLoader
import adstatus.AdAction
import app.ads.AdType
import host.ActivityRef
import podcast.activity.MainActivity

class CsjRewardLoader(val adId: String?) : RewardAdLoader {
    var rewardAd: TTRewardVideoAd? = null
    var reported = false
    lateinit var requestId: String
    var activityHost: ActivityRef? = null
    var failCallback: () -> Unit = {}

    /**
     * Reports, runs failCallback and drops the ad at most once per loadAd call, because loadAd
     * clears reported.
     */
    fun reportFailure(msg: String?, code: Int?) {
        if (!reported) {
            reported = true
            activityHost?.apply{
                (activity as MainActivity).adViewModel.reportAdEvent(AdType.REWARD_VIDEO, AdAction.FAIL, code,
                    msg, adId, requestId, "csj")
            }
            failCallback()
            rewardAd = null
        }
    }

    override fun loadAd(activity: Activity, requestId: String,  callback: ActivityRef,
                        failCallback: FailCallback) {
        // A missing or empty id fails at once and leaves the earlier request's state as it was.
        if (adId.isNullOrEmpty()) {
            Log.d("TAds", "csj reward not adId")
            failCallback()
            return
        }

        // State is stored before the request so reportFailure uses this request's id and callback.
        this.requestId = requestId
        activityHost = callback
        this.failCallback = failCallback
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
