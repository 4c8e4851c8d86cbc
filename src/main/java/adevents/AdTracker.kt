/*
 * Turns one ad's callbacks into viewModel logging, each tagged with the fixed type and the
 * network's label. Load, show, click and failure become logAdEvent actions, and eCPM goes to
 * logAdEcpm. Closing is only written to the local log before onClose runs.
 */
package adevents

import android.util.Log
import app.ads.AdNetwork
import app.ads.AdType
import com.thsseek.shared.viewmodel.AdViewModel
import tracking.AdAction

/** Reports the events of one splash or interstitial ad to [viewModel]; [onClose] runs when the ad is closed. */
class AdTracker(val viewModel: AdViewModel, val type: AdType, val onClose: () -> Unit) : AdEventListener {
    override fun onAdLoaded(network: AdNetwork, adId: String?, requestId: String?) =
        viewModel.logAdEvent(type, AdAction.SUCCESS, adId, requestId, network.label)

    override fun onAdShow(network: AdNetwork, adId: String?, requestId: String?) =
        viewModel.logAdEvent(type, AdAction.SHOW, adId, requestId, network.label)

    override fun onAdClick(network: AdNetwork, adId: String?, requestId: String?) =
        viewModel.logAdEvent(type, AdAction.CLICK, adId, requestId, network.label)

    /**
     * The close event is not sent to viewModel. It writes one line under AdViewModel.TAG, then
     * hands control back through onClose.
     */
    override fun onAdClose(network: AdNetwork, adId: String?, requestId: String?) {
        Log.i(AdViewModel.TAG, "${network.label} ${type.label} closed ad=$adId request=$requestId")
        onClose()
    }

    /**
     * The argument order differs from the other events: network label, ad id, ecpm, ecpm request
     * id, type label, then request id.
     */
    override fun onAdEcpm(network: AdNetwork, adId: String?, requestId: String?, ecpm: String?, ecpmRequestId: String?) =
        viewModel.logAdEcpm(network.label, adId, ecpm, ecpmRequestId, type.label, requestId)

    /**
     * Uses the logAdEvent form that also takes the error code and message, either of which may be
     * null.
     */
    override fun onAdFail(network: AdNetwork, adId: String?, requestId: String?, code: Int?, message: String?) =
        viewModel.logAdEvent(type, AdAction.FAIL, code, message, adId, requestId, network.label)
}
