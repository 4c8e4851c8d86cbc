/*
 * Packs unrelated jobs into one class: three untyped slots (mKeyframes, mAnimationsForKeyframe,
 * myContext) hold whatever the chosen constructor puts there, and mode decides which methods may
 * read them and with what casts. Each constructor fixes mode and fills the slots, so the slot
 * layout for a mode is defined only by its constructor, and a method called on an object of the
 * wrong mode fails with a cast error. The image decoding, transcoding, rename dialog, linked-list
 * printing, Baidu interstitial callbacks, cipher and request-body conversion each read the slots
 * back with the casts their own constructor implies.
 */
package app.support

import ads.baidu.BaiduAdSlot
import android.app.Activity
import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.ParcelFileDescriptor
import android.util.Log
import android.view.LayoutInflater
import androidx.fragment.app.FragmentActivity
import androidx.media3.ui.RenameOkListener
import app.ads.AdNetwork
import com.bumptech.glide.load.resource.bitmap.BitmapResource
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream
import com.baidu.mobads.sdk.api.ExpressInterstitialAd
import com.baidu.mobads.sdk.api.ExpressInterstitialListener
import com.bumptech.glide.load.ImageHeaderParser
import com.bumptech.glide.load.data.InputStreamRewinder
import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.lvxingetch.podcast.R
import adevents.AdEventListener
import core.FeedTagSource
import kotlinx.serialization.SerializationStrategy
import feed.FeedInfo
import com.bumptech.glide.util.ByteBufferUtil
import com.bumptech.glide.util.Preconditions
import java.io.InputStream
import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import com.bumptech.glide.load.ImageHeaderParserUtils
import com.bumptech.glide.load.Options
import com.airbnb.lottie.animation.keyframe.ShapeKeyframeAnimation
import app.net.source.LinkedNode
import com.airbnb.lottie.model.content.Mask
import podcast.callbacks.LogUtil
import podcast.databinding.EditTextDialogBinding
import podcast.ui.screen.feed.FeedInfoFragment
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder
import retrofit2.Converter
import serialization.Serializer
import java.io.IOException
import java.lang.ref.WeakReference
import java.nio.ByteBuffer
import java.nio.charset.Charset
import java.security.NoSuchAlgorithmException
import java.util.ArrayList
import java.util.Arrays
import java.util.UUID
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * Multi-purpose handler; what the three object slots hold depends on [mode].
 */
class MultiTypeHandler : ExpressInterstitialListener, ResourceTranscoder<Drawable, ByteArray>, Converter<Any?, Any?> {
    /**
     * Selects the slot layout; decodeBitmap, getImageType and toString branch on it, while the
     * other methods assume it without checking.
     */
    @JvmField
    val mode: Int
    @JvmField
    var mKeyframes: Any? = null
    @JvmField
    var mAnimationsForKeyframe: Any? = null
    @JvmField
    var myContext: Any? = null

    /**
     * Leaves all three slots null, so only code that fills them later or ignores them can run on
     * such an object.
     */
    constructor(mode: Int) {
        this.mode = mode
    }

    /**
     * Generic layout used where no typed constructor exists; the ad callbacks expect an
     * AdEventListener, a BaiduAdSlot and a placement id here, and encrypt expects the cipher
     * transformation, key algorithm and IV charset names.
     */
    constructor(context: Any?, keyframes: Any?, animationsForKeyframe: Any?, mode: Int) {
        this.mode = mode
        myContext = context
        mKeyframes = keyframes
        mAnimationsForKeyframe = animationsForKeyframe
    }

    /**
     * Mode 10 object for toString; the label is printed before the braces.
     */
    constructor(label: String)  {
        mode = 10
        // both slots start at the same head node
        mAnimationsForKeyframe  = LinkedNode(
            11, false
        ).also {
            mKeyframes = it
        }
        myContext = label
    }

