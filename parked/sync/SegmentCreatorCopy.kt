package sync

import kotlin.jvm.internal.FunctionReferenceImpl

/** Function reference to createSegment(id, prev) that creates a new SemaphoreSegment. */
class SegmentCreatorCopy(arity: Int, owner: Class<*>, name: String, signature: String, flags: Int) :
    FunctionReferenceImpl(arity, owner, name, signature, flags), (Long, SemaphoreSegment?) -> SemaphoreSegment {
    /**
     * Each call builds a fresh segment linked to prev; the third argument is always 0.
     */
    override fun invoke(id: Long, prev: SemaphoreSegment?): SemaphoreSegment =
            SemaphoreSegment(id, prev, 0)

    companion object {
        // JvmField exposes one shared static instance; arity 2 matches invoke's two parameters.
        @JvmField
        val INSTANCE = SegmentCreatorCopy(
            2,
            SemaphoreSupport::class.java,
            "createSegment",
            "createSegment(JLkotlinx/coroutines/sync/SemaphoreSegment;)Lkotlinx/coroutines/sync/SemaphoreSegment;",
            1
        )
    }
}
