/*
 * Loads a full-screen splash ad for adId sized to the device's real display, and hands the result
 * to CsjSplashLoadListener along with the container view. The request id, tracker and fail
 * callback from loadAd are kept so that reportFailure can send one onAdFail per load, then run the
 * callback and clear splashAd.
 */
package ads.csj

import adevents.AdEventListener
import app.ads.AdNetwork
import android.content.Context
import android.graphics.Point
import android.content.res.Resources
import android.util.Log
import android.view.WindowManager
import android.widget.FrameLayout
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.CSJSplashAd
import com.bytedance.sdk.openadsdk.TTAdLoadType
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot
import d2.SplashAdLoader

class CsjSplashLoader(@JvmField val adId: String?) : SplashAdLoader {
    @JvmField
    var splashAd: CSJSplashAd? = null
    var reported = false
    var failCallback: () -> Unit = {}
    lateinit var requestId: String
    var tracker: AdEventListener? = null

    override fun loadAd(
        context: Context,
        adContainerView: FrameLayout,
        requestId: String,
        tracker: AdEventListener,
        failCallback: () -> Unit
    ) {
        // A missing or empty adId fails at once through the passed callback without storing any
        // state.
        if (adId.isNullOrEmpty()) {
            Log.d("TAds", "csj splash not adSlotId")
            failCallback()
            return
        }
        this@CsjSplashLoader.requestId = requestId
        this@CsjSplashLoader.tracker = tracker
        this@CsjSplashLoader.failCallback = failCallback
        // Reset so that this load can report its own failure.
        reported = false

        val mediationAdSlot: MediationAdSlot = MediationAdSlot.Builder().setMuted(false).setSplashPreLoad(true).build()
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        var size = Point()
        // getRealSize includes the system bars, so the slot matches the whole screen.
        wm.defaultDisplay.getRealSize(size)
        val width = size.x
        size = Point()
        wm.defaultDisplay.getRealSize(size)
        val height = size.y

        // The express size converts pixels to dp with rounding: 1080 px wide at density 3.0 gives
        // 1080 / 3 + 0.5 = 360.5, which truncates to 360. The image size stays in raw pixels.
        val adSlot: AdSlot = AdSlot.Builder().setCodeId(adId).setExpressViewAcceptedSize(
            (width / Resources.getSystem().displayMetrics.density + 0.5f).toInt().toFloat(),
            (height / Resources.getSystem().displayMetrics.density + 0.5f).toInt().toFloat()
        ).setImageAcceptedSize(width, height).setAdLoadType(TTAdLoadType.LOAD)
            .setMediationAdSlot(mediationAdSlot).build()
        val mTTAdNative = TTAdSdk.getAdManager().createAdNative(context)
        mTTAdNative.loadSplashAd(
            adSlot,
            CsjSplashLoadListener(
                this@CsjSplashLoader,
                tracker,
                requestId,
                failCallback,
                adContainerView
            ), 3500
        )
    }

    fun reportFailure(msg: String?, code: Int?) {
        // Guarded by reported, so a second failure for the same load does nothing.
        if (!reported) {
            reported = true
            tracker?.onAdFail(
                AdNetwork.CSJ, adId,
                requestId, code, msg
            )
            failCallback()
            splashAd = null
        }
    }
}
