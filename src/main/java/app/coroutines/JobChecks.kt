package app.coroutines

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.cancellation.CancellationException

/**
 * Cancellation checks on a coroutine context. The job element (a coroutine library's Job) is found
 * by its isActive property, so no coroutines library is needed at compile time.
 */
object JobChecks {
    /** Throws the job's cancellation exception when the context holds a job that is no longer active. */
    @JvmStatic
    fun ensureActive(context: CoroutineContext) {
        context.fold(Unit) { _, element ->
            val isActive = runCatching { element.javaClass.getMethod("isActive") }.getOrNull()
            if (isActive != null && isActive.returnType == java.lang.Boolean.TYPE) {
                if (!(isActive.invoke(element) as Boolean)) {
                    val cause = runCatching {
                        element.javaClass.getMethod("getCancellationException").invoke(element)
                    }.getOrNull()
                    throw (cause as? CancellationException) ?: CancellationException("Job was cancelled")
                }
            }
        }
    }
}
