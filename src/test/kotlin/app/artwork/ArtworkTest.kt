/*
 * Robolectric tests of the app's Glide artwork setup: generated covers, art embedded in media
 * files, byte ranges of episode files, remote images through the app's HTTP client, local files, a
 * blur and the typed request classes. Most tests go through one of two helpers. fetch asks Glide's
 * registry for the loaders of a model and runs the first fetcher that yields a stream or buffer.
 * show loads a model into an ImageView and pumps the main looper. serve starts a loopback
 * HttpServer that records request headers, and stop shuts it after each test. ShadowArtRetriever
 * replaces the platform retriever, so embedded art exists only for marked paths.
 */
package app.artwork

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.media.MediaMetadataRetriever
import android.os.Looper
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.data.DataFetcher
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.request.RequestOptions
import com.sun.net.httpserver.HttpServer
import interceptor.RequestInterceptor
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import queue.PlayerSession
import queue.QueueEntry
import range.ByteRange
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.InputStream
import java.net.InetSocketAddress
import java.nio.ByteBuffer
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/** Robolectric's retriever has no embedded pictures: this one gives one for "with-art" sources. */
@Implements(MediaMetadataRetriever::class)
class ShadowArtRetriever : ShadowMediaMetadataRetriever() {
    /**
     * Keeps the last path set, so getEmbeddedPicture can answer per source.
     */
    private var path: String? = null

    @Implementation
    override fun setDataSource(path: String) {
        this.path = path
    }

