/*
 * Exercises ConsumerSubscriber, TaskEmitter and ComposedObservable against RxJava 3. The init
 * block sends errors reported to RxJavaPlugins into the unhandled list so tests can assert on
 * them, and @After resets the plugins. JUnit makes a new instance per test, so each test starts
 * with an empty list and a fresh handler.
 */
package rx

import app.rx.ConsumerSubscriber
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.CompletableOnSubscribe
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.functions.Action
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import io.reactivex.rxjava3.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import rx.disposable.ComposedObservable
import rx.disposable.TaskEmitter
import java.io.IOException

class ReactiveTest {
    /**
     * The tests read .cause of each entry, so each reported error arrives wrapped around the
     * original one.
     */
    private val unhandled = mutableListOf<Throwable>()

    init {
        RxJavaPlugins.setErrorHandler { unhandled += it }
    }

    @After
    fun reset() = RxJavaPlugins.reset()

    @Test
    fun consumerSubscriberTakesEveryItemAndReportsAnUnhandledError() {
        val items = mutableListOf<Any>()
        val subscriber = ConsumerSubscriber { items += it }
        Flowable.range(1, 3).subscribe(subscriber)
        assertEquals(listOf(1, 2, 3), items)
        // After the range completes, the subscriber must report itself disposed.
        assertTrue(subscriber.isDisposed)

        // With no error consumer, the IOException must go to the plugin error handler instead of
        // being dropped.
        Flowable.error<Int>(IOException("down")).subscribe(ConsumerSubscriber { items += it })
        assertEquals("down", unhandled.single().cause!!.message)
    }

    @Test
    fun consumerSubscriberCancelsUpstreamWhenTheConsumerFails() {
        var cancelled = false
        // A consumer that throws must cancel the upstream and have its exception reported to the
        // plugin handler.
        Flowable.range(1, 5).doOnCancel { cancelled = true }.subscribe(ConsumerSubscriber { throw IllegalStateException("bad item") })
        assertTrue(cancelled)
        assertEquals("bad item", unhandled.single().cause!!.message)
    }

    @Test
    fun taskEmitterRunsEachKindOfTask() {
        // An onError after onComplete cannot reach the observer, so it lands in the plugin handler
        // while the test observer sees completion. Type 1 runs an Action whose error reaches the
        // observer, and type 2 runs a Runnable.
        TaskEmitter(CompletableOnSubscribe { it.onComplete(); it.onError(IOException("late")) }, 0).test().assertComplete()
        assertEquals("late", unhandled.single().cause!!.message)
        TaskEmitter(Action { throw IOException("action") }, 1).test().assertError(IOException::class.java)
        var ran = false
        TaskEmitter(Runnable { ran = true }, 2).test().assertComplete()
        assertTrue(ran)
    }

    @Test
    fun composedObservableSubscribesOnTheScheduler() {
        var thread: String? = null
        val source = Completable.fromAction { thread = Thread.currentThread().name }
        // awaitDone is needed because subscribing moves to the single scheduler's thread, whose
        // name starts with "RxSingleScheduler".
        ComposedObservable(source, Schedulers.single()).test().awaitDone(5, java.util.concurrent.TimeUnit.SECONDS).assertComplete()
        assertTrue(thread!!.startsWith("RxSingleScheduler"))
    }
}
