/*
 * Writes ad events to the log, one line per event, and keeps no state. The three methods differ
 * only in what they add: an error code and message, or an eCPM and its request id.
 */
package com.thsseek.shared.viewmodel

import android.util.Log
import androidx.lifecycle.ViewModel
import app.ads.AdType
import tracking.AdAction

/** Logs what the ads shown on a screen do. */
class AdViewModel : ViewModel() {
    fun logAdEvent(type: AdType, action: AdAction, adId: String?, requestId: String?, network: String) {
        Log.i(TAG, "$network ${type.label} $action ad=$adId request=$requestId")
    }

    fun logAdEvent(type: AdType, action: AdAction, code: Int?, message: String?, adId: String?, requestId: String?, network: String) {
        Log.i(TAG, "$network ${type.label} $action ad=$adId request=$requestId code=$code $message")
    }

    fun logAdEcpm(network: String, adId: String?, ecpm: String?, ecpmRequestId: String?, type: String, requestId: String?) {
        Log.i(TAG, "$network $type ECPM ad=$adId request=$requestId ecpm=$ecpm ecpmRequest=$ecpmRequestId")
    }

    companion object {
        /**
         * The same tag the GDT code logs under, so one logcat filter shows both.
         */
        const val TAG = "TAds"
    }
}
