/*
 * Robolectric tests that pin down small program classes by what they do. Each class takes a target
 * and an integer selector and implements one library callback: a supplier, a predicate, a cursor
 * factory or a listener. Each test builds an instance, calls its interface method once, and
 * asserts the result; the constructor's selector picks which behaviour is checked. The second
 * class does the same for a dispatcher that adapts one target to several listener interfaces, and
 * for a handler that turns Lottie masks into keyframe animations.
 */
package androidx.media3

import android.database.sqlite.SQLiteDatabase
import androidx.media3.datasource.BitmapLoaderExecutorSupplier
import androidx.media3.datasource.HeaderPredicate
import androidx.media3.exoplayer.DefaultRenderersFactory
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.exoplayer.source.preload.DefaultPreloadManager
import androidx.media3.exoplayer.source.preload.ComponentSupplier
import androidx.media3.exoplayer.source.preload.StagePredicate
import androidx.media3.exoplayer.upstream.DefaultBandwidthMeter
import androidx.media3.extractor.mp4.FragmentedMp4Extractor
import androidx.media3.extractor.mp4.TrackModifierSeiConsumer
import androidx.sqlite.db.SimpleSQLiteQuery
import com.google.common.util.concurrent.ListeningExecutorService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.AbstractMap.SimpleEntry
import androidx.media3.exoplayer.source.preload.DefaultComponentSupplier
import androidx.sqlite.db.framework.QueryCursorFactory

@RunWith(RobolectricTestRunner::class)
class LambdaPiecesTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun datasourceSuppliersAndHeaderFilters() {
        // The cast checks that the supplier yields a Guava listening executor. Two suppliers hand
        // out distinct executors, so the one used here has to be shut down by the test.
        val first = BitmapLoaderExecutorSupplier().get() as ListeningExecutorService
        assertNotSame(first, BitmapLoaderExecutorSupplier().get())
        assertEquals(7, first.submit<Int> { 7 }.get())
        first.shutdown()

        // With selector 0 the predicate looks at a header entry: the assertions expect a null name
        // to be rejected and a named entry to be accepted.
        assertFalse(HeaderPredicate(0).apply(SimpleEntry<String?, String>(null, "x")))
        assertTrue(HeaderPredicate(0).apply(SimpleEntry("Accept", "x")))
        // Selector 1 is expected to reject null. Selector 2 judges a MIME type string, accepting
        // the audio type and rejecting the HTML one.
        assertFalse(HeaderPredicate(1).apply(null))
        assertFalse(HeaderPredicate(2).apply("text/html"))
        assertTrue(HeaderPredicate(2).apply("audio/mpeg"))
    }

    @Test
    fun preloadSuppliersAndStagePredicates() {
        val factory = DefaultRenderersFactory(context)
        // ComponentSupplier with selector 1 hands back the very object it was built with.
        // DefaultComponentSupplier builds a new component per selector: 0 a media source factory,
        // 1 a bandwidth meter, 2 a renderers factory.
        assertSame(factory, ComponentSupplier(factory, 1).get())
        assertTrue(DefaultComponentSupplier(context, 0).get() is DefaultMediaSourceFactory)
        assertTrue(DefaultComponentSupplier(context, 1).get() is DefaultBandwidthMeter)
        assertTrue(DefaultComponentSupplier(context, 2).get() is DefaultRenderersFactory)

        val prepared = DefaultPreloadManager.Status(DefaultPreloadManager.Status.STAGE_SOURCE_PREPARED)
        val selected = DefaultPreloadManager.Status(DefaultPreloadManager.Status.STAGE_TRACKS_SELECTED)
        // Selector 0 is expected to hold at the tracks-selected stage but not at source-prepared.
        // Selector 1 rejects tracks-selected.
        assertFalse(StagePredicate(0).apply(prepared))
        assertTrue(StagePredicate(0).apply(selected))
        assertFalse(StagePredicate(1).apply(selected))
    }

    @Test
    fun mp4TrackModifierAndSqliteCursorFactories() {
        // With an empty modifier array, applying to null yields null.
        assertEquals(null, TrackModifierSeiConsumer(FragmentedMp4Extractor(), arrayOf()).apply(null))

        // A null path gives an in-memory database, so the factories below receive a real cursor
        // driver and query.
        val db = SQLiteDatabase.create(null)
        val query = SimpleSQLiteQuery("SELECT ? + 1", arrayOf(41))
        // Selector 0 binds the query's own arguments, which is why selectionArgs can be null here.
        // The 41 reaches the placeholder and the single row holds 41 + 1 = 42.
        db.rawQueryWithFactory(QueryCursorFactory(query, 0), query.sql, null, null).use {
            it.moveToFirst()
            assertEquals(42, it.getInt(0))
        }
        var asked = 0
        // The lambda takes the four arguments of a cursor-factory call. It counts each call and
        // builds a plain SQLiteCursor from the driver, table and query.
        val counting: (Any?, Any?, Any?, Any?) -> Any? = { _, driver, table, q ->
            asked++
            android.database.sqlite.SQLiteCursor(driver as android.database.sqlite.SQLiteCursorDriver, table as String?, q as android.database.sqlite.SQLiteQuery)
        }
        // Selector 1 delegates to the lambda, so one query should call it exactly once, and the
        // cursor it builds reports one row.
        db.rawQueryWithFactory(QueryCursorFactory(counting, 1), "SELECT 1", null, null).use { assertEquals(1, it.count) }
        assertEquals(1, asked)
    }
}

