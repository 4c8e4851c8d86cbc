package androidx.media3

import android.database.sqlite.SQLiteDatabase
import androidx.media3.datasource.b_2
import androidx.media3.datasource.d
import androidx.media3.exoplayer.DefaultRenderersFactory
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.exoplayer.source.preload.DefaultPreloadManager
import androidx.media3.exoplayer.source.preload.c
import androidx.media3.exoplayer.source.preload.e
import androidx.media3.exoplayer.upstream.DefaultBandwidthMeter
import androidx.media3.extractor.mp4.FragmentedMp4Extractor
import androidx.media3.extractor.mp4.a_2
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
import androidx.media3.exoplayer.source.preload.d as ContextSupplier
import androidx.sqlite.db.framework.a_2 as CursorFactory

@RunWith(RobolectricTestRunner::class)
class LambdaPiecesTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun datasourceSuppliersAndHeaderFilters() {
        val first = b_2().get() as ListeningExecutorService
        assertNotSame(first, b_2().get())
        assertEquals(7, first.submit<Int> { 7 }.get())
        first.shutdown()

        assertFalse(d(0).apply(SimpleEntry<String?, String>(null, "x")))
        assertTrue(d(0).apply(SimpleEntry("Accept", "x")))
        assertFalse(d(1).apply(null))
        assertFalse(d(2).apply("text/html"))
        assertTrue(d(2).apply("audio/mpeg"))
    }

    @Test
    fun preloadSuppliersAndStagePredicates() {
        val factory = DefaultRenderersFactory(context)
        assertSame(factory, c(factory, 1).get())
        assertTrue(ContextSupplier(context, 0).get() is DefaultMediaSourceFactory)
        assertTrue(ContextSupplier(context, 1).get() is DefaultBandwidthMeter)
        assertTrue(ContextSupplier(context, 2).get() is DefaultRenderersFactory)

        val prepared = DefaultPreloadManager.Status(DefaultPreloadManager.Status.STAGE_SOURCE_PREPARED)
        val selected = DefaultPreloadManager.Status(DefaultPreloadManager.Status.STAGE_TRACKS_SELECTED)
        assertFalse(e(0).apply(prepared))
        assertTrue(e(0).apply(selected))
        assertFalse(e(1).apply(selected))
    }

    @Test
    fun mp4TrackModifierAndSqliteCursorFactories() {
        assertEquals(null, a_2(FragmentedMp4Extractor(), arrayOf()).apply(null))

        val db = SQLiteDatabase.create(null)
        val query = SimpleSQLiteQuery("SELECT ? + 1", arrayOf(41))
        db.rawQueryWithFactory(CursorFactory(query, 0), query.sql, null, null).use {
            it.moveToFirst()
            assertEquals(42, it.getInt(0))
        }
        var asked = 0
        val counting: (Any?, Any?, Any?, Any?) -> Any? = { _, driver, table, q ->
            asked++
            android.database.sqlite.SQLiteCursor(driver as android.database.sqlite.SQLiteCursorDriver, table as String?, q as android.database.sqlite.SQLiteQuery)
        }
        db.rawQueryWithFactory(CursorFactory(counting, 1), "SELECT 1", null, null).use { assertEquals(1, it.count) }
        assertEquals(1, asked)
    }
}
