/*
 * Serves three unrelated roles, chosen by the kind each constructor sets: an interstitial ad
 * loader (kind 0), a helper that forwards OkHttp exchange body events and failures to an
 * EventListener (kind 1), and a file metadata record shown by toString (kind 2). The Any? fields
 * hold different types per role, and each method casts them to its own role's types, so a method
 * works only on objects built by the matching constructor. For ads, load stores the request id,
 * listener and finish callback that reportAndDestroy later reads back, and done limits that report
 * to one per load.
 */
package app.ads.gdt

import android.app.Activity
import android.util.Log
import app.ads.AdNetwork
import adevents.AdEventListener
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD
import core.InterstitialCallback
import d2.InterstitialAdLoader
import okhttp3.EventListener
import okhttp3.Request
import okhttp3.Response
import okhttp3.internal.connection.ExchangeFinder
import okhttp3.internal.connection.RealCall
import okhttp3.internal.http.ExchangeCodec
import okhttp3.internal.http.RealResponseBody
import okio.Sink
import okio.buffer
import java.io.IOException

internal class GdtInterstitialAd : InterstitialAdLoader {
    // 0: interstitial ad, 1: HTTP exchange, 2: file metadata
    val kind: Int
    /**
     * Holds the slot id string for kind 0, the RealCall for kind 1 and the byte count for kind 2.
     */
    val slotId: Any?
    var requestId: Any? = null
    var ad: Any? = null
    var listener: Any? = null
    var onFinish: Any? = null
    /**
     * For kind 0 it picks loadFullScreenAD over loadAD, for kind 1 it records the duplex flag from
     * openRequestBody, and for kind 2 it means a regular file.
     */
    var fullScreen = false
    /**
     * For kind 0 it blocks a second reportAndDestroy until load resets it, for kind 1 it marks
     * that a failure was tracked, and for kind 2 it means a directory.
     */
    var done = false

    /**
     * Exchange role (kind 1): slotId holds the RealCall, requestId the EventListener, ad the
     * ExchangeFinder, listener the codec, and onFinish the codec's connection.
     */
    constructor(call: RealCall, eventListener: EventListener, finder: ExchangeFinder, codec: ExchangeCodec) {
        kind = 1
        slotId = call
        requestId = eventListener
        ad = finder
        listener = codec
        onFinish = codec.connection
    }

    /**
     * Kind 2 lists only the values that are present: with isRegularFile true, byteCount 10,
     * everything else null or false and no extras, the result is FileMetadata(isRegularFile,
     * byteCount=10).
     */
    override fun toString(): String = when (kind) {
        2 -> listOf(
            if (fullScreen) "isRegularFile" else null,
            if (done) "isDirectory" else null,
            (slotId as Long?)?.let { "byteCount=$it" },
            (requestId as Long?)?.let { "createdAt=$it" },
            (ad as Long?)?.let { "lastModifiedAt=$it" },
            (listener as Long?)?.let { "lastAccessedAt=$it" },
            (onFinish as Map<*, *>).takeIf { it.isNotEmpty() }?.let { "extras=$it" },
        ).filterNotNull().joinToString(
            prefix = "FileMetadata(",
            postfix = ")",
        )

        else -> super.toString()
    }

    /**
     * Interstitial role (kind 0). onFinish starts as a no-op so reportAndDestroy can invoke it
     * even before load replaces it.
     */
    constructor(
        slotId: String?,
        fullScreen: Boolean,
    ) {
        kind = 0
        this.slotId = slotId
        this.fullScreen = fullScreen
        onFinish = {}
    }

    constructor(
        isRegularFile: Boolean,
        isDirectory: Boolean,
        byteCount: Long?,
        createdAt: Long?,
        lastModifiedAt: Long?,
        lastAccessedAt: Long?,
    ) {
        kind = 2
        fullScreen = isRegularFile
        done = isDirectory
        slotId = byteCount
        requestId = createdAt
        ad = lastModifiedAt
        listener = lastAccessedAt
        // An empty map keeps the extras entry out of toString, which casts this field to Map.
        onFinish = emptyMap<Any?, Any?>().toMap()
    }

    fun openRequestBody(request: Request, duplex: Boolean): Sink {
        fullScreen = duplex
        // A request without a body throws here, before any event is sent.
        val requestBody = request.body!!
        val contentLength = requestBody.contentLength()
        (requestId as EventListener).requestBodyStart(slotId as RealCall)
        // requestBodyStart is reported before the codec builds the sink, so listeners see the
        // start even if createRequestBody throws.
        val sink = (listener as ExchangeCodec).createRequestBody(request, contentLength)
        return sink
    }

