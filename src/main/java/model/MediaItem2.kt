package model

import okhttp3.internal.concurrent.TaskQueue

abstract class MediaItem2(
    val name: String,
    val enabled: Boolean,
) {
    var parent: TaskQueue? = null

    /**
     * -1 means no position has been assigned.
     */
    var position: Long = -1L

    final override fun toString() = name

    abstract fun getDuration(): Long
}
