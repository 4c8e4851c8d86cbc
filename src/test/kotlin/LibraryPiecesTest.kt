/*
 * Robolectric tests of small helpers: an observer wrapper, a per-call binding table, a reflective
 * addSuppressed, a task's defaults and two exception types. Each test drives its helper directly
 * and checks the result it can observe.
 */
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import app.error.FeedTypeException
import com.efs.sdk.net.registry.Handler2
import com.efs.sdk.net.registry.WeakBindings
import exception.MissingFieldsException
import kotlinx.serialization.SerializationException
import model.Task
import observer.ObserverDelegate
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import suppression.ThrowableSuppression

@RunWith(RobolectricTestRunner::class)
class LibraryPiecesTest {
    @Test
    fun observerDelegateForwardsAndIsRemovedByItsDelegate() {
        val seen = mutableListOf<Any?>()
        val delegate: (Any?) -> Unit = { seen += it }
        val data = MutableLiveData<Any?>()
        data.observeForever(ObserverDelegate(0, delegate))
        data.value = "first"
        // A new ObserverDelegate with the same delegate but a different number removes the
        // registered one, so the second value never reaches seen.
        data.removeObserver(ObserverDelegate(1, delegate))
        data.value = "second"
        // Draining the main looper lets any pending dispatch run before the assertion.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf<Any?>("first"), seen)
    }

    @Test
    fun weakBindingsKeepOneHandlerPerCall() {
        val call = OkHttpClient().newCall(Request.Builder().url("http://localhost/").build())
        val handler = Handler2()
        // Binding twice to the same call keeps only the later handler.
        WeakBindings.bind(call, Handler2())
        WeakBindings.bind(call, handler)
        assertSame(handler, WeakBindings.lookup(call))
        WeakBindings.unbind(call)
        assertNull(WeakBindings.lookup(call))
    }

    @Test
    fun throwableAndTaskPieces() {
        val error = IllegalStateException()
        ThrowableSuppression.addSuppressedMethod!!.invoke(error, RuntimeException("also"))
        assertEquals("also", error.suppressed.single().message)

        val task = object : Task("refresh", true) { override fun runOnce() = 0L }
        assertEquals("refresh", task.toString())
        // A task that has never been scheduled reports -1 as its next execute time.
        assertEquals(-1L, task.nextExecuteNanoTime)

        val missing: SerializationException = MissingFieldsException(listOf("title"), "Field 'title' is required", null)
        assertEquals(listOf("title"), (missing as MissingFieldsException).missingFields)
    }

    @Test
    fun artworkTypeExceptionMessages() {
        assertEquals("Invalid type", (FeedTypeException() as Throwable).message)
        assertEquals("Not a feed", (FeedTypeException("Not a feed") as Throwable).message)
        val html = FeedTypeException("html", 1)
        assertEquals("html", html.detail)
        // The two-argument constructor keeps its text as detail, while the message stays the
        // default one.
        assertEquals("Invalid type", (html as Throwable).message)
    }
}
