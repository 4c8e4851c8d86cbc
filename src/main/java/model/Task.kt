/*
 * A named job that may be cancelable and may belong to one TaskQueue; each runOnce call returns a
 * Long.
 */
package model

import okhttp3.internal.concurrent.TaskQueue

abstract class Task(
    val name: String,
    val cancelable: Boolean,
) {
    var queue: TaskQueue? = null

    /**
     * -1 means no run has been scheduled.
     */
    var nextExecuteNanoTime: Long = -1L

    final override fun toString() = name

    abstract fun runOnce(): Long
}
