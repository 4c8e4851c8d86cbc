package usecase

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/** A use case whose [process] runs on [dispatcher]; [kind] is the number its subclass passes. */
abstract class UseCase<in P, R>(private val dispatcher: CoroutineDispatcher, kind: Int) {
    suspend operator fun invoke(params: P): R = withContext(dispatcher) { process(params) }

    abstract suspend fun process(params: P): R
}