    /**
     * Returns three fixed bytes only when the path contains the marker, and null otherwise. For
     * the plain path the fetch is expected to fail with FileNotFoundException.
     */
    @Implementation
    fun getEmbeddedPicture(): ByteArray? = if (path?.contains("with-art") == true) byteArrayOf(1, 2, 3) else null
}

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowArtRetriever::class])
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ArtworkTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * Set by serve and read by url. It stays null in tests that start no server, which the safe
     * call in stop allows.
     */
    private var server: HttpServer? = null

    @After
    fun stop() {
        server?.stop(0)
    }

    /** Runs the fetcher of the first loader that the app's Glide registry picks for [model]. */
    private fun fetch(model: Any): Pair<Any?, Exception?> {
        // The cast lets every loader be asked for load data with the raw model; loaders that
        // cannot handle it return null and are dropped. The generative cover test checks the
        // requested 90 by 60 size. first throws if no fetcher produces an InputStream or a
        // ByteBuffer.
        @Suppress("UNCHECKED_CAST")
        val fetcher = Glide.get(context).registry.getModelLoaders(model).map { it as ModelLoader<Any, Any> }
            .mapNotNull { it.buildLoadData(model, 90, 60, Options())?.fetcher }
            .first { it.dataClass == InputStream::class.java || it.dataClass == ByteBuffer::class.java }
        // The callback may arrive on another thread, so the latch waits up to five seconds. On
        // timeout the pair stays (null, null). Streams are read fully into bytes inside the
        // callback, so the data outlives cleanup.
        var result: Pair<Any?, Exception?> = null to null
        val done = CountDownLatch(1)
        fetcher.loadData(Priority.NORMAL, object : DataFetcher.DataCallback<Any> {
            override fun onDataReady(data: Any?) { result = (if (data is InputStream) data.readBytes() else data) to null; done.countDown() }
            override fun onLoadFailed(e: Exception) { result = null to e; done.countDown() }
        })
        done.await(5, TimeUnit.SECONDS)
        fetcher.cleanup()
        return result
    }

    /**
     * Port 0 lets the system pick a free port. Each request records its User-Agent and Range
     * headers into the caller's map, then gets the fixed status and body.
     */
    private fun serve(status: Int, body: ByteArray, headers: MutableMap<String, String?>) {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/") { ex ->
                headers["User-Agent"] = ex.requestHeaders.getFirst("User-Agent")
                headers["Range"] = ex.requestHeaders.getFirst("Range")
                ex.sendResponseHeaders(status, body.size.toLong())
                ex.responseBody.use { it.write(body) }
            }
            start()
        }
    }

    private fun url() = "http://127.0.0.1:${server!!.address.port}/image"

    /**
     * A local session gets a placeholder download URL and the file in localPath. A remote one uses
     * the given path as its URL.
     */
    private fun media(path: String, local: Boolean) =
        PlayerSession(QueueEntry(), if (local) "https://example.org/e.mp3" else path, "audio/mpeg").apply { if (local) localPath = path }

    @Test
    fun generativeCoverIsTheSameJpegForTheSameSeed() {
        // The same seed should give identical bytes and a different seed different bytes. The
        // decoded size matches the 90 by 60 requested in fetch.
        val first = fetch("podcast_generative_cover:Feed A").first as ByteArray
        val again = fetch("podcast_generative_cover:Feed A").first as ByteArray
        val other = fetch("podcast_generative_cover:Feed B").first as ByteArray
        assertArrayEquals(first, again)
        assertFalse(first.contentEquals(other))
        val bitmap = BitmapFactory.decodeByteArray(first, 0, first.size)
        assertEquals(90, bitmap.width)
        assertEquals(60, bitmap.height)
    }

    @Test
    fun embeddedArtOfAMediaFile() {
        assertArrayEquals(byteArrayOf(1, 2, 3), fetch("metadata-retriever:/sdcard/with-art.mp3").first as ByteArray)
        assertTrue(fetch("metadata-retriever:/sdcard/plain.mp3").second is java.io.FileNotFoundException)
    }

    @Test
    fun byteRangeOfALocalFileAndOverHttp() {
        val bytes = ByteArray(256) { it.toByte() }
        val file = File(context.cacheDir, "episode.mp3").apply { writeBytes(bytes) }
        // Offset 100 with length 50 reads bytes 100 to 149. Each byte equals its own index, so
        // copyOfRange(100, 150) is the expected content.
        val local = fetch(ByteRange(media(file.path, true), 100, 50)).first as ByteBuffer
        assertArrayEquals(bytes.copyOfRange(100, 150), ByteArray(local.remaining()).also { local.get(it) })

        val headers = mutableMapOf<String, String?>()
        // The server answers 206 with exactly those 50 bytes. The Range header is expected to be
        // inclusive: 100 + 50 - 1 = 149.
        serve(206, bytes.copyOfRange(100, 150), headers)
        val remote = fetch(ByteRange(media(url(), false), 100, 50)).first as ByteBuffer
        assertEquals(50, remote.remaining())
        assertEquals("bytes=100-149", headers["Range"])
    }

    @Test
    fun byteRangeOverHttpFailsOnAnErrorStatus() {
        serve(404, ByteArray(0), mutableMapOf())
        val error = fetch(ByteRange(media(url(), false), 0, 10)).second
        // A 404 comes back as a load failure whose message names both the status and the reason.
        assertEquals("Invalid response: 404 Not Found", error!!.message)
    }

    @Test
    fun remoteImageGoesThroughTheAppsClientIntoAView() {
        // A real 4 by 4 PNG, so the decoder can produce a drawable.
        val png = ByteArrayOutputStream().also {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }.compress(Bitmap.CompressFormat.PNG, 100, it)
        }.toByteArray()
        val headers = mutableMapOf<String, String?>()
        serve(200, png, headers)
        assertNotNull(show(url()).drawable)
        // The request is expected to carry the interceptor's user agent, which shows the app's own
        // client made it.
        assertEquals(RequestInterceptor.USER_AGENT, headers["User-Agent"])
    }

    /**
     * Lays the view out at 10 by 10 so Glide has a target size. It then idles the main looper for
     * up to ten seconds until a drawable appears, and returns the view either way.
     */
    private fun show(model: Any): ImageView {
        val view = ImageView(context)
        view.layout(0, 0, 10, 10)
        Glide.with(context).load(model).into(view)
        val deadline = System.currentTimeMillis() + 10_000
        while (view.drawable == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return view
    }

    @Test
    fun localFileIsNotSentToTheHttpLoaderAndShowsItsPicture() {
        val file = File(context.cacheDir, "cover.jpg").apply { writeBytes(byteArrayOf(9, 8, 7)) }
        // A plain file path is read byte for byte, without decoding. The file is then rewritten as
        // a green PNG, and showing it must give that colour.
        assertArrayEquals(byteArrayOf(9, 8, 7), fetch(file.path).first as ByteArray)
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.GREEN) }.compress(Bitmap.CompressFormat.PNG, 100, file.outputStream())
        val cover = (show(file.path).drawable as android.graphics.drawable.BitmapDrawable).bitmap
        assertEquals(Color.GREEN, cover.getPixel(0, 0))
    }

    @Test
    fun blurGivesAThirdSizeOpaqueBitmap() {
        val source = Bitmap.createBitmap(300, 450, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }
        // A 300 by 450 source becomes 100 by 150, a third on each side, and the centre pixel is
        // fully opaque.
        val blurred = StackBlurTransformation().transform(Glide.get(context).bitmapPool, source, 300, 450)
        assertEquals(100, blurred.width)
        assertEquals(150, blurred.height)
        assertEquals(255, Color.alpha(blurred.getPixel(50, 75)))
    }

    @Test
    fun glideUsesTheTypedRequestClasses() {
        // Glide.with is expected to return the app's typed request manager. Builders from it keep
        // the typed class even after plain RequestOptions are applied.
        val manager = Glide.with(context)
        assertTrue(manager is ArtworkRequestManager)
        assertTrue(manager.asBitmap() is ArtworkRequestBuilder)
        assertTrue(manager.load("podcast_generative_cover:x").apply(RequestOptions().centerCrop()) is ArtworkRequestBuilder)
        // Changing locked options is expected to throw, so runCatching yields null.
        val options = ArtworkRequestOptions().lock()
        assertTrue(options is ArtworkRequestOptions)
        assertNull(runCatching { options.centerCrop() }.getOrNull())
    }
}
