/*
 * Turns rewarded video SDK callbacks into app actions. Click, show and expose log events through
 * the MainActivity's AdViewModel, with expose also logging eCPM; close notifies the ActivityRef;
 * load shows the ad or calls onFailed; and error reports a failure through the loader's own
 * fields. The fields are Any? and are cast per callback: loader to RewardVideoLoader and
 * rewardListener to ActivityRef. The second constructor stores image asset state in the same
 * fields, and those values are not of the types these callbacks cast to.
 */
package app.ads.gdt

import android.app.Activity
import android.graphics.drawable.Drawable
import android.util.Log
import android.view.View
import app.ads.AdNetwork
import app.ads.AdType
import com.airbnb.lottie.model.MutablePair
import com.qq.e.ads.rewardvideo.RewardVideoAD
import com.qq.e.ads.rewardvideo.RewardVideoADListener
import com.qq.e.comm.util.AdError
import com.thsseek.shared.viewmodel.AdViewModel
import com.airbnb.lottie.utils.Logger
import podcast.activity.MainActivity
import reward.RewardVideoLoader
import tracking.AdAction
import adhost.ActivityRef

internal class GdtRewardVideoListener : RewardVideoADListener {
    val loader: Any?
    val activity: Any?
    val onFailed: Any?
    var requestId: Any?
    val rewardListener: Any?

    constructor(loader: Any?, activity: Any?, onFailed: Any?, rewardListener: Any?, requestId: Any?) {
        this.loader = loader
        this.activity = activity
        this.onFailed = onFailed
        this.rewardListener = rewardListener
        this.requestId = requestId
    }

    /**
     * This constructor fills the same fields with image cache state: a MutablePair, two maps and a
     * ".ttf" suffix.
     */
    constructor(callback: Drawable.Callback?) {
        loader = MutablePair<Any?>()
        activity = HashMap<Any?, Any?>()
        onFailed = HashMap<Any?, Any?>()
        requestId = ".ttf"
        // A callback that is not a View gets a warning and a null rewardListener; a View supplies
        // its context's AssetManager.
        if (callback !is View) {
            Logger.warning("LottieDrawable must be inside of a view for images to work.")
            rewardListener = null
            return
        }
        rewardListener = callback.context.assets
    }

    override fun onADClick() {
        Log.d("TAds", "gdt reward onADClick")
        // Each logging callback casts rewardListener and reaches the AdViewModel through its
        // activity, cast to MainActivity.
        val listener = rewardListener as ActivityRef
        val slotId = (loader as RewardVideoLoader).slotId as String?
        val adRequestId = requestId as String?
        val viewModel: AdViewModel = (listener.activity as MainActivity).adViewModel
        viewModel.logAdEvent(AdType.REWARD_VIDEO, AdAction.CLICK, slotId, adRequestId, "gdt")
    }

    override fun onADClose() {
        Log.d("TAds", "gdt reward onADClose")
        val listener = rewardListener as ActivityRef
        val rewardLoader = loader as RewardVideoLoader
        val slotId = rewardLoader.slotId as String?
        val adRequestId = requestId as String?
        listener.onAdClosed(AdNetwork.GDT, slotId, adRequestId)
        // Clearing ad means a later onADLoad on this loader finds no ad and calls onFailed.
        rewardLoader.ad = null
    }

    override fun onADExpose() {
        Log.d("TAds", "gdt reward onADExpose")
        val listener = rewardListener as ActivityRef
        val rewardLoader = loader as RewardVideoLoader
        val slotId = rewardLoader.slotId as String?
        val adRequestId = requestId as String?
        val viewModel: AdViewModel = (listener.activity as MainActivity).adViewModel
        viewModel.logAdEvent(AdType.REWARD_VIDEO, AdAction.SUCCESS, slotId, adRequestId, "gdt")
        // eCPM is logged only while the loader still holds an ad.
        val ad = rewardLoader.ad as RewardVideoAD?
        if (ad != null) {
            val adSlotId = rewardLoader.slotId as String?
            val ecpm = ad.ecpm.toString()
            val extraInfo = ad.extraInfo
            // When extraInfo is null the chain yields null, and toString turns it into the text
            // "null".
            val extraRequestId = extraInfo?.get("request_id").toString()
            (listener.activity as MainActivity).adViewModel.logAdEcpm(
                "gdt",
                adSlotId,
                ecpm,
                extraRequestId,
                "reward_video",
                adRequestId,
            )
        }
    }

    override fun onADLoad() {
        Log.d("TAds", "gdt reward onADLoad")
        val rewardLoader = loader as RewardVideoLoader
        // Shows only an ad that exists and reports itself valid; otherwise onFailed runs instead.
        val ad = rewardLoader.ad as RewardVideoAD?
        if (ad != null && ad.isValid()) {
            (rewardLoader.ad as RewardVideoAD?)?.showAD(activity as Activity?)
            return
        }
        (onFailed as () -> Unit).invoke()
    }

    override fun onADShow() {
        Log.d("TAds", "gdt reward onADShow")
        val listener = rewardListener as ActivityRef
        val slotId = (loader as RewardVideoLoader).slotId as String?
        val adRequestId = requestId as String?
        val viewModel: AdViewModel = (listener.activity as MainActivity).adViewModel
        viewModel.logAdEvent(AdType.REWARD_VIDEO, AdAction.SHOW, slotId, adRequestId, "gdt")
    }

    override fun onError(e: AdError?) {
        // Each value is null when e is null.
        val code = e?.errorCode
        val message = e?.errorMsg
        Log.d("TAds", "gdt reward onError: $code $message")
        val rewardLoader = loader as RewardVideoLoader
        val errorCode = e?.errorCode
        val errorMsg = e?.errorMsg
        // The loader's done flag lets only the first error report and finish until something
        // resets it.
        if (!rewardLoader.done) {
            rewardLoader.done = true
            val listener = rewardLoader.listener as ActivityRef?
            if (listener != null) {
                // The request id here comes from the loader, not from this listener's requestId,
                // and a null one throws.
                val slotId = rewardLoader.slotId as String?
                val loaderRequestId = rewardLoader.requestId as String?
                    ?: throw UninitializedPropertyAccessException("lateinit property requestId has not been initialized")
                val viewModel: AdViewModel = (listener.activity as MainActivity).adViewModel
                viewModel.logAdEvent(
                    AdType.REWARD_VIDEO,
                    AdAction.FAIL,
                    errorCode,
                    errorMsg,
                    slotId,
                    loaderRequestId,
                    "gdt",
                )
            }
            (rewardLoader.onFinish as () -> Unit).invoke()
            // onFinish has run whether or not a listener was stored; the ad is then dropped.
            rewardLoader.ad = null
        }
    }

    /**
     * The reward payload is ignored apart from this log line.
     */
    override fun onReward(map: MutableMap<String, Any>?) {
        Log.d("TAds", "gdt reward onReward")
    }

    override fun onVideoCached() {
        Log.d("TAds", "gdt reward onVideoCached")
    }

    override fun onVideoComplete() {
        Log.d("TAds", "gdt reward onVideoComplete")
    }
}