    /**
     * Spaces are appended until the byte length is a multiple of 16, then the text is encrypted
     * with the transformation in mKeyframes, a key built with the algorithm named in
     * mAnimationsForKeyframe, and an IV encoded with the charset in myContext.
     */
    fun encrypt(text: String?, key: String?, iv: String?): ByteArray? {
        var text = text
        // Null or empty text throws rather than producing a block of pure padding.
        if (text == null || text.length == 0) {
            throw Exception("Empty string")
        }
        try {
            // A null iv or key throws here through the non-null assertions, and that exception is
            // not caught below.
            val ivSpec = IvParameterSpec(iv!!.toByteArray(Charset.forName(myContext as String?)))
            val keySpec = SecretKeySpec(key!!.toByteArray(), mAnimationsForKeyframe as String?)
            val cipher = Cipher.getInstance(mKeyframes as String?)
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec)
            // Always adds at least one space: a 5-byte text gets 11 spaces to reach 16, while a
            // 16-byte text gets 16 more to reach 32.
            val padding = 16 - text.toByteArray().size % 16
            for (i in 0 until padding) {
                text += " " // for length 16
            }
            return cipher.doFinal(text.toByteArray())
        } catch (e: NoSuchAlgorithmException) {
            LogUtil.logWithTag("oauth_", e.toString())
            return null
        }
    }

    /**
     * Mode 13 layout read back by convert.
     */
    constructor(mediaType: MediaType, converter: SerializationStrategy<*>?, serializer: Serializer) {
        mode = 13
        myContext = mediaType
        mKeyframes = converter
        mAnimationsForKeyframe = serializer
    }

    /**
     * Mode 6 builds two lists parallel to the masks, so index i of each list belongs to mask i: a
     * path animation in myContext and an opacity animation in mKeyframes.
     */
    constructor(pathEntryList: List<Mask>) {
        mode = 6
        mAnimationsForKeyframe = pathEntryList

        myContext = ArrayList<Any?>(pathEntryList.size)
        mKeyframes = ArrayList<Any?>(pathEntryList.size)
        for (i in pathEntryList.indices) {
            @Suppress("UNCHECKED_CAST")
            (myContext as ArrayList<Any?>).add(ShapeKeyframeAnimation(pathEntryList[i].maskPath.keyframes))
            (mKeyframes as ArrayList<Any?>).add(pathEntryList[i].opacity.createAnimation())
        }
    }

    /**
     * Mode 0 keeps the activity only weakly so this object does not hold it in memory after it is
     * gone.
     */
    constructor(feedInfoFragment: FeedInfoFragment, fragmentActivity: FragmentActivity, feedInfo: FeedInfo?) {
        mode = 0
        mAnimationsForKeyframe = feedInfoFragment
        myContext = WeakReference(fragmentActivity)
        mKeyframes = feedInfo
    }

    /**
     * Mode 1 for renaming a feed; mAnimationsForKeyframe stays null, so showRenameDialog takes the
     * feed branch whenever feedInfo is non-null.
     */
    constructor(fragmentActivity: FragmentActivity, feedInfo: FeedInfo?) {
        mode = 1
        mKeyframes = null
        mAnimationsForKeyframe = null
        myContext = WeakReference(fragmentActivity)
        mKeyframes = feedInfo
    }

    /**
     * Mode 1 for renaming a tag; mKeyframes stays null, which makes showRenameDialog fall through
     * to the tag name.
     */
    constructor(fragmentActivity: FragmentActivity, tag: FeedTagSource?) {
        mode = 1
        mKeyframes = null
        mAnimationsForKeyframe = null
        myContext = WeakReference(fragmentActivity)
        mAnimationsForKeyframe = tag
    }

    /**
     * Mode 8 keeps the array pool in mKeyframes, the parsers in mAnimationsForKeyframe and a
     * rewinder over the stream in myContext; a null pool or list fails here instead of on first
     * use.
     */
    constructor(streamProvider: InputStream?, list: ArrayList<ImageHeaderParser?>?, arrayPool: ArrayPool?) {
        mode = 8
        Preconditions.checkNotNull(arrayPool, "Argument must not be null")
        mKeyframes = arrayPool
        Preconditions.checkNotNull(list, "Argument must not be null")
        mAnimationsForKeyframe = list
        myContext = InputStreamRewinder(streamProvider, arrayPool)
    }

    /**
     * Mode 9 uses a different slot order from mode 8: pool in myContext, parsers in mKeyframes,
     * file descriptor rewinder in mAnimationsForKeyframe.
     */
    constructor(parcelFileDescriptor: ParcelFileDescriptor, list: ArrayList<ImageHeaderParser?>?, arrayPool: ArrayPool?) {
        mode = 9
        Preconditions.checkNotNull(arrayPool, "Argument must not be null")
        myContext = arrayPool
        Preconditions.checkNotNull(list, "Argument must not be null")
        mKeyframes = list
        mAnimationsForKeyframe = ParcelFileDescriptorRewinder(parcelFileDescriptor)
    }

    /**
     * Mode 5 layout read by transcode: the GIF transcoder, the bitmap transcoder and the pool used
     * to wrap bitmaps.
     */
    constructor(gifTranscoder: ResourceTranscoder<GifDrawable, ByteArray>?, bitmapTranscoder: ResourceTranscoder<Bitmap, ByteArray>?, bitmapPool: BitmapPool?) {
        mode = 5
        mAnimationsForKeyframe = gifTranscoder
        mKeyframes = bitmapTranscoder
        myContext = bitmapPool
    }

    /**
     * Each branch rewinds its source before decoding so repeated calls, such as a bounds pass
     * followed by a full decode, start from the first byte.
     */
    fun decodeBitmap(options: BitmapFactory.Options): Bitmap? {
        return when (mode) {
            7 -> {
                val byteBuffer = ByteBufferUtil.rewind(myContext as ByteBuffer)
                BitmapFactory.decodeStream(ByteBufferUtil.toStream(byteBuffer), null, options)
            }
            8 -> {
                val recyclableStream = (myContext as InputStreamRewinder).rewindAndGet() as RecyclableBufferedInputStream
                // Resetting the buffered stream returns it to its mark after rewindAndGet.
                recyclableStream.reset()
                BitmapFactory.decodeStream(recyclableStream, null, options)
            }

            else -> {
                // Any mode other than 7 and 8 is treated as the mode 9 file descriptor layout.
                val parcelFileDescriptor =
                    (mAnimationsForKeyframe as ParcelFileDescriptorRewinder).rewindAndGet().fileDescriptor
                BitmapFactory.decodeFileDescriptor(parcelFileDescriptor, null, options)
            }
        }
    }

    /**
     * Reads the slots with the same per-mode layout as decodeBitmap; each branch rewinds its
     * source so the header is read from the start.
     */
    @Throws(IOException::class)
    fun getImageType(): ImageHeaderParser.ImageType? {
        return when (mode) {
            7 -> {
                ImageHeaderParserUtils.getType(mKeyframes as List<ImageHeaderParser>, ByteBufferUtil.rewind(myContext as ByteBuffer))
            }
            8 -> {
                val parsers = mAnimationsForKeyframe as List<ImageHeaderParser>
                val recyclableStream = (myContext as InputStreamRewinder).rewindAndGet() as RecyclableBufferedInputStream
                recyclableStream.reset()
                ImageHeaderParserUtils.getType(parsers, recyclableStream, mKeyframes as ArrayPool)
            }

            else -> {
                ImageHeaderParserUtils.getType(mKeyframes as List<ImageHeaderParser>, mAnimationsForKeyframe as ParcelFileDescriptorRewinder, myContext as ArrayPool)
            }
        }
    }

    /**
     * Chooses a transcoder by the drawable's runtime type and returns null for any drawable that
     * is neither a BitmapDrawable nor a GifDrawable.
     */
    override fun transcode(resource: Resource<Drawable>, options: Options): Resource<ByteArray>? {
        val drawable = resource.get() as Drawable?
        if (drawable is BitmapDrawable) {
            // The bitmap is wrapped with the pool from myContext so the bitmap transcoder receives
            // a Resource.
            @Suppress("UNCHECKED_CAST")
            return (this.mKeyframes as ResourceTranscoder<Bitmap, ByteArray>).transcode(
                BitmapResource.obtain(
                    drawable.bitmap,
                    myContext as BitmapPool
                )!!,
                options
            )
        }
        return if (drawable is GifDrawable)
            @Suppress("UNCHECKED_CAST")
            (this.mAnimationsForKeyframe as ResourceTranscoder<GifDrawable, ByteArray>).transcode(resource as Resource<GifDrawable>, options)
        else
            null
    }

    /**
     * Returns silently if the activity has already been collected; otherwise prefills the field
     * with the feed title or, when there is no feed, the tag name.
     */
    fun showRenameDialog() {
        val feedInfo = mKeyframes as FeedInfo?
        val activity = (myContext as WeakReference<Activity?>).get() ?: return
        val alertBinding = EditTextDialogBinding.inflate(LayoutInflater.from(activity))
        val text = if (feedInfo != null) feedInfo.title else (mAnimationsForKeyframe as FeedTagSource).name
        alertBinding.editText.setText(text)
        // The neutral button is given a null listener and wired after show so that pressing it
        // runs ResetClickListener with the original text, and the title resource follows the same
        // feed or tag choice as the prefilled text.
        MaterialAlertDialogBuilder(activity)
            .setView(alertBinding.root)
            .setTitle(if (feedInfo != null) R.string.rename_feed_label else R.string.rename_tag_label)
            .setPositiveButton(android.R.string.ok, RenameOkListener(1, this, alertBinding))
            .setNeutralButton(R.string.reset, null as DialogInterface.OnClickListener?)
            .setNegativeButton(R.string.cancel_label, null as DialogInterface.OnClickListener?)
            .show()
            .getButton(DialogInterface.BUTTON_NEUTRAL)
            .setOnClickListener(ResetClickListener(1, alertBinding, text))
    }

    /**
     * Only mode 10 has a custom form; for example label Foo with values 1 and an int array of 2
     * and 3 prints Foo{1, [2, 3]}.
     */
    override fun toString(): String {
        when (mode) {
            10 -> {
                val stringBuilder: StringBuilder = StringBuilder(32)
                stringBuilder.append(myContext as String?)
                stringBuilder.append('{')
                // Empty before the first value and a comma after it, so no separator leads or
                // trails.
                var nextSeparator: String = ""
                // the head node itself holds no value
                var valueHolder = (mKeyframes as LinkedNode).next as LinkedNode?
                while (valueHolder != null) {
                    val value = valueHolder.value
                    stringBuilder.append(nextSeparator)
                    // Wrapping the array in a one-element array lets deepToString handle both
                    // primitive and object arrays; the outer brackets of its result are then cut
                    // off.
                    if ((value != null) && (value.javaClass.isArray)) {
                        val objectArray: Array<Any?> = arrayOf<Any?>(value)
                        val arrayText: String = Arrays.deepToString(objectArray)
                        stringBuilder.append(arrayText, 1, arrayText.length - 1)
                    } else {
                        stringBuilder.append(value)
                    }
                    valueHolder = valueHolder.next as LinkedNode?
                    nextSeparator = ", "
                }
                return stringBuilder.append('}').toString()
            }
            else -> return super.toString()
        }
    }

    /**
     * Reports the impression first, then the eCPM level only when the SDK returns one, tagged with
     * a fresh random id.
     */
    override fun onADExposed() {
        Log.d("TAds", "baidu interstitial onADExposed")
        val eventListener = mKeyframes as AdEventListener
        val adSlot = myContext as BaiduAdSlot
        val placementId = mAnimationsForKeyframe as String?
        eventListener.onAdShow(AdNetwork.BAIDU, adSlot.adId as String?, placementId)
        val ecpm = (adSlot.ad as ExpressInterstitialAd?)?.getECPMLevel()
        if (ecpm != null) {
            eventListener.onAdEcpm(AdNetwork.BAIDU, adSlot.adId as String?, placementId, ecpm, UUID.randomUUID().toString())
        }
    }

    /**
     * Exposure and cache failures carry no SDK error code, so 0 is passed.
     */
    override fun onADExposureFailed() {
        Log.d("TAds", "baidu interstitial onADExposureFailed")
        val adSlot = myContext as BaiduAdSlot
        adSlot.handleLoadFailure("onADExposureFailed", 0)
    }

    /**
     * The interstitial is shown as soon as it loads, before the load event is reported.
     */
    override fun onADLoaded() {
        Log.d("TAds", "baidu interstitial onADLoaded")
        val adSlot = myContext as BaiduAdSlot
        (adSlot.ad as ExpressInterstitialAd?)?.show()
        val eventListener = mKeyframes as AdEventListener
        val placementId = mAnimationsForKeyframe as String?
        eventListener.onAdLoaded(AdNetwork.BAIDU, adSlot.adId as String?, placementId)
    }

    override fun onAdCacheFailed() {
        Log.d("TAds", "baidu interstitial onAdCacheFailed")
        val adSlot = myContext as BaiduAdSlot
        adSlot.handleLoadFailure("onAdCacheFailed", 0)
    }

    override fun onAdCacheSuccess() {
        Log.d("TAds", "baidu interstitial onAdCacheSuccess")
    }

    override fun onAdClick() {
        Log.d("TAds", "baidu interstitial onAdClick")
        val eventListener = mKeyframes as AdEventListener
        val adSlot = myContext as BaiduAdSlot
        val placementId = mAnimationsForKeyframe as String?
        eventListener.onAdClick(AdNetwork.BAIDU, adSlot.adId as String?, placementId)
    }

    /**
     * After reporting the close, the ad is destroyed and dropped from the slot so it is not shown
     * or destroyed again.
     */
    override fun onAdClose() {
        Log.d("TAds", "baidu interstitial onAdClose")
        val eventListener = mKeyframes as AdEventListener
        val adSlot = myContext as BaiduAdSlot
        val placementId = mAnimationsForKeyframe as String?
        eventListener.onAdClose(AdNetwork.BAIDU, adSlot.adId as String?, placementId)
        (adSlot.ad as ExpressInterstitialAd?)?.destroy()
        adSlot.ad = null
    }

    override fun onAdFailed(code: Int, message: String?) {
        Log.d("TAds", "baidu interstitial onAdFailed:$message")
        val adSlot = myContext as BaiduAdSlot
        adSlot.handleLoadFailure(message, code)
    }

    override fun onLpClosed() {
        Log.d("TAds", "baidu interstitial onLpClosed")
    }

    override fun onNoAd(code: Int, message: String?) {
        Log.d("TAds", "baidu interstitial onNoAd:$message")
        val adSlot = myContext as BaiduAdSlot
        adSlot.handleLoadFailure(message, code)
    }

    /**
     * Mode 13: serializes the value to a string with the serializer's format and the strategy in
     * mKeyframes, then wraps it with the stored media type; a null strategy throws.
     */
    override fun convert(value: Any?): RequestBody {
        val serializer = mAnimationsForKeyframe as Serializer
        val mediaType = myContext as MediaType
        @Suppress("UNCHECKED_CAST")
        val converter = mKeyframes as SerializationStrategy<Any?>?
        return serializer.format.encodeToString(converter!!, value).toRequestBody(mediaType)
    }
}
