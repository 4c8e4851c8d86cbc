package sync

import kotlin.jvm.internal.Lambda

/** Cancellation callback that releases [parent]; for type 1 its holder reference is cleared first. */
class CancellationHandler(val parent: SyncLock, waiter: LockWaiter, val type: Int) : Lambda<Unit>(1), (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        if (type == 0)
            parent.signal(null)
        else {
            // Type 1 clears the owner field before signalling, so release happens with no holder
            // recorded.
            SyncLock.ownerUpdater.set(parent, null)
            parent.signal(null)
        }
    }
}