@RunWith(RobolectricTestRunner::class)
class LibraryBranchesTest {
    @Test
    fun callbackDispatcherAndMultiTypeHandlerLibraryRoles() {
        val item = androidx.media3.common.MediaItem.fromUri("https://example.org/a.mp3")
        val completed = mutableListOf<Any?>()
        val listener = object : androidx.media3.exoplayer.source.preload.BasePreloadManager.Listener {
            override fun onCompleted(mediaItem: androidx.media3.common.MediaItem) { completed += mediaItem }
            override fun onError(error: androidx.media3.exoplayer.source.preload.PreloadException) { completed += error }
        }
        val source = androidx.media3.exoplayer.source.ProgressiveMediaSource.Factory(
            androidx.media3.datasource.DefaultDataSource.Factory(RuntimeEnvironment.getApplication())).createMediaSource(item)
        // Role 7 treats the target as a media source and reports it to the preload listener. The
        // assertion expects a single onCompleted with the item and no error.
        podcast.callbacks.CallbackDispatcher(source, 7).invoke(listener)
        assertEquals(listOf<Any?>(item), completed)

        var result: String? = null
        // Role 0 adapts a two-argument lambda to a fragment result listener and passes the key
        // through unchanged.
        podcast.callbacks.CallbackDispatcher({ key: String, _: android.os.Bundle -> result = key }, 0).onFragmentResult("picked", android.os.Bundle())
        assertEquals("picked", result)
        var pan: Boolean? = null
        // The same role forwards a checked-change flag to a car-app pan mode listener.
        podcast.callbacks.CallbackDispatcher(androidx.car.app.navigation.model.PanModeListener { pan = it }, 0).onCheckedChange(true)
        assertEquals(true, pan)
        val events = okhttp3.EventListener.NONE
        // As an OkHttp event listener factory, the dispatcher returns the wrapped listener for any
        // call; here that is the NONE singleton.
        assertSame(events, podcast.callbacks.CallbackDispatcher(events, 0).create(okhttp3.OkHttpClient().newCall(okhttp3.Request.Builder().url("http://localhost/").build())))

        val shape = com.airbnb.lottie.model.content.ShapeData()
        val mask = com.airbnb.lottie.model.content.Mask(com.airbnb.lottie.model.content.Mask.MaskMode.MASK_MODE_ADD,
            com.airbnb.lottie.model.animatable.AnimatableShapeValue(listOf(com.airbnb.lottie.value.Keyframe(shape))),
            com.airbnb.lottie.model.animatable.AnimatableIntegerValue(listOf(com.airbnb.lottie.value.Keyframe(80))), false)
        // One mask is expected to give one entry in myContext and one keyframe animation in
        // mKeyframes. The integer keyframe of 80 shows up as that animation's value.
        val masks = app.support.MultiTypeHandler(listOf(mask))
        assertEquals(1, (masks.myContext as List<*>).size)
        assertEquals(80, ((masks.mKeyframes as List<*>)[0] as com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation<*, *>).value)
    }
}
