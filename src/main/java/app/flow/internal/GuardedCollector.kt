package app.flow.internal

import app.coroutines.JobChecks
import app.flow.Collector
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.coroutineContext

/**
 * Passes values on to the collector only from the coroutine it was made for (same context,
 * dispatcher aside), only while that coroutine is active, and only until release().
 */
class GuardedCollector(@JvmField val collector: Collector, @JvmField val collectContext: CoroutineContext) : Collector {
    @Volatile
    private var released = false

    override suspend fun emit(value: Any?) {
        check(!released) { "Collector was used after it was released" }
        val current = coroutineContext
        if (current.minusKey(ContinuationInterceptor) != collectContext.minusKey(ContinuationInterceptor)) {
            throw IllegalStateException(
                "Flow invariant is violated: emission from another coroutine is detected. " +
                        "Expected $collectContext, but emission happened in $current."
            )
        }
        JobChecks.ensureActive(current)
        collector.emit(value)
    }

    fun release() {
        released = true
    }
}