    fun trackFailure(e: IOException) {
        done = true
        (ad as ExchangeFinder).trackFailure(e)
    }

    /**
     * Tracks the failure first, then reports the request side and the response side independently,
     * so passing both flags yields two events. Example: requestDone true, responseDone false, e
     * null and bytesRead 42 give only requestBodyEnd(call, 42). The exception is returned
     * unchanged for the caller to throw.
     */
    fun finishExchange(bytesRead: Long, responseDone: Boolean, requestDone: Boolean, e: IOException?): IOException? {
        val eventListener = requestId as EventListener
        val call = slotId as RealCall
        if (e != null) {
            trackFailure(e)
        }
        if (requestDone) {
            if (e != null) {
                eventListener.requestFailed(call, e)
            } else {
                eventListener.requestBodyEnd(call, bytesRead)
            }
        }
        if (responseDone) {
            if (e != null) {
                eventListener.responseFailed(call, e)
            } else {
                eventListener.responseBodyEnd(call, bytesRead)
            }
        }
        return e
    }

    override fun load(
        activity: Activity,
        requestId: String,
        listener: AdEventListener,
        onFinish: () -> Unit,
    ) {
        // A null or empty slot id skips loading and goes straight to the finish callback below.
        val adSlotId = slotId as String?
        adSlotId?.takeIf { it.length != 0 }?.let { slotId ->
            this.requestId = requestId
            this.listener = listener
            this.onFinish = onFinish
            // Re-arms reportAndDestroy for this new load.
            done = false

            val unifiedInterstitialAD = ad as UnifiedInterstitialAD?
            if (unifiedInterstitialAD != null) {
                // The earlier ad gets destroy() before the ad field is overwritten.
                unifiedInterstitialAD.destroy()
            }
            val newAd = UnifiedInterstitialAD(
                activity,
                slotId,
                InterstitialCallback(this, activity, listener, requestId, 1),
            )
            ad = newAd
            if (fullScreen) {
                newAd.loadFullScreenAD()
                return
            }
            newAd.loadAD()
            return
        }

        Log.d("TAds", "gdt interstitial not adSlotId")
        // This is the callback passed to load, not the stored field, which is left as it was.
        onFinish.invoke()
    }

    /**
     * Builds a body from the Content-Type header (null if absent), the codec's reported length and
     * a buffered source. An IOException is reported as responseFailed, tracked and rethrown.
     */
    fun readResponse(response: Response): RealResponseBody {
        val codec = listener as ExchangeCodec
        try {
            val contentType = response.header("Content-Type")
            val contentLength = codec.reportedContentLength(response)
            val source = codec.openResponseBodySource(response)
            return RealResponseBody(contentType, contentLength, source.buffer())
        } catch (iOException: IOException) {
            (requestId as EventListener).responseFailed(slotId as RealCall, iOException)
            trackFailure(iOException)
            throw iOException
        }
    }

    fun readResponseHeaders(checkOnly: Boolean): Response.Builder? {
        try {
            // A null result passes through unchanged.
            return (listener as ExchangeCodec).readResponseHeaders(checkOnly)
        } catch (iOException: IOException) {
            (requestId as EventListener).responseFailed(slotId as RealCall, iOException)
            trackFailure(iOException)
            throw iOException
        }
    }

    fun reportAndDestroy(message: String?, code: Int?) {
        // Only the first call after load does anything; later calls return at once.
        if (!done) {
            done = true
            // With no listener stored, onAdFail is skipped, but onFinish and destroy still run.
            val adListener = listener as AdEventListener?
            if (adListener != null) {
                val adSlotId = slotId as String?
                val adRequestId = requestId as String?
                    ?: throw UninitializedPropertyAccessException("lateinit property requestId has not been initialized")
                // If a listener is stored but requestId is null, this throws before onFinish and
                // destroy run, with done already true.
                adListener.onAdFail(AdNetwork.GDT, adSlotId, adRequestId, code, message)
            }
            (onFinish as () -> Unit).invoke()
            (ad as UnifiedInterstitialAD?)?.destroy()
            // Cleared so that the next load finds no old ad to destroy.
            ad = null
        }
    }
}
