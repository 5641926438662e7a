package app.flow.internal

import kotlin.coroutines.cancellation.CancellationException

/** Ends a collection early; owner is the collector that asked for it. */
class FlowAbort(@JvmField val owner: Any) : CancellationException("Flow was aborted, no more elements needed") {
    override fun fillInStackTrace(): Throwable {
        stackTrace = emptyArray()
        return this
    }
}
