/*
 * Starts loading a GDT reward video for one request: it stores the request id, host and failure
 * callback and clears done. It then hands these to a GdtRewardVideoListener before calling loadAD.
 */
package reward

import adhost.ActivityRef
import android.app.Activity
import android.util.Log
import app.ads.gdt.GdtRewardVideoListener
import com.qq.e.ads.rewardvideo.RewardVideoAD
import d2.RewardAdLoader

/** The GDT reward video; [done] makes a failure count once per load. */
class RewardVideoLoader(val slotId: Any?) : RewardAdLoader {
    var ad: Any? = null
    var done = false
    var listener: Any? = null
    var requestId: Any? = null
    var onFinish: Any? = {}

    override fun loadAd(activity: Activity, requestId: String, host: ActivityRef, onFail: () -> Unit) {
        val slot = slotId as String?
        if (slot.isNullOrEmpty()) {
            Log.d("TAds", "gdt reward not adSlotId")
            onFail()
            return
        }
        this.requestId = requestId
        listener = host
        onFinish = onFail
        done = false
        val rewardVideoAD = RewardVideoAD(activity, slot, GdtRewardVideoListener(this, activity, onFail, host, requestId))
        ad = rewardVideoAD
        rewardVideoAD.loadAD()
    }
}
