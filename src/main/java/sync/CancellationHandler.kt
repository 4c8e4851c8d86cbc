/*
 * Callback taking an optional cause which, whatever its type or cause, unlocks parent with a null
 * owner. The waiter argument is accepted but never stored.
 */
package sync

import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.sync.Mutex

/** Cancellation callback that releases [parent]. */
class CancellationHandler(val parent: Mutex, waiter: CancellableContinuation<Unit>, val type: Int) : Lambda<Unit>(1), (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        if (type == 0)
            parent.unlock(null)
        else {
            parent.unlock(null)
        }
    }
}
