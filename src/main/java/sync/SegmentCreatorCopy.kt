package sync

import kotlin.jvm.internal.FunctionReferenceImpl

/** Function reference to kotlinx.coroutines' createSegment(id, prev), which creates a new SemaphoreSegment. */
class SegmentCreatorCopy(arity: Int, owner: Class<*>, name: String, signature: String, flags: Int) :
    FunctionReferenceImpl(arity, owner, name, signature, flags) {
    companion object {
        // JvmField exposes one shared static instance; arity 2 matches createSegment's two parameters.
        @JvmField
        val INSTANCE = SegmentCreatorCopy(
            2,
            Class.forName("kotlinx.coroutines.sync.SemaphoreKt"),
            "createSegment",
            "createSegment(JLkotlinx/coroutines/sync/SemaphoreSegment;)Lkotlinx/coroutines/sync/SemaphoreSegment;",
            1
        )
    }
}
